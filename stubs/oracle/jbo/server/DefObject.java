// Stand-in for the host framework (see README): a named definition with a full name.
package oracle.jbo.server;

/**
 * A definition that can be registered in the {@link MetaObjectManager}.
 */
public abstract class DefObject
{
    private final String _name;
    private String _fullName;

    protected DefObject(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public String getFullName()
    {
        return _fullName;
    }

    public void setFullName(String fullName)
    {
        _fullName = fullName;
    }

    /**
     * Completes the definition; nothing is left to do here.
     */
    public void resolveDefObject()
    {
    }

    /**
     * Registers this definition under its full name.
     */
    public void registerDefObject()
    {
        MetaObjectManager.registerMetaObject(_fullName, this);
    }
}
