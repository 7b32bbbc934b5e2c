// Stand-in for the host framework (see README): a bind variable of a view object.
package oracle.jbo;

/**
 * A named variable with a kind, a default value and extended data.
 */
public class Variable
{
    private final String _name;
    private String _variableKind;
    private Object _defaultValue;
    private int[] _extendedData;

    public Variable(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public void setVariableKind(String variableKind)
    {
        _variableKind = variableKind;
    }

    public Object getDefaultValue()
    {
        return _defaultValue;
    }

    public void setDefaultValue(Object defaultValue)
    {
        _defaultValue = defaultValue;
    }

    public int[] getExtendedData()
    {
        return _extendedData;
    }

    public void setExtendedData(int[] extendedData)
    {
        _extendedData = extendedData;
    }
}
