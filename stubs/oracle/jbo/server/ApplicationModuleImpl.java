// Stand-in for the host framework (see README): a plain application module whose session
// environment is its cookie's.
package oracle.jbo.server;

import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Session;
import oracle.jbo.ViewObject;
import oracle.jbo.common.PropertyMetadata;

/**
 * Holds view objects, in the order they were created, on one transaction.
 */
public class ApplicationModuleImpl implements ApplicationModule, Session
{
    private final Map<String, ViewObjectImpl> _viewObjects = new LinkedHashMap<String, ViewObjectImpl>();
    private final Hashtable _environment;
    private DBTransactionImpl _transaction;

    /**
     * @param environment the session's environment; JDBCDataSource names the database
     */
    public ApplicationModuleImpl(Hashtable environment)
    {
        _environment = environment;
    }

    public ViewObject findViewObject(String name)
    {
        return _viewObjects.get(name);
    }

    public ViewObject createViewObjectFromQueryStmt(String name, String query)
    {
        return add(new ViewObjectImpl(this, name, query, null));
    }

    public ViewObject createViewObject(String name, String viewDefFullName)
    {
        ViewDefImpl def = (ViewDefImpl) MetaObjectManager.findMetaObject(viewDefFullName);
        return add(new ViewObjectImpl(this, name, def.getQuery(), def));
    }

    private ViewObjectImpl add(ViewObjectImpl vo)
    {
        _viewObjects.put(vo.getName(), vo);
        return vo;
    }

    void removeViewObject(ViewObjectImpl vo)
    {
        _viewObjects.remove(vo.getName());
    }

    public Collection<ViewObjectImpl> getViewObjects()
    {
        return _viewObjects.values();
    }

    public Session getSession()
    {
        return this;
    }

    public Hashtable getEnvironment()
    {
        return _environment;
    }

    /**
     * @return the transaction, shared with the modules whose environment names the same shared
     *         transaction
     */
    public synchronized DBTransactionImpl getDBTransaction()
    {
        if (_transaction == null)
        {
            // In this stub, JDBCDataSource is passed straight to the DriverManager as a JDBC URL,
            // whereas the framework treats that environment entry as the name of a data source to
            // look up.
            String url = (String) _environment.get("JDBCDataSource");
            Object shared = _environment.get(PropertyMetadata.ENV_SHARED_TRANSACTION.pName);
            if (shared == null)
                return _transaction = new DBTransactionImpl(url);
            String key = ApplicationModuleImpl.class.getName() + ".sharedTransaction." + shared;
            _transaction = (DBTransactionImpl) MetaObjectManager.findMetaObject(key);
            if (_transaction == null)
            {
                _transaction = new DBTransactionImpl(url);
                MetaObjectManager.registerMetaObject(key, _transaction);
            }
        }
        return _transaction;
    }
}
