// Stand-in for the host framework (see README): the variables of a view object.
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the variables of a view object, in the order they were added.
 */
public class VariableManager
{
    private final List<Variable> _variables = new ArrayList<Variable>();

    /**
     * @return a new variable of that name, added to this manager
     */
    public Variable addVariable(String name)
    {
        Variable variable = new Variable(name);
        _variables.add(variable);
        return variable;
    }

    public List<Variable> getVariables()
    {
        return _variables;
    }
}
