// Stand-in for the host's XML parser (see README): an attribute node of an XMLDocument.
package oracle.xml.parser.v2;

import org.apache.xerces.dom.AttrNSImpl;
import org.apache.xerces.dom.CoreDocumentImpl;

/**
 * A namespace-aware attribute, the node type of every attribute in an {@link XMLDocument}.
 */
public class XMLAttr extends AttrNSImpl
{
    XMLAttr(CoreDocumentImpl owner, String namespaceURI, String qualifiedName, String localName)
    {
        super(owner, namespaceURI, qualifiedName, localName);
    }
}
