// Stand-in for the host framework (see README): one session's environment and application module.
package oracle.jbo.common.ampool;

import java.util.Hashtable;

import oracle.jbo.ApplicationModule;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * The environment of a session and the application module that works in it.
 */
public class SessionCookie
{
    private final Hashtable _environment = new Hashtable();
    private final ApplicationModuleImpl _applicationModule = new ApplicationModuleImpl(_environment);

    /**
     * Sets a value of the session's environment.
     */
    public void setEnvironment(String key, Object value)
    {
        _environment.put(key, value);
    }

    public ApplicationModule getApplicationModule()
    {
        return _applicationModule;
    }
}
