// Stand-in for the host framework (see README): the SQL builder and its binding styles.
package oracle.jbo.server;

import java.util.Arrays;

/**
 * Builds SQL for a database; here only the binding styles matter.
 */
public class BaseSQLBuilderImpl
{
    /**
     * @return the binding style the database uses unless told otherwise: JDBC's (0)
     */
    public int getDefaultBindingStyle()
    {
        return 0;
    }

    /**
     * @param name JDBC, Oracle or OracleName
     * @return 0, 1 or 2, or -1 for another name
     */
    public static int getBindingStyleValue(String name)
    {
        return Arrays.asList("JDBC", "Oracle", "OracleName").indexOf(name);
    }
}
