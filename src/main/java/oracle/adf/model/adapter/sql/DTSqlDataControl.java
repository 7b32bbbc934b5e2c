package oracle.adf.model.adapter.sql;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adfdt.model.datacontrols.JUDTAdapterDataControl;
import oracle.adfdt.model.objects.DomIterableFactory;
import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdt.transaction.Task;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents the design time object for an SQL Adapter object
 * <p/>
 * When configured, the XML data of SQL adapter data control consists of:
 * <p/>
 * <DataControlConfigs>
 * <DataControlConfig id="id">
 * <Source>
 * <sqldc:SQLConfig packageName="package"/>
 * </Source>
 * </DataControlConfig>
 * </DataControlConfigs>
 * <p/>
 *
 */
public class DTSqlDataControl extends JUDTAdapterDataControl
{
    /**
     * findSqlDataControl compares a control's factory class against this exact string to decide
     * whether it is an SQL data control, so changing it orphans existing configurations.
     */
    public static final String FACTORY_CLASS = "oracle.adfinternal.model.adapter.sql.factory.SqlDataControlFactory";

    /**
     * Innitialie the configuration for an SQL Data Control
     */
    public void initializeDefaultStructure()
    {
        setFactoryClass(FACTORY_CLASS);
        setAttribute("ImplDef", "oracle.adfinternal.model.adapter.sql.meta.SqlDataControlDef");
        setSupportsTransactions(false);
        setSupportsSortCollection(true);
        setSupportsResetState(true);
        setSupportsRangeSize(true);
        setSupportsFindmode(true);
        setSupportsUpdates(false);

        // create the source element and config element and add to dc
        Task task = new Task()
        {
            public void run()
            {
                // Source is reused if present, but a new SQLConfig is appended on every call, so
                // calling this twice leaves two SQLConfig elements and findSqlConfig only ever
                // sees the first.
                Element sourceElement = findOrCreateChild(getNameSpaceUrl(), "Source");
                Element SQLConfigElement = getDocument().createElementNS("http://xmlns.oracle.com/adfm/adapter/sqldc",
                                                                         "SQLConfig");
                sourceElement.appendChild(SQLConfigElement);
            }
        };

        // The SQLConfig element must exist before the two setters below run; they silently do
        // nothing when findSqlConfig returns null.
        getTransactionManager().runTaskUnderTransaction("addDataControlSource", task);
        // create default package
        setDefPackageName(".");
        // create default datasource
        setJDBCDataSource("none");
    }

    /**
     * Get the package in where the data control should be added. "." stands for the
     * default package.
     *
     * @return valid package name or "." for default package
     */
    public String getDefPackageName()
    {
        FetchingTask task = new FetchingTask()
        {
            public Object run()
            {
                // Returns null rather than an empty string when no SQLConfig exists, so callers
                // can tell an unconfigured control from an unset attribute.
                Element sqlConfig = findSqlConfig();
                if (sqlConfig == null)
                    return null;
                // getAttributeNS returns an empty string, not null, when the attribute is absent.
                return sqlConfig.getAttributeNS(null, "packageName");
            }
        };

        return (String) getTransactionManager().fetchUnderReadLock(task);
    }

    /**
     * Sets the package in where the data control should be added. "." stands for the
     * default package.
     *
     * @param name valid package name or "." for default package
     */
    public void setDefPackageName(final String name)
    {
        Task task = new Task()
        {
            public void run()
            {
                Element sqlConfig = findSqlConfig();
                // Without an SQLConfig element the value is dropped with no error.
                if (sqlConfig == null)
                    return;
                sqlConfig.setAttributeNS(null, "packageName", name);

            }
        };
        getTransactionManager().runTaskUnderTransaction("SetPackageName", task);
    }


    /**
     * Sets the JDBC DataSource
     */
    public void setJDBCDataSource(final String name)
    {
        Task task = new Task()
        {
            public void run()
            {
                Element sqlConfig = findSqlConfig();
                if (sqlConfig == null)
                    return;
                sqlConfig.setAttributeNS(null, "jdbcDataSource", name);
            }
        };
        getTransactionManager().runTaskUnderTransaction("setJDBCDataSource", task);
    }

    /**
     * Gets the JDBC DataSource
     *
     * @return The JDBC datasource
     */
    public String getJDBCDataSource()
    {
        FetchingTask task = new FetchingTask()
        {
            public Object run()
            {
                Element sqlConfig = findSqlConfig();
                if (sqlConfig == null)
                    return null;
                return sqlConfig.getAttributeNS(null, "jdbcDataSource");
            }
        };
        return (String) getTransactionManager().fetchUnderReadLock(task);
    }


    /**
     * Set the BindParameterStyle.
     *
     * @param value
     */
    public void setBindingStyle(final BindingStyle value)
    {
        Task task = new Task()
        {

            public void run()
            {
                Element sqlConfig = findSqlConfig();
                if (sqlConfig == null)
                    return;
                // Stored as the enum constant name, for example "OracleName", so getBindingStyle
                // can read it back with valueOf.
                sqlConfig.setAttributeNS(null, "bindingStyle", value.toString());
            }
        };
        getTransactionManager().runTaskUnderTransaction("setBindingStyle", task);
    }

