// Stand-in for the host framework (see README): the session of an application module.
package oracle.jbo;

import java.util.Hashtable;

/**
 * A session and its environment.
 */
public interface Session
{
    Hashtable getEnvironment();
}
