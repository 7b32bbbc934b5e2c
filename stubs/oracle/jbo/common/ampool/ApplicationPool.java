// Stand-in for the host framework (see README): a pool of application modules.
package oracle.jbo.common.ampool;

import java.util.Properties;

/**
 * Hands out one session cookie per application and session.
 */
public interface ApplicationPool
{
    /**
     * @return the cookie of that application and session, made the first time
     */
    SessionCookie createSessionCookie(String applicationId, String sessionId, Properties props);
}
