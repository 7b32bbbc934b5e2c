/*
 * SqlDataControl builds a data control over an application module whose view objects come from SQL
 * queries in a SqlDataControlDef. Each beginRequest initializes a JBO session from the
 * definition's package name, its name and the stored properties. Setting the application module
 * then creates one view object per query accessor. An accessor with an updateable table whose
 * primary key columns are found gets an entity-based view definition. An accessor with no table
 * gets a read-only, full-SQL view definition with inferred key attributes. Session cookies carry
 * the JDBC data source, locale, pooling flag and shared transaction name.
 */
package oracle.adfinternal.model.adapter.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.model.adapter.sql.meta.QueryAccessorInfo;
import oracle.adfinternal.model.adapter.sql.meta.QueryVariableInfo;
import oracle.adfinternal.model.adapter.sql.meta.SqlDataControlDef;
import oracle.binding.meta.Definition;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Variable;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.ampool.ApplicationPool;
import oracle.jbo.common.ampool.ApplicationPoolImpl;
import oracle.jbo.common.ampool.PoolMgr;
import oracle.jbo.common.ampool.SessionCookie;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

public class SqlDataControl extends DCJboDataControl
{

  public static final String SQLDC_NS = "http://xmlns.oracle.com/adfm/adapter/sqldc";

  private SqlDataControlDef _dataControlDefinition;
  private String _applicationPoolName;
  /**
   * Passed to initializeJboSession on every beginRequest; stays null when the single-argument
   * constructor is used.
   */
  private Properties _props;

  public SqlDataControl(SqlDataControlDef definition, Properties params )
  {
    this(definition);
    this._props = params;
  }

  public SqlDataControl( SqlDataControlDef definition)
  {
    _dataControlDefinition = definition;
  }

  @Override
  public Definition getDefinition(String defFullName, int defType)
  {
    // Definition type 50 gets a SqlDataControlDefinitionImpl named after this control, which looks
    // the control up by name in its own frame; every other type is resolved by the superclass.
    if (defType == 50)
      return new SqlDataControlDefinitionImpl(getName());
    else return super.getDefinition(defFullName, defType);
  }

  /**
   * Finds the application pool with the given name, using a local JBO
   * initial context and the default application module.
   *
   * @param poolName       the name of the pool
   * @param configPackage  the configuration package
   * @param configSection  the configuration section
   * @param poolProps      the pool properties
   * @return               the ApplicationPool
   */
  protected ApplicationPool findApplicationPool(String poolName, String configPackage, String configSection,
                                                Properties poolProps)
  {
    // JNDI environment for a local JBO context that uses the default application module name, the
    // same one passed to findPool below.
    Hashtable env = new Hashtable();
    env.put("java.naming.factory.initial", "oracle.jbo.common.JboInitialContextFactory");
    env.put("DeployPlatform", "LOCAL");
    env.put("AppModuleJndiName", "$DefaultAppModule");
    ApplicationPool pool = null;
    try
    {
      pool = PoolMgr.getInstance().findPool(poolName,
                                           ApplicationPoolImpl.class.getName(), "$DefaultAppModule", null, env);
      // The pool name is recorded only after findPool returns; any exception is rethrown wrapped
      // in a JboException.
      _applicationPoolName = poolName;
      return pool;
    }
    catch(Exception e)
    {
      throw new JboException(e);
    }

  }

  /**
   * Creates the session cookie and sets the JDBC data source, the session
   * locale, the connection pooling flag and, when a session context exists,
   * the shared transaction name on its environment.
   * @param pool bc4j application pool
   * @param appId bc4j application name
   * @param sessionId session id
   * @param cookieProps bc4j specific environment to connect
   */
  @Override
  protected SessionCookie createSessionCookie(ApplicationPool pool, String appId,
                                              String sessionId,
                                              Properties cookieProps)
  {
    SessionCookie cookie =
      super.createSessionCookie(pool, appId, sessionId, cookieProps);
    cookie.setEnvironment("JDBCDataSource", getJDBCDataSource());
    // Uses the locale of the current ADF context, or the JVM default locale when that is null.
    Locale loc = ADFContext.getCurrent().getLocale();
    if (loc == null)
    {
      //fallback 
      loc = Locale.getDefault();
    }
    cookie.setEnvironment("jbo.sessionlocale", loc);
    if (cookieProps != null)
    {
      // The connection pooling flag is copied only when the caller's properties contain it.
      String dcp = cookieProps.getProperty(PropertyMetadata.ENV_DO_CONNECTION_POOLING.getName());
      if (dcp != null)
        cookie.setEnvironment(PropertyMetadata.ENV_DO_CONNECTION_POOLING.getName(), dcp);
    }
    // This check is needed because getSharedTxnName dereferences the session context and would
    // fail without one.
    if (BindingContext.getCurrent().getSessionContext() != null)
      cookie.setEnvironment(PropertyMetadata.ENV_SHARED_TRANSACTION.pName, getSharedTxnName());
    return cookie;
  }
  
