// Stand-in for the host framework (see README): an entity over a table.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of an entity: its table and attributes.
 */
public class EntityDefImpl extends DefObject
{
    private final List<AttributeDefImpl> _attributes = new ArrayList<AttributeDefImpl>();
    private String _source;

    public EntityDefImpl(String name)
    {
        super(name);
    }

    public String getSource()
    {
        return _source;
    }

    /**
     * @param source the table the entity is stored in
     */
    public void setSource(String source)
    {
        _source = source;
    }

    public void setSourceType(String sourceType)
    {
    }

    public void setComponentClass(Class componentClass)
    {
    }

    public void setRowClass(Class rowClass)
    {
    }

    /**
     * Adds an attribute.
     *
     * @param primaryKey whether the column is part of the table's key
     */
    public void addAttribute(String name, String columnName, Class javaType, boolean primaryKey,
                             boolean discrColumn, boolean persistent)
    {
        // In this stub discrColumn and persistent are dropped and the SQL type is always OTHER, so
        // isDiscrColumn never reports a discriminator.
        _attributes.add(new AttributeDefImpl(name, columnName, javaType, java.sql.Types.OTHER, primaryKey));
    }

    public AttributeDefImpl[] getAttributeDefs()
    {
        return _attributes.toArray(new AttributeDefImpl[0]);
    }
}