    /**
     * Get the bindingStyle attribute, valid values that can be returned are :
     * <br>
     * JDBC, Oracle, OracleName
     *
     */
    public BindingStyle getBindingStyle()
    {
        FetchingTask task = new FetchingTask()
        {
            public Object run()
            {
                Element sqlConfig = findSqlConfig();
                if (sqlConfig == null)
                    return null;
                return sqlConfig.getAttributeNS(null, "bindingStyle");
            }
        };
        String bindingStyleStr = (String) getTransactionManager().fetchUnderReadLock(task);
        // An absent attribute reads as an empty string; that and a missing SQLConfig both map to
        // null. A stored value that is not an enum constant name makes valueOf throw
        // IllegalArgumentException.
        if (bindingStyleStr != null && bindingStyleStr.length() > 0)
            return BindingStyle.valueOf(bindingStyleStr);
        else
            return null;
    }


    /**
     * Create a q query accessor.
     *
     * @param queryAccessorName The name of the accessor
     * @param query             The SQL string
     * @return The DTSqlDataControlAccessor design time object, or null if setting its id or
     *         query is vetoed
     */
    public DTSqlDataControlAccessor createQueryAccessor(final String queryAccessorName, final String query)
    {
        // The accessor is built and filled on a detached element first, then attached under
        // SQLConfig in a separate transaction.
        final DTSqlDataControlAccessor accessor = new DTSqlDataControlAccessor();
        try
        {
            // create the element and initialize its
            accessor.initializeFromElement(getTransactionManager(), createElement(accessor.getNameSpaceUrl(),
                                                                                  accessor.getDefXMLElementTag()));
            // No check is made for an existing accessor with the same id, so duplicates can be
            // created; findQueryAccessor returns the first match.
            accessor.setId(queryAccessorName);
            accessor.setSqlQuery(query);

            // add the query accessor to the dc
            Task task = new Task()
            {
                public void run()
                {
                    Element sqlConfig = findSqlConfig();
                    if (sqlConfig == null)
                        return;

                    // If SQLConfig is missing the accessor is returned but never attached to the
                    // data control.
                    sqlConfig.appendChild(accessor.getElement());
                }
            };

            getTransactionManager().runTaskUnderTransaction("createQueryAccessor", task);

        }
        catch (PropertyVetoException pve)
        {
            // On a veto the accessor was never attached, so none is returned.
            pve.printStackTrace();
            return null;
        }
        return accessor;
    }

    /**
     * Retrieves the registered query accessors from this data control
     *
     * @return Unmodiable list of DTSqlDataControlAccessor design time objects where each object corresponds to
     *         an Query Accessor registered in this data control. If no query accessor is present,
     *         the method returns an empty list.
     */
    public List<DTSqlDataControlAccessor> getQueryAccessors()
    {
        final List<DTSqlDataControlAccessor> list = new ArrayList<DTSqlDataControlAccessor>();
        Task task = new Task()
        {
            public void run()
            {
                Element sqlConfig = findSqlConfig();
                if (sqlConfig == null)
                    return;

                // for each accessor construct its DT representation and add to the list
                for (Element element : DomIterableFactory.elementIterable(sqlConfig))
                {
                    DTSqlDataControlAccessor accessor = new DTSqlDataControlAccessor();
                    accessor.initializeFromElement(getTransactionManager(), element);
                    list.add(accessor);
                }
            }
        };
        getTransactionManager().runTaskUnderReadLock(task);
        return Collections.unmodifiableList(list);
    }

    /**
     * Retrieves a registered query accessor from this data control
     *
     * @return The DTSqlDataControlAccessor design time object of the registered query accessor.
     *         If the given query accessor id does not exist null is returned
     */
    public DTSqlDataControlAccessor findQueryAccessor(final String accessorId)
    {
        FetchingTask task = new FetchingTask()
        {
            public Object run()
            {
                Element sqlConfig = findSqlConfig();
                if (sqlConfig == null)
                    return null;
                // return the DT representation of the accessor with the matching id
                for (Element element : DomIterableFactory.elementIterable(sqlConfig))
                {
                    // Matching is case sensitive; an accessor without an id compares as an empty
                    // string.
                    if (element.getAttributeNS(null, "id").equals(accessorId))
                    {
                        DTSqlDataControlAccessor accessor = new DTSqlDataControlAccessor();
                        accessor.initializeFromElement(getTransactionManager(), element);
                        return accessor;
                    }
                }
                return null;
            }
        };
        return (DTSqlDataControlAccessor) getTransactionManager().fetchUnderReadLock(task);
    }


    /**
     * Finds the first SQLConfig element beneath the direct Source child, or null if either is
     * missing. All readers and writers in this class go through it.
     */
    private Element findSqlConfig()
    {
        FetchingTask task = new FetchingTask()
        {
            public Object run()
            {
                Element sourceElement = findDirectChild(getNameSpaceUrl(), "Source");
                if (sourceElement == null)
                    return null;

                // getElementsByTagNameNS searches all descendants, not only direct children, of
                // Source.
                NodeList nodes = sourceElement.getElementsByTagNameNS("http://xmlns.oracle.com/adfm/adapter/sqldc",
                                                                      "SQLConfig");
                if (nodes.getLength() <= 0)
                    return null;

                return nodes.item(0);
            }
        };
        return (Element) getTransactionManager().fetchUnderReadLock(task);
    }


    /**
     * Constant names are persisted verbatim in the bindingStyle attribute, so renaming one breaks
     * reading existing files.
     */
    public enum BindingStyle
    {
        JDBC, Oracle, OracleName;
    }
}
