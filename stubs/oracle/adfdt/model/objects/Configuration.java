// Stand-in for the host IDE's configuration files (see README): one .dcx file, its document and
// its transaction manager.
package oracle.adfdt.model.objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adfdt.transaction.TransactionManager;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;

/**
 * A data control configuration file.
 */
public class Configuration
{
    /**
     * The namespace of the configuration's own elements.
     */
    public static final String NAMESPACE = "urn:sqldc:host:DataControlConfigs";

    private final File _file;
    private final Document _document;
    private final TransactionManager _transactionManager = new TransactionManager(this);

    /**
     * Opens the configuration at the given path, or starts an empty one when no file exists.
     *
     * @param path the file's path
     */
    public Configuration(String path)
    {
        _file = new File(path);
        try
        {
            if (_file.exists())
            {
                try (InputStream in = new FileInputStream(_file))
                {
                    _document = XMLDocument.parse(in);
                }
            }
            else
            {
                _document = new XMLDocument();
                _document.appendChild(_document.createElementNS(NAMESPACE, "DataControlConfigs"));
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    public Document getDocument()
    {
        return _document;
    }

    public TransactionManager getTransactionManager()
    {
        return _transactionManager;
    }

    /**
     * Writes the document to the file, not indented.
     */
    public void save()
    {
        try
        {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(_document),
                                                                        new StreamResult(_file));
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot save " + _file, e);
        }
    }
}
