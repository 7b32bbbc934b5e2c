// Stand-in for the host IDE's design-time objects (see README): one element of a configuration
// and the transaction manager that guards it.
package oracle.adfdt.model.objects;

import java.beans.PropertyVetoException;

import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdt.transaction.Task;
import oracle.adfdt.transaction.TransactionManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Design-time wrapper of one configuration element; writers run under a transaction.
 */
public abstract class BaseElementObject
{
    private TransactionManager _transactionManager;
    private Element _element;

    /**
     * Binds this object to an element.
     *
     * @param transactionManager the manager of the element's configuration
     * @param element the element
     */
    public void initializeFromElement(TransactionManager transactionManager, Element element)
    {
        _transactionManager = transactionManager;
        _element = element;
    }

    public Element getElement()
    {
        return _element;
    }

    public Document getDocument()
    {
        return _element.getOwnerDocument();
    }

    public TransactionManager getTransactionManager()
    {
        return _transactionManager;
    }

    /**
     * Sets an attribute with no namespace.
     */
    public void setAttribute(final String name, final String value)
    {
        _transactionManager.runTaskUnderTransaction("setAttribute", new Task()
        {
            public void run()
            {
                _element.setAttributeNS(null, name, value);
            }
        });
    }

    /**
     * @return the value of an attribute with no namespace, or null when absent
     */
    public String getAttribute(String name)
    {
        return _element.hasAttributeNS(null, name) ? _element.getAttributeNS(null, name) : null;
    }

    /**
     * Sets the id attribute.
     */
    public void setId(String id) throws PropertyVetoException
    {
        setAttribute("id", id);
    }

    /**
     * @return the first child element with that namespace and local name, or null
     */
    public Element findChild(String namespace, String localName)
    {
        for (Element child : DomIterableFactory.elementIterable(_element))
        {
            if (localName.equals(child.getLocalName()) && namespace.equals(child.getNamespaceURI()))
                return child;
        }
        return null;
    }

    /**
     * @return the first child element with that namespace and local name, or null
     */
    public Element findDirectChild(String namespace, String localName)
    {
        return findChild(namespace, localName);
    }

    /**
     * @return the first child element with that namespace and local name, appended when absent
     */
    public Element findOrCreateChild(final String namespace, final String localName)
    {
        return (Element) _transactionManager.fetchUnderTransaction("findOrCreateChild", new FetchingTask()
        {
            public Object run()
            {
                Element child = findChild(namespace, localName);
                return child != null ? child : appendChild(createElement(namespace, localName));
            }
        });
    }

    /**
     * @return a new element of this object's document, not yet attached
     */
    public Element createElement(String namespace, String tag)
    {
        return getDocument().createElementNS(namespace, tag);
    }

    public Node getFirstChild()
    {
        return _element.getFirstChild();
    }

    /**
     * Inserts a child before another one.
     */
    public Node insertBefore(final Node child, final Node reference)
    {
        return (Node) _transactionManager.fetchUnderTransaction("insertBefore", new FetchingTask()
        {
            public Object run()
            {
                return _element.insertBefore(child, reference);
            }
        });
    }

    /**
     * Appends a child.
     */
    public Node appendChild(Node child)
    {
        return insertBefore(child, null);
    }

    /**
     * @return the local name of this object's element
     */
    public abstract String getXMLElementTag();

    public String getDefXMLElementTag()
    {
        return getXMLElementTag();
    }

    /**
     * @return the namespace of this object's element
     */
    public String getNameSpaceUrl()
    {
        return Configuration.NAMESPACE;
    }
}
