// Stand-in for the host framework (see README): the registry of definitions and shared objects.
package oracle.jbo.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps meta objects by full name, for the whole process.
 */
public class MetaObjectManager
{
    private static final Map<String, Object> OBJECTS = new ConcurrentHashMap<String, Object>();

    /**
     * @return the object of that name, or null
     */
    public static Object findMetaObject(String fullName)
    {
        return OBJECTS.get(fullName);
    }

    /**
     * Keeps an object under a name, replacing the one before.
     */
    public static void registerMetaObject(String fullName, Object object)
    {
        OBJECTS.put(fullName, object);
    }

    /**
     * Drops the object of that name.
     */
    public static void removeMetaObject(String fullName)
    {
        OBJECTS.remove(fullName);
    }
}