  private String getSharedTxnName()
  {
    // Concatenates the data source's string form with the session id, so data source "jdbc/X" and
    // session "s1" give "jdbc/Xs1", one name per data source and session.
    return getJDBCDataSource()
                    + BindingContext.getCurrent().getSessionContext().getId();
  }

  private Object getJDBCDataSource()
  {
    return _dataControlDefinition.getJDBCDataSource();
  }
  
  private String getSqlDcPackageName()
  {
      return _dataControlDefinition.getDefPackageName();
  }

  private int getBindingStyle()
  {
    return _dataControlDefinition.getBindingStyle();
  }

  @Override
  protected void setApplicationModule(ApplicationModule am)
  {
    super.setApplicationModule(am);
    // The superclass call must come first so the module is stored before view objects are created
    // on it.
    createViewObjectInstances(am);
  }

  private void createViewObjectInstances(ApplicationModule am)
  {
    ViewObject viewObj;
    for (QueryAccessorInfo accessor : _dataControlDefinition.getQueryAccessors())
    {
      // A view object with the accessor's id already exists when the control is re-created; only
      // its binding style is reapplied, not its range, fetch size or variables.
      viewObj = am.findViewObject(accessor.getId());
      if (viewObj != null)
      {
        // Re-created DataControl with already existing VO.
        if (viewObj instanceof ViewObjectImpl)
        {         
          setBindingStyleInternal((ViewObjectImpl)viewObj);                    
        } 
      }
      else
      {
        ViewObjectImpl vo = createInitialViewObject(am, accessor);
        if (accessor.getUpdateableTableName() != null )
        {
          Set<String> pkColumns = vo.findPrimaryKeyColumns(accessor.getUpdateableTableName());
          // With no primary key columns found, the view object created from the plain query is
          // kept as the accessor's instance.
          if (!pkColumns.isEmpty())
          {
            createUpdatableViewObject( am, accessor, vo, pkColumns);
          }
        }
        else
        {
          createReadOnlyViewObject(am, accessor, vo);
        }
      }
    }
  }

  private ViewObjectImpl createInitialViewObject(ApplicationModule am,
                                                  QueryAccessorInfo accessor)
  {
    // This query-based view object supplies the attribute definitions and column names; the
    // updatable and read-only paths remove it and register a replacement under the same id.
    ViewObjectImpl vo = (ViewObjectImpl)am.createViewObjectFromQueryStmt(accessor.getId(),
                                                       accessor.getSqlQuery());
    initializeNewViewObject(accessor, vo);
    return vo;
  }

  private void createUpdatableViewObject(ApplicationModule am,
                                         QueryAccessorInfo accessor,
                                         ViewObjectImpl vo,
                                         Set<String> pkColumns)
  {
    // Names are derived from the accessor id: accessor "Emp" gives entity "EmpEntity" and view
    // definition "EmpViewDef", with full name "<package>.EmpViewDef".
    EntityDefImpl entitydef = createEntityFromViewDef(vo, accessor.getId() + "Entity", accessor.getUpdateableTableName(), pkColumns);
    ViewDefImpl viewDef = new ViewDefImpl(accessor.getId() + "ViewDef");
    viewDef.setFullName(getSqlDcPackageName() + "." + viewDef.getName());
    viewDef.addEntityUsage(entitydef.getName(), entitydef.getFullName(), false, false);
    viewDef.addAllEntityAttributes(entitydef.getName());
    viewDef.setQuery(accessor.getSqlQuery());
    // A binding style of -1 means none is configured, so style 2 is used.
    if (getBindingStyle() != -1)
    {
     viewDef.setBindingStyle(getBindingStyle()); 
    }
    else
    {
      viewDef.setBindingStyle(2);
    }
    // The view definition is resolved and registered before createViewObject, which looks it up by
    // its full name.
    viewDef.resolveDefObject();
    viewDef.registerDefObject();
    // The probe instance is removed so the accessor id is free for the new view object.
    vo.remove();
    vo = (ViewObjectImpl)am.createViewObject(accessor.getId(), viewDef.getFullName());
    initializeNewViewObject(accessor, vo);
  }

  private void createReadOnlyViewObject(ApplicationModule am,
                                        QueryAccessorInfo accessor,
                                        ViewObjectImpl vo)
  {
    ViewDefImpl viewDef = new ViewDefImpl(accessor.getId() + "ViewDef");
    viewDef.setFullName(getSqlDcPackageName() + "." + viewDef.getName());
    viewDef.setQuery(accessor.getSqlQuery());
    viewDef.setEditable(false);
    viewDef.setFullSql(true);         
    viewDef.resolveDefObject();
    viewDef.registerDefObject();
    // Use the configured binding style, or style 2 when none is defined.
    if (getBindingStyle() != -1)
    {
     viewDef.setBindingStyle(getBindingStyle()); 
    }
    else
    {
      viewDef.setBindingStyle(2);
    }     
    vo.remove();
    vo = (ViewObjectImpl)am.createViewObject(accessor.getId(), viewDef.getFullName());
    initializeNewViewObject(accessor, vo);
    // Key attributes are inferred here because a read-only definition has no entity supplying a
    // primary key.
    initializePrimaryAttributesForSelection(vo);          
  }

