package oracle.adfinternal.model.adapter.sql.meta;

import java.beans.Beans;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;

import oracle.adf.model.BindingContext;
import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.binding.DCDataControlReference;
import oracle.adfinternal.model.adapter.sql.SqlDataControl;
import oracle.binding.DataControl;
import oracle.binding.meta.DataControlDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.jndi.LocalInitialContextFactoryBuilder;
import oracle.jbo.ApplicationModule;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.BaseSQLBuilderImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.DataSourceContext;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.uicli.binding.JUApplication;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the definition class for  {@link SqlDataControl}.
 * This class handles reading the object structure both at design
 * time and at runtime.
 */
public class SqlDataControlDef
  extends AbstractDefinition
{


    /**
     * The <i>metadata</i>  element passed to
     * {@link #loadFromMetadata(Node, Map)}.
     */
    private Element _nodeMetadata;

    /**
     * The name of this DC element
     */
    private String _DCName;

    /**
     * The various data structures containing the definition
     * of the fields and names.
     */
    private StructureDefinition _structureDef;

    /**
     * The element representing the &lt;SQLConfig&gt;
     * element from the sdc xml file
     */
    private Element _sqlConfigNode;
    
    /**
     * Maps data control full names to the data control frame
     * they were created in.
     */
    private static SoftReference<HashMap> dcFrameMap;

    /**
     * The properties used to initialize the connection
     * pool.
     */
    private Properties _poolProps;

    Logger logger = Logger.getLogger(getClass().getName());
    /**
     * Constructs a SqlDataControlDef
     *
     */
    public SqlDataControlDef()
    {
        super();
    }

    /**
     * @return Returns the metadata.
     */
    public Node getMetadata()
    {
        return _nodeMetadata;
    }

    /**
     * This is the sole entry point for accessing the structure
     * of the object handled by this factory. Initial access to
     * this method will load the structure information. Later
     * calls for the structure will return the information
     * already loaded without having to rebuild them.
     * @return a {@link StructureDefinition} instance
     */
    public StructureDefinition getStructure()
    {
        //Initial call. Load the metadata and setup the attributes
        //and accessors and categories.
        if (_structureDef != null)
        {
            // The loaded structure is cached on this instance, so metadata changes after the first
            // call are not seen.
            return _structureDef;

        }
        // At design time no binding context is used; the structure is built from a temporary data
        // control each time until _structureDef is set.
        if (Beans.isDesignTime())
        {
            logger.fine("SQLDC: In Design Time");
            return getStructureDT();
        }
        // A null name gives null here, and in turn a null structure.
        SqlDataControl sdc = findOrCreateDataControl(getName());
        if (sdc == null)
        {
            return null;
        }
        DataControlDefinition dcDef =
            (DataControlDefinition) sdc.getDefinition(null,
                                                      50);
        // Only the runtime path caches through the definition of the data control found in the
        // binding context.
        _structureDef = dcDef.getStructure();
        return _structureDef;
    }

    /**
     * Returns a {@link StructureDefinition} instance for the
     * DC at designtime.
     * @return a {@link StructureDefinition} instance
     */
    private StructureDefinition getStructureDT()
    {
        ApplicationModule am = null;
        SqlDataControl metaDataControl = null;
        try
        {
            metaDataControl = new SqlDataControl(this);
            // The request must begin before the application module is fetched.
            metaDataControl.beginRequest(null);
            // Unbinds the cached data source so a design-time change to the connection is picked
            // up.
            removeCachedDataSourceForDT(getJDBCDataSource());
            am = metaDataControl.getApplicationModule();
            JUApplication dataControl = new JUApplication(am);
            dataControl.setName(this._DCName);
            DataControlDefinition dcDef =
                (DataControlDefinition) dataControl.getDefinition(null,
                                                      50);
            _structureDef = dcDef.getStructure();
        }
        finally
        {
            if (am != null)
            {
                // The finally block removes the shared-transaction meta object even if loading
                // fails, so the next design-time load does not reuse it.
                String sharedTxName = (String)am.getSession().getEnvironment().get(PropertyMetadata.ENV_SHARED_TRANSACTION.pName);
                String momName = ApplicationModuleImpl.class.getName() + 
                ".sharedTransaction." + sharedTxName;
                MetaObjectManager.removeMetaObject(momName);
            }
            // The temporary data control is released so its application module is not kept.
            if (metaDataControl != null)
                metaDataControl.release();
        }
        return _structureDef;
    }

    /**
     * Loads the necessary meta-data information
     * from the given node into this definition factory.
     * @param node the node containing metadata
     * @param env meta-data containing user parameters
     */
    public void loadFromMetadata(Node node,
      Map env)
    {

        // env must not be null; a missing key leaves _poolProps null until getPoolProps creates
        // it.
        _poolProps = (Properties) env.get("_pool_Properties");

        this._nodeMetadata = (Element) node;

        // The data control name comes from the id of the parent element; with no parent, _DCName
        // stays null.
        if (node.getParentNode() != null)
        {
            Element parent = (Element) node.getParentNode();
            this._DCName =
                    parent.getAttributeNS(null, "id");

        }


        // With no SQLConfig element this is null, and every SQLConfig getter then throws
        // NullPointerException.
        this._sqlConfigNode = (Element)_nodeMetadata.getElementsByTagNameNS(SqlDataControl.SQLDC_NS,"SQLConfig").item(0);
        
    }

    /**
     * Creates a new dataControl instance
     * @return returns a new {@link DataControl} instance
     */
    public DataControl createDataControl()
    {
        // getPoolProps runs first so that _poolProps is never null on the lines below.
        Properties props = getPoolProps();

        Object conProp =
            props.get(PropertyMetadata.ENV_DO_CONNECTION_POOLING.getName());
        if (conProp == null)
        {
            // Connection pooling defaults to true only when the property is absent; an explicit
            // value is kept.
            _poolProps.setProperty(PropertyMetadata.ENV_DO_CONNECTION_POOLING.getName(),
                                   "true");
        }

        return new SqlDataControl(this, _poolProps);
    }

    /**
     * Accessor for the dataControl name.
     * @return <code>String</code> dataControl name
     */
    protected String getDCName()
    {
        return _DCName;
    }

    public int getCachingMode()
    {
        return 1;
    }

    public boolean usePersistedStructure()
    {
        return false;
    }

    /**
     * The <i>packageName</i> attribute value.<br></br>
     * This attribute appears at &lt;SQLConfig&gt; element.
     * @return The <i>packageName</i> value.
     */
    public String getDefPackageName()
    {
        return this._sqlConfigNode.getAttributeNS(null, "packageName");
    }

    /**
     * The <i>jdbcDataSource</i> attribute value.<br></br>
     * This attribute appears at &lt;SQLConfig&gt; element.
     * @return the jdbcDatasource added on the dc xml
     */

    public String getJDBCDataSource()
    {
        return this._sqlConfigNode.getAttributeNS(null, "jdbcDataSource");
    }

    /**
     * The <i>bindingStyle</i> attribute value.
     *
     *    BINDING_STYLE, single parameter=Oracle | Positional 
     *    Specifies management strategy of select
     *      Oracle Style Binding uses names, and Positional uses
     *      ?'s.
     * 
     *
     * @return the binding style value, or -1 if the attribute is empty
     * @see BaseSQLBuilderImpl
     */
    public int getBindingStyle()
    {
        String bindingStyleStr = this._sqlConfigNode.getAttributeNS(null, "bindingStyle");
        // An absent attribute reads as an empty string, which falls through to -1.
        if (bindingStyleStr != null && bindingStyleStr.length() > 0)
            return BaseSQLBuilderImpl.getBindingStyleValue(bindingStyleStr);
        
        return -1; 
    }

    /**
     * Returns a list of {@link QueryAccessorInfo} objects representing
     * the various &lt;QueryAccessor&gt; nodes
     * from the sdc xml
     * @return list of accessor info objects
     */
    public List<QueryAccessorInfo> getQueryAccessors()
    {

        List<QueryAccessorInfo> list = new ArrayList<QueryAccessorInfo>();

        NodeList nodes = this._sqlConfigNode.getElementsByTagNameNS(SqlDataControl.SQLDC_NS,
                                             "QueryAccessor");

        for (int i = 0; i < nodes.getLength(); i++)
        {
            list.add(new QueryAccessorInfo((Element) nodes.item(i)));
        }
        return list;
    }

    /**
     * Finds the data control with the given name in the binding
     * context, registering a new data control reference if none exists.
     * @param name the data control name
     * @return the data control, or null if the name is null
     */
    private SqlDataControl findOrCreateDataControl(String name)
    {
        if (name == null)
        {
            return null;
        }
        String dcFullName = getDataControlFullName(name);
        BindingContext ctx = BindingContext.getCurrent();
        SqlDataControl dc = findDataControl(ctx, dcFullName, name);

        if (dc == null)
        {
            // The frame name is recorded before registering, so later lookups from another frame
            // search this one.
            String refKey = getDcRefKey(name, ctx.getCurrentDataControlFrame());
            putDCFrameName(dcFullName, ctx.getCurrentDataControlFrame());
            // put the DCReference and find there.
            DCDataControlReference dcRef =
                new DCDataControlReference(dcFullName, refKey, null);
            Properties poolProps = new Properties();
            poolProps.setProperty(PropertyMetadata.ENV_DO_CONNECTION_POOLING.getName(),
                                  "true");

            Map userParams = new HashMap();
            userParams.put("_pool_Properties", poolProps);
            dcRef.setUserParams(userParams);
            ctx.put(refKey, dcRef);
            // The lookup goes through the newly registered reference and creates the control with
            // pooling enabled.
            dc =(SqlDataControl) ctx.findDataControl(refKey);
        }
        return dc;
    }

    private String getDataControlFullName(String name)
    {
        String configFullName = getConfigurationFullName();
        if (configFullName != null)
        {
            String configPkgName =
                JboNameUtil.getContainerPartOfName(configFullName);
            if (configPkgName != null)
            {
                // Prefixes the package of the configuration, e.g. config "a.b.Cfg" and name "Dc"
                // give "a.b.Dc".
                return configPkgName + "." + name;
            }
        }
        return name;
    }

    private String getDcRefKey(String name, String currentFrameName)
    {
        // Only the ".cpx" literal is transformed, so name "Dc" in frame "F" gives "Dc@F_cpx".
        return name + "@" + currentFrameName + ".cpx".replace('.', '_');
    }

    private SqlDataControl findDataControl(BindingContext ctx, String dcFullName,
        String name)
    {
        String dcFrameName = getDCFrameName(dcFullName);
        String currentFrameName = ctx.getCurrentDataControlFrame();
        SqlDataControl dc = null;
        // If the recorded frame is gone or unknown, the lookup falls back to the current frame.
        if (dcFrameName != null &&
            (ctx.findDataControlFrame(dcFrameName) != null))
        {
            if (currentFrameName.equals(dcFrameName))
            {
                dc =
(SqlDataControl) ctx.findDataControl(getDcRefKey(name,
                                                         currentFrameName));
            }
            else
            {
                try
                {
                    // The lookup must run inside the frame that the control was registered in.
                    ctx.setCurrentDataControlFrame(dcFrameName);
                    dc =
(SqlDataControl) ctx.findDataControl(getDcRefKey(name,
                                                             dcFrameName));
                }
                finally
                {
                    // Restores the original frame even when the lookup throws.
                    ctx.setCurrentFrameInternal(ctx.findDataControlFrame(currentFrameName));
                }
            }
        }
        else
        {
            dc = (SqlDataControl) ctx.findDataControl(getDcRefKey(name,
                                                           currentFrameName));
        }
        return dc;
    }

    private String getDCFrameName(String dcName)
    {
        String dcFrameName = null;
        // The soft reference may be cleared under memory pressure, which drops all frame mappings
        // and sends lookups to the current frame.
        synchronized (SqlDataControlDef.class)
        {
            HashMap hm = dcFrameMap != null ? dcFrameMap.get() : null;
            if (hm != null)
                dcFrameName = (String)hm.get(dcName);
        }
        return dcFrameName;
    }

    private void putDCFrameName(String dcName, String dcFrameName)
    {
        // The static map is shared by all definitions, so it is used under the class lock and
        // read once, as the soft reference may be cleared at any time.
        synchronized (SqlDataControlDef.class)
        {
            HashMap hm = dcFrameMap != null ? dcFrameMap.get() : null;
            if (hm == null)
                dcFrameMap = new SoftReference<HashMap>(hm = new HashMap());
            // A later registration of the same full name replaces the recorded frame.
            hm.put(dcName, dcFrameName);
        }
    }

    /**
     * Accessor for the pool properties
     * used to determine if the connection pooling
     * is enabled or not.
     * @return <code>Properties</code> pool properties.
     */
    protected final Properties getPoolProps()
    {
        if (_poolProps == null)
            _poolProps =
                    new Properties();
        return _poolProps;
    }

    /**
     * Removes the cached data source with the given name from
     * the local naming context at design time.
     * @param dataSourceName
     */
    private void removeCachedDataSourceForDT(String dataSourceName)
    {
        Context ctx = null;
        Hashtable env = null;
        if (dataSourceName == null)
        {
            return;
        }

        try
        {
            // The name is normalized before unbinding so it matches the bound key.
            dataSourceName =
                    DataSourceContext.preprocessDataSourceName(dataSourceName);

            String fac =
                PropertyMetadata.ENV_BC4J_DATASOURCE_NAMING_FACTORY.getProperty(true);
            // Without a configured naming factory, nothing is unbound.
            if (fac != null)
            {
                env = new Hashtable();
                env.put(Context.INITIAL_CONTEXT_FACTORY,
                        fac);
                ctx =
                        LocalInitialContextFactoryBuilder.createInitialContext(env,
                                                                               DBTransactionImpl.class.getClassLoader());
            }

            //unbind the data source from the cached context
            if (ctx != null)
            {
                ctx.unbind(dataSourceName);
            }

        }
        catch (Exception ex)
        {
            //Failing to clear the data source is not fatal; only log it.
            if (logger.isLoggable(Level.WARNING))
            {
                logger.warning("Error while trying to clear the DataSource from cache. Cause: " +
                               ex.getMessage());
            }
        }
    }

}
