// Stand-in for the host framework (see README): the names of environment properties.
package oracle.jbo.common;

/**
 * A named property of the framework's environment.
 */
public class PropertyMetadata
{
    public static final PropertyMetadata ENV_DO_CONNECTION_POOLING = new PropertyMetadata("jbo.doconnectionpooling");
    public static final PropertyMetadata ENV_SHARED_TRANSACTION = new PropertyMetadata("jbo.shared.txn");
    public static final PropertyMetadata ENV_BC4J_DATASOURCE_NAMING_FACTORY =
        new PropertyMetadata("jbo.datasource.namingfactory");

    /**
     * The property's name.
     */
    public final String pName;

    private PropertyMetadata(String name)
    {
        pName = name;
    }

    public String getName()
    {
        return pName;
    }

    /**
     * @param fromSystem whether to read the system property of this name
     * @return its value, or null
     */
    public String getProperty(boolean fromSystem)
    {
        return fromSystem ? System.getProperty(pName) : null;
    }
}
