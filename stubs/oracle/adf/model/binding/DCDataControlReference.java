// Stand-in for the host framework (see README): a data control not yet created, found by its
// definition's full name.
package oracle.adf.model.binding;

import java.util.Map;

/**
 * Stands in a binding context for a data control until it is first looked up.
 */
public class DCDataControlReference
{
    private final String _definitionFullName;
    private final String _name;
    private Map _userParams;

    /**
     * @param definitionFullName the definition's full name, such as model.HrDC
     * @param name the name the data control gets
     * @param unused not used here
     */
    public DCDataControlReference(String definitionFullName, String name, Object unused)
    {
        _definitionFullName = definitionFullName;
        _name = name;
    }

    public String getDefinitionFullName()
    {
        return _definitionFullName;
    }

    public String getName()
    {
        return _name;
    }

    public Map getUserParams()
    {
        return _userParams;
    }

    public void setUserParams(Map userParams)
    {
        _userParams = userParams;
    }
}
