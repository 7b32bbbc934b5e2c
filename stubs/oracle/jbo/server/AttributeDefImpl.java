// Stand-in for the host framework (see README): an attribute description.
package oracle.jbo.server;

import oracle.jbo.AttributeDef;

/**
 * An attribute mapped to a column.
 */
public class AttributeDefImpl implements AttributeDef
{
    private final String _name;
    private final String _columnName;
    private final Class _javaType;
    private final int _sqlType;
    private boolean _primaryKey;

    public AttributeDefImpl(String name, String columnName, Class javaType, int sqlType, boolean primaryKey)
    {
        _name = name;
        _columnName = columnName;
        _javaType = javaType;
        _sqlType = sqlType;
        _primaryKey = primaryKey;
    }

    public String getName()
    {
        return _name;
    }

    public String getColumnName()
    {
        return _columnName;
    }

    public Class getJavaType()
    {
        return _javaType;
    }

    public int getSQLType()
    {
        return _sqlType;
    }

    public boolean isDiscrColumn()
    {
        // Always false in this stub, which drops the discriminator flag given to the entity,
        // whereas the framework reports whether the attribute was defined as a discriminator
        // column.
        return false;
    }

    public boolean isPrimaryKey()
    {
        return _primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey)
    {
        _primaryKey = primaryKey;
    }
}