  private void initializeNewViewObject(QueryAccessorInfo accessor, ViewObjectImpl vo)
  {
      vo.setRangeSize(accessor.getRangeSize());
      vo.setFetchSize(accessor.getFetchSize());
      setBindingStyleInternal(vo); 
      //Now set the variables
      for (QueryVariableInfo variableInfo : accessor.getVariables())
      {
        vo.ensureVariableManager();
        Variable variable = vo.getVariableManager().addVariable(variableInfo.getName());
        // Each variable is added as a "where" bind variable with its default value.
        variable.setVariableKind("where");
        variable.setDefaultValue(variableInfo.getDefaultValue());
        int[] extendedData = variableInfo.getExtendedData();
        // Extended data is set only when it is present and non-empty.
        if (extendedData != null && extendedData.length > 0)
          variable.setExtendedData(extendedData);
      }
  }
  
  private void setBindingStyleInternal(ViewObjectImpl viewObj)
  {
    int bindingStyle = _dataControlDefinition.getBindingStyle();
    if (bindingStyle != -1)
    {
      viewObj.setBindingStyle(bindingStyle);
    }
    else
    {
      // With no configured style, the transaction's SQL builder default is used, or style 2 when
      // there is no builder.
      if(viewObj.getDBTransaction().getSQLBuilder() != null)
      {
        viewObj.setBindingStyle(viewObj.getDBTransaction()
                              .getSQLBuilder()
                              .getDefaultBindingStyle());
      }
      else
      {
        viewObj.setBindingStyle(2);
      }
    } 
  }
  
  private EntityDefImpl createEntityFromViewDef(ViewObjectImpl vo,
                                                String entityName,
                                                String tableName,
                                                Set<String> pkColumns)                                            
  {
    // Each attribute of the query-based view object becomes an entity attribute on the same
    // column. It is a key when its column name is in pkColumns, e.g. pkColumns {"ID"} marks only
    // the attribute on column ID.
    AttributeDef[] adefs = vo.getAttributeDefs();
    //Generate the Entities that will correspond to the accessor
    EntityDefImpl jboEntity = new EntityDefImpl(entityName);
    jboEntity.setFullName(getSqlDcPackageName() + "." + entityName);
    jboEntity.setSource(tableName);
    jboEntity.setComponentClass(null);
    jboEntity.setRowClass(null);
    jboEntity.setSourceType("table"); 
    for (int i = 0; i < adefs.length; i++)
        jboEntity.addAttribute(adefs[i].getName(), 
                               adefs[i].getColumnName(),
                               adefs[i].getJavaType(), 
                               pkColumns.contains(adefs[i].getColumnName()),
                               adefs[i].isDiscrColumn(), 
                               true);
    jboEntity.resolveDefObject();
    jboEntity.registerDefObject();
    return jboEntity;
  }

  @Override
  public void beginRequest(HashMap map)
  {
    // Runs under mLock; a released control returns without touching the session. The session is
    // initialized before the superclass handles the request.
    synchronized (mLock)
    {
      if (mIsReleased)
      {
        return;
      }

      initializeJboSession(getSqlDcPackageName(), _dataControlDefinition.getName(), null,
                           _props);
      super.beginRequest(map);
    }
  }

  /**
   * Always reports that this data control should be discarded.
   */
  public boolean discardIfDefinitionChanged()
  {
    return true;
  }

  private void initializePrimaryAttributesForSelection(ViewObjectImpl viewObject)
  {
      // Every attribute that initializeAsPrimaryKey accepts becomes a key. For columns ID NUMBER,
      // NAME VARCHAR2 and HIRED DATE the key indices are [0, 1].
      AttributeDefImpl[] attrDefs =  (AttributeDefImpl[]) viewObject.getAttributeDefs();
      ArrayList<Integer> keyAttrIndexArray = new ArrayList<Integer>();
      for (int i=0;i<attrDefs.length;i++)
      {
        if(initializeAsPrimaryKey(attrDefs[i]))          
        {
            attrDefs[i].setPrimaryKey(true);
            keyAttrIndexArray.add(i);
        }
      }
      // When no attribute qualifies, no key attributes are set and rows are not managed by key.
      if(keyAttrIndexArray.size() > 0){
          int[] keyIndices = new int[keyAttrIndexArray.size()];
          for(int i =0;i<keyIndices.length;i++){
              keyIndices[i] = keyAttrIndexArray.get(i);
          }
          viewObject.setKeyAttributeDefs(keyIndices);
          viewObject.setManageRowsByKey(true);
      }  
  }
  
  /**
   * Subclasses can override this if they wish to determine which attributes
   * should be primary key indicators.
   * 
   * @param attributeDef  attribute def
   * @return is primary key indicator
   */
  protected boolean initializeAsPrimaryKey(AttributeDef attributeDef)
  {
    // By default any numeric or character SQL type counts as a key attribute.
    return JboTypeMap.isNumericType(attributeDef.getSQLType()) ||
           JboTypeMap.isCharType(attributeDef.getSQLType());
  }  
}
