// Stand-in for the host's XML parser (see README): a Xerces document whose attributes are XMLAttr.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A DOM document that creates {@link XMLAttr} attributes, both when parsed and when built.
 */
public class XMLDocument extends DocumentImpl
{
    /**
     * Creates an empty document.
     */
    public XMLDocument()
    {
        super();
    }

    @Override
    public Attr createAttributeNS(String namespaceURI, String qualifiedName)
    {
        // Malformed qualified names are not checked here, unlike the DOM standard, which throws a
        // NAMESPACE_ERR.
        int colon = qualifiedName.indexOf(':');
        return createAttributeNS(namespaceURI, qualifiedName, qualifiedName.substring(colon + 1));
    }

    @Override
    public Attr createAttributeNS(String namespaceURI, String qualifiedName, String localName)
    {
        return new XMLAttr(this, namespaceURI, qualifiedName, localName);
    }

    /**
     * Parses a namespace-aware document from the given stream.
     *
     * @param in the XML text
     * @return the parsed document
     */
    public static XMLDocument parse(InputStream in) throws IOException, SAXException
    {
        DOMParser parser = new DOMParser();
        parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", XMLDocument.class.getName());
        parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
        parser.parse(new InputSource(in));
        return (XMLDocument) parser.getDocument();
    }
}
