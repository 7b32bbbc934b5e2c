// Stand-in for the host IDE's data control service (see README): adds, finds and removes
// DataControlConfig elements of a configuration.
package oracle.adfdt.model;

import oracle.adfdt.model.datacontrols.JUDTAdapterDataControl;
import oracle.adfdt.model.objects.Configuration;
import oracle.adfdt.model.objects.DomIterableFactory;
import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdt.transaction.Task;

import org.w3c.dom.Element;

/**
 * Design-time operations on adapter data controls.
 */
public class DTAdapterDataControlService
{
    protected DTAdapterDataControlService()
    {
    }

    /**
     * Adds a data control to the configuration at the given path.
     */
    public static JUDTAdapterDataControl createNewDataControl(ModelDesignTimeContext ctx, String path, String id,
                                                              Class dataControlClass)
    {
        return createNewDataControl(ctx.getConfiguration(path), id, dataControlClass);
    }

    /**
     * Adds a data control with the given id, as an instance of the given class, and initializes it.
     */
    public static JUDTAdapterDataControl createNewDataControl(final Configuration config, final String id,
                                                              final Class dataControlClass)
    {
        return (JUDTAdapterDataControl) config.getTransactionManager().fetchUnderTransaction("createNewDataControl",
                                                                                             new FetchingTask()
        {
            public Object run()
            {
                Element element = config.getDocument().createElementNS(Configuration.NAMESPACE, "DataControlConfig");
                element.setAttributeNS(null, "id", id);
                config.getDocument().getDocumentElement().appendChild(element);
                try
                {
                    JUDTAdapterDataControl dc =
                        (JUDTAdapterDataControl) dataControlClass.getDeclaredConstructor().newInstance();
                    dc.initializeFromElement(config.getTransactionManager(), element);
                    dc.setConfigurationParent(config);
                    dc.initializeDefaultStructure();
                    return dc;
                }
                catch (ReflectiveOperationException e)
                {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }

    /**
     * Removes the data control with the given id.
     */
    public static void deleteDataControl(ModelDesignTimeContext ctx, String path, String name)
    {
        final JUDTAdapterDataControl dc = findDataControl(ctx, path, name);
        if (dc == null)
            return;
        dc.getTransactionManager().runTaskUnderTransaction("deleteDataControl", new Task()
        {
            public void run()
            {
                dc.getElement().getParentNode().removeChild(dc.getElement());
            }
        });
    }

    /**
     * @return the data control with the given id, or null
     */
    public static JUDTAdapterDataControl findDataControl(ModelDesignTimeContext ctx, String path, String name)
    {
        Configuration config = ctx.getConfiguration(path);
        for (Element element : DomIterableFactory.elementIterable(config.getDocument().getDocumentElement()))
        {
            if (name.equals(element.getAttributeNS(null, "id")))
            {
                JUDTAdapterDataControl dc = new JUDTAdapterDataControl();
                dc.initializeFromElement(config.getTransactionManager(), element);
                dc.setConfigurationParent(config);
                return dc;
            }
        }
        return null;
    }
}
