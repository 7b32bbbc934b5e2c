// Stand-in for the host framework (see README): keeps one cookie per application and session id.
package oracle.jbo.common.ampool;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A pool of plain application modules.
 */
public class ApplicationPoolImpl implements ApplicationPool
{
    private final Map<String, SessionCookie> _cookies = new HashMap<String, SessionCookie>();

    public synchronized SessionCookie createSessionCookie(String applicationId, String sessionId, Properties props)
    {
        return _cookies.computeIfAbsent(applicationId + "/" + sessionId, key -> new SessionCookie());
    }
}
