// Stand-in for the host framework (see README): the application pools of this process.
package oracle.jbo.common.ampool;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * Finds application pools by name.
 */
public class PoolMgr
{
    private static final PoolMgr INSTANCE = new PoolMgr();

    private final Map<String, ApplicationPool> _pools = new HashMap<String, ApplicationPool>();

    public static PoolMgr getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return the pool of that name, made the first time
     */
    public synchronized ApplicationPool findPool(String poolName, String poolClassName, String amDefName,
                                                 Properties props, Hashtable env)
    {
        return _pools.computeIfAbsent(poolName, name -> new ApplicationPoolImpl());
    }
}
