// Stand-in for the host framework (see README): the base of adapter data control definitions.
package oracle.adf.model.adapter;

import java.util.Map;

import oracle.binding.DataControl;

import org.w3c.dom.Node;

/**
 * The definition of an adapter data control, read from its configuration.
 */
public abstract class AbstractDefinition
{
    private String _name;
    private String _configurationFullName;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    /**
     * @return the full name of the configuration holding this definition, such as model.DataControls
     */
    public String getConfigurationFullName()
    {
        return _configurationFullName;
    }

    public void setConfigurationFullName(String configurationFullName)
    {
        _configurationFullName = configurationFullName;
    }

    /**
     * Reads the definition from its Source element.
     *
     * @param node the Source element
     * @param env the user parameters
     */
    public abstract void loadFromMetadata(Node node, Map env);

    /**
     * @return a new data control of this definition
     */
    public abstract DataControl createDataControl();
}
