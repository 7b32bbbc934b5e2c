// Stand-in for the host IDE's design-time objects (see README): one DataControlConfig element.
package oracle.adfdt.model.datacontrols;

import oracle.adfdt.model.objects.BaseElementObject;
import oracle.adfdt.model.objects.Configuration;

/**
 * Design-time object of an adapter data control.
 */
public class JUDTAdapterDataControl extends BaseElementObject
{
    private Configuration _configurationParent;

    public String getFactoryClass()
    {
        return getAttribute("FactoryClass");
    }

    public void setFactoryClass(String factoryClass)
    {
        setAttribute("FactoryClass", factoryClass);
    }

    public void setSupportsTransactions(boolean value)
    {
        setAttribute("SupportsTransactions", String.valueOf(value));
    }

    public void setSupportsSortCollection(boolean value)
    {
        setAttribute("SupportsSortCollection", String.valueOf(value));
    }

    public void setSupportsResetState(boolean value)
    {
        setAttribute("SupportsResetState", String.valueOf(value));
    }

    public void setSupportsRangeSize(boolean value)
    {
        setAttribute("SupportsRangeSize", String.valueOf(value));
    }

    public void setSupportsFindmode(boolean value)
    {
        setAttribute("SupportsFindmode", String.valueOf(value));
    }

    public void setSupportsUpdates(boolean value)
    {
        setAttribute("SupportsUpdates", String.valueOf(value));
    }

    public Configuration getConfigurationParent()
    {
        return _configurationParent;
    }

    public void setConfigurationParent(Configuration configurationParent)
    {
        _configurationParent = configurationParent;
    }

    /**
     * Fills a newly created data control; an adapter's subclass does this.
     */
    public void initializeDefaultStructure()
    {
    }

    @Override
    public String getXMLElementTag()
    {
        return "DataControlConfig";
    }
}
