// Stand-in for the host's naming support (see README): builds a local initial context.
package oracle.javatools.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Creates initial contexts from the factory class that an environment names.
 */
public class LocalInitialContextFactoryBuilder
{
    /**
     * Creates the context from the factory class named by {@link Context#INITIAL_CONTEXT_FACTORY}.
     *
     * @param env the naming environment
     * @param loader the class loader of the factory class
     * @return the initial context
     */
    public static Context createInitialContext(Hashtable env, ClassLoader loader) throws NamingException
    {
        try
        {
            Class<?> factory = Class.forName((String) env.get(Context.INITIAL_CONTEXT_FACTORY), true, loader);
            return ((InitialContextFactory) factory.getDeclaredConstructor().newInstance()).getInitialContext(env);
        }
        catch (ReflectiveOperationException e)
        {
            NamingException ne = new NamingException(e.getMessage());
            ne.setRootCause(e);
            throw ne;
        }
    }
}
