// Stand-in for the host framework (see README): data source naming.
package oracle.jbo.server;

/**
 * Helpers for data source names.
 */
public class DataSourceContext
{
    /**
     * @return the name as it is bound; names are bound as given here
     */
    public static String preprocessDataSourceName(String name)
    {
        return name;
    }
}
