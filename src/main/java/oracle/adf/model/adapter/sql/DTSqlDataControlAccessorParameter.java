package oracle.adf.model.adapter.sql;

import oracle.adfdt.model.objects.BaseElementObject;

/**
 * Represents the design time model classs of a parameter in the SQL accessor.
 *
 */
public class DTSqlDataControlAccessorParameter extends BaseElementObject
{

    /**
     * Sets the name of the variable object.
     *
     * @param name The name of the param.
     */
    public void setName(String name)
    {
        setAttribute("name", name);
    }

    /**
     * Gets the name of the variable object, if set.
     *
     * @return The name of the variable object
     */
    public String getName()
    {
        return getAttribute("name");
    }

    /**
     * Sets the default value of the variable object.
     *
     * @param defaultValue The default value of the variable object.
     */
    public void setDefaultValue(String defaultValue)
    {
        setAttribute("defaultValue", defaultValue);
    }

    /**
     * Gets the default value of the variable object, if set.
     *
     * @return The default value of the variable object
     */
    public String getDefaultValue()
    {
        return getAttribute("defaultValue");
    }


    public String getXMLElementTag()
    {
        return "variable";
    }

    public String getNameSpaceUrl()
    {
        return "http://xmlns.oracle.com/adfm/adapter/sqldc";
    }
}
