// Stand-in for the host framework (see README): a view object on a query, described through the
// connection, or on a view definition with an entity usage.
package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.VariableManager;
import oracle.jbo.ViewObject;

/**
 * A view object of an application module.
 */
public class ViewObjectImpl implements ViewObject
{
    private final ApplicationModuleImpl _applicationModule;
    private final String _name;
    private final AttributeDefImpl[] _attributeDefs;
    private VariableManager _variableManager;
    private int _rangeSize;
    private short _fetchSize;
    private int _bindingStyle;

    ViewObjectImpl(ApplicationModuleImpl am, String name, String query, ViewDefImpl def)
    {
        _applicationModule = am;
        _name = name;
        if (def != null && def.getEntityDef() != null)
            _attributeDefs = def.getEntityDef().getAttributeDefs();
        else
            _attributeDefs = describe(query);
    }

    /**
     * Describes the query's columns; binds written :name are prepared as ?.
     */
    private AttributeDefImpl[] describe(String query)
    {
        try (PreparedStatement statement = getDBTransaction().getConnection().prepareStatement(query.replaceAll(":\\w+", "?")))
        {
            ResultSetMetaData md = statement.getMetaData();
            AttributeDefImpl[] attrs = new AttributeDefImpl[md.getColumnCount()];
            for (int i = 0; i < attrs.length; i++)
            {
                String label = md.getColumnLabel(i + 1);
                attrs[i] = new AttributeDefImpl(label, label, Class.forName(md.getColumnClassName(i + 1)),
                                                md.getColumnType(i + 1), false);
            }
            return attrs;
        }
        catch (SQLException | ClassNotFoundException e)
        {
            throw new JboException(e);
        }
    }

    /**
     * @return the columns of the table's primary key
     */
    public Set<String> findPrimaryKeyColumns(String table)
    {
        Set<String> columns = new LinkedHashSet<String>();
        try (ResultSet keys = getDBTransaction().getConnection().getMetaData().getPrimaryKeys(null, null, table))
        {
            while (keys.next())
                columns.add(keys.getString("COLUMN_NAME"));
            return columns;
        }
        catch (SQLException e)
        {
            throw new JboException(e);
        }
    }

    public String getName()
    {
        return _name;
    }

    /**
     * @return the attributes, as an AttributeDefImpl[]
     */
    public AttributeDef[] getAttributeDefs()
    {
        return _attributeDefs;
    }

    /**
     * Removes this view object from its application module.
     */
    public void remove()
    {
        _applicationModule.removeViewObject(this);
    }

    public DBTransactionImpl getDBTransaction()
    {
        return _applicationModule.getDBTransaction();
    }

    public int getRangeSize()
    {
        return _rangeSize;
    }

    public void setRangeSize(int rangeSize)
    {
        _rangeSize = rangeSize;
    }

    public short getFetchSize()
    {
        return _fetchSize;
    }

    public void setFetchSize(short fetchSize)
    {
        _fetchSize = fetchSize;
    }

    public int getBindingStyle()
    {
        return _bindingStyle;
    }

    public void setBindingStyle(int bindingStyle)
    {
        _bindingStyle = bindingStyle;
    }

    public void ensureVariableManager()
    {
        if (_variableManager == null)
            _variableManager = new VariableManager();
    }

    public VariableManager getVariableManager()
    {
        return _variableManager;
    }

    /**
     * Names the key attributes by index; they are marked on the attributes themselves here.
     */
    public void setKeyAttributeDefs(int[] keyIndices)
    {
    }

    public void setManageRowsByKey(boolean manageRowsByKey)
    {
    }
}
