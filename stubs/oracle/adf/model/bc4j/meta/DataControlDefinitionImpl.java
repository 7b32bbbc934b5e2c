// Stand-in for the host framework (see README): describes the view objects of a data control's
// application module.
package oracle.adf.model.bc4j.meta;

import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.binding.DCDataControl;
import oracle.binding.meta.DataControlDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.Variable;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * The definition of a data control on an application module.
 */
public class DataControlDefinitionImpl implements DataControlDefinition
{
    private final DCDataControl _dataControl;
    private String _name;

    public DataControlDefinitionImpl(DCDataControl dataControl)
    {
        _dataControl = dataControl;
        _name = dataControl != null ? dataControl.getName() : null;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    protected DCDataControl getDataControl()
    {
        return _dataControl;
    }

    /**
     * @return the view objects of the module, with their attributes (key ones marked) and variables
     */
    public StructureDefinition getStructure()
    {
        ApplicationModuleImpl am = (ApplicationModuleImpl) ((DCJboDataControl) getDataControl()).getApplicationModule();
        final StringBuilder text = new StringBuilder(getName()).append('\n');
        for (ViewObjectImpl vo : am.getViewObjects())
        {
            text.append("  ").append(vo.getName()).append('\n');
            for (AttributeDefImpl attr : (AttributeDefImpl[]) vo.getAttributeDefs())
            {
                text.append("    ").append(attr.getName()).append(' ').append(attr.getJavaType().getSimpleName())
                    .append(attr.isPrimaryKey() ? " (key)" : "").append('\n');
            }
            if (vo.getVariableManager() != null)
            {
                for (Variable variable : vo.getVariableManager().getVariables())
                {
                    text.append("    :").append(variable.getName()).append(" = ")
                        .append(variable.getDefaultValue()).append('\n');
                }
            }
        }
        return new StructureDefinition()
        {
            public String toString()
            {
                return text.toString();
            }
        };
    }
}
