// Stand-in for the host framework (see README): a view definition on a query, with an optional
// entity usage.
package oracle.jbo.server;

/**
 * The definition of a view object.
 */
public class ViewDefImpl extends DefObject
{
    private String _query;
    private EntityDefImpl _entityDef;

    public ViewDefImpl(String name)
    {
        super(name);
    }

    public String getQuery()
    {
        return _query;
    }

    public void setQuery(String query)
    {
        _query = query;
    }

    /**
     * @return the entity of the entity usage, or null
     */
    public EntityDefImpl getEntityDef()
    {
        return _entityDef;
    }

    /**
     * Bases this view on the registered entity of that full name.
     */
    public void addEntityUsage(String usageName, String entityFullName, boolean readOnly, boolean reference)
    {
        _entityDef = (EntityDefImpl) MetaObjectManager.findMetaObject(entityFullName);
    }

    /**
     * Takes all attributes of the entity usage, as every view on an entity does here.
     */
    public void addAllEntityAttributes(String usageName)
    {
    }

    public void setBindingStyle(int bindingStyle)
    {
    }

    public void setEditable(boolean editable)
    {
    }

    public void setFullSql(boolean fullSql)
    {
    }
}
