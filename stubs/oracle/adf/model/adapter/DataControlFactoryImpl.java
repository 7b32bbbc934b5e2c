// Stand-in for the host framework (see README): the base of adapter data control factories, and
// the host's step that creates a data control from its configuration.
package oracle.adf.model.adapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.DataControl;
import oracle.adfdt.model.objects.DomIterableFactory;
import oracle.jbo.JboException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Creates the data controls of an adapter.
 */
public class DataControlFactoryImpl
{
    /**
     * @return the data control given as userData
     */
    protected DataControl createDataControl(String dcName, String mgrXmlName, Object userData,
                                            AbstractDefinition dcDef)
    {
        return (DataControl) userData;
    }

    /**
     * Creates the data control that a definition full name such as model.HrDC names: HrDC in the
     * resource model/DataControls.dcx of the thread's context class loader. A request is begun on it.
     *
     * @param definitionFullName the definition's full name
     * @param name the name the data control gets
     * @param userParams the user parameters, or null
     * @return the data control
     */
    public static DataControl loadDataControl(String definitionFullName, String name, Map userParams)
    {
        int dot = definitionFullName.lastIndexOf('.');
        String packageName = definitionFullName.substring(0, dot);
        String id = definitionFullName.substring(dot + 1);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = loader.getResourceAsStream(packageName.replace('.', '/') + "/DataControls.dcx"))
        {
            for (Element config : DomIterableFactory.elementIterable(XMLDocument.parse(in).getDocumentElement()))
            {
                if (!id.equals(config.getAttributeNS(null, "id")))
                    continue;
                AbstractDefinition def = (AbstractDefinition) newInstance(loader, config.getAttributeNS(null, "ImplDef"));
                DataControlFactoryImpl factory =
                    (DataControlFactoryImpl) newInstance(loader, config.getAttributeNS(null, "FactoryClass"));
                def.setName(id);
                def.setConfigurationFullName(packageName + ".DataControls");
                def.loadFromMetadata(config.getElementsByTagNameNS("*", "Source").item(0),
                                     userParams != null ? userParams : new HashMap());
                DataControl dc = factory.createDataControl(name, null, def.createDataControl(), def);
                dc.beginRequest(new HashMap());
                return dc;
            }
        }
        catch (Exception e)
        {
            throw new JboException(e);
        }
        throw new IllegalArgumentException("No data control " + definitionFullName);
    }

    private static Object newInstance(ClassLoader loader, String className) throws ReflectiveOperationException
    {
        return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
    }
}
