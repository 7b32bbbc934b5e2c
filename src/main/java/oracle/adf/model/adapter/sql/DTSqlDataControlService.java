package oracle.adf.model.adapter.sql;

import oracle.adfdt.model.DTAdapterDataControlService;
import oracle.adfdt.model.ModelDesignTimeContext;
import oracle.adfdt.model.datacontrols.JUDTAdapterDataControl;
import oracle.adfdt.model.mds.MDSModelDesignTimeContext;
import oracle.adfdt.model.objects.Configuration;

/**
 * Provides convinience methods for manipulating the design time objects of the SQL adapter Data Control.
 *
 */
public class DTSqlDataControlService extends DTAdapterDataControlService
{ 
    /**
     * Not intended to be instantiated; use the static methods instead.
     */
    private DTSqlDataControlService()
      {
      }
    

    /**
     * Creates the dcx configuration necessary for adding a new SQL Data Control.
     *
     * @return The created DT SQL Adapter data control class
     * @param configurationPath
     * @param dataControlId
     */
    public static DTSqlDataControl createNewDataControl(String configurationPath, final String dataControlId)
    {
        ModelDesignTimeContext modelctx = new MDSModelDesignTimeContext();
        return (DTSqlDataControl)createNewDataControl(modelctx, configurationPath, dataControlId, DTSqlDataControl.class);
    }
    
    /**
     * Creates the dcx configuration necessary for adding a new SQL Data Control and 
     * returns the DT SQL Adapter data control class.
     *
     * @param dcxConfig
     * @param dataControlId
     * @return The created DT SQL Adapter data control class
     */
    public static DTSqlDataControl createNewDataControl(Configuration dcxConfig, final String dataControlId)
    {
        return (DTSqlDataControl)createNewDataControl(dcxConfig, dataControlId, DTSqlDataControl.class);
    }        
    
    /**
     * Deletes an existing data control from the current data control configuration.
     *
     * @param configurationPath
     * @param name The name of the data control to delete
     */
    public static void deleteDataControl(String configurationPath, final String name)
    {
        ModelDesignTimeContext modelctx = new MDSModelDesignTimeContext();
        deleteDataControl(modelctx, configurationPath, name);
    }        
    
    /**
     * Finds the DTSqlDataControl object with the specified dataControlName.
     *
     * @param dataControlName The name of the data control
     */
    public static DTSqlDataControl findSqlDataControl(String configurationPath, String dataControlName)
    {
        ModelDesignTimeContext modelctx = new MDSModelDesignTimeContext();
        JUDTAdapterDataControl adapterdc = findDataControl(modelctx, configurationPath, dataControlName);
        if(adapterdc == null)
            return null;
        
        // Any adapter data control whose factory class differs is reported as not found rather
        // than as an error.
        if(adapterdc.getFactoryClass().equals(DTSqlDataControl.FACTORY_CLASS))
        {
            // A new wrapper is bound to the same element and transaction manager, so edits through
            // it change the found configuration.
            DTSqlDataControl sqldc = new DTSqlDataControl();
            sqldc.initializeFromElement(adapterdc.getTransactionManager(),adapterdc.getElement());
            sqldc.setConfigurationParent(adapterdc.getConfigurationParent());
            return sqldc;
        }
        else 
            return null;
    }
}
