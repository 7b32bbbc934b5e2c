// Stand-in for the host framework (see README): a data control on an application module taken
// from a pool.
package oracle.adf.model.bc4j;

import java.util.Properties;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.meta.DataControlDefinitionImpl;
import oracle.adf.model.binding.DCDataControl;
import oracle.binding.meta.Definition;
import oracle.jbo.ApplicationModule;
import oracle.jbo.common.ampool.ApplicationPool;
import oracle.jbo.common.ampool.ApplicationPoolImpl;
import oracle.jbo.common.ampool.PoolMgr;
import oracle.jbo.common.ampool.SessionCookie;

/**
 * A data control backed by an application module.
 */
public class DCJboDataControl extends DCDataControl
{
    private ApplicationModule _applicationModule;

    public ApplicationModule getApplicationModule()
    {
        return _applicationModule;
    }

    protected void setApplicationModule(ApplicationModule am)
    {
        _applicationModule = am;
    }

    /**
     * Takes the application module of this session from the pool of the configuration.
     *
     * @param configPackage the configuration package
     * @param configSection the configuration section
     * @param unused not used here
     * @param props the pool and session properties
     */
    protected void initializeJboSession(String configPackage, String configSection, String unused,
                                        Properties props)
    {
        String poolName = configPackage + "." + configSection;
        ApplicationPool pool = findApplicationPool(poolName, configPackage, configSection, props);
        BindingContext ctx = BindingContext.getCurrent();
        String sessionId = ctx.getSessionContext() != null ? ctx.getSessionContext().getId() : null;
        setApplicationModule(createSessionCookie(pool, poolName, sessionId, props).getApplicationModule());
    }

    protected ApplicationPool findApplicationPool(String poolName, String configPackage, String configSection,
                                                  Properties poolProps)
    {
        return PoolMgr.getInstance().findPool(poolName, ApplicationPoolImpl.class.getName(), "$DefaultAppModule",
                                              poolProps, null);
    }

    protected SessionCookie createSessionCookie(ApplicationPool pool, String appId, String sessionId,
                                                Properties cookieProps)
    {
        return pool.createSessionCookie(appId, sessionId, cookieProps);
    }

    /**
     * @return a definition describing this data control
     */
    public Definition getDefinition(String defFullName, int defType)
    {
        return new DataControlDefinitionImpl(this);
    }
}
