// Stand-in for the host IDE's DOM helpers (see README).
package oracle.adfdt.model.objects;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Iterates DOM nodes.
 */
public class DomIterableFactory
{
    /**
     * @param parent an element
     * @return its child elements, in document order
     */
    public static Iterable<Element> elementIterable(Element parent)
    {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element)
                elements.add((Element) node);
        }
        return elements;
    }
}
