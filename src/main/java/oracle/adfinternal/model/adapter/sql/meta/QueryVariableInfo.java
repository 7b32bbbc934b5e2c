package oracle.adfinternal.model.adapter.sql.meta;

import oracle.xml.parser.v2.XMLAttr;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class representing the read-only view of information about an 
 * parameter (&lt;variable&gt; element) of an
 * accessor from the SQL DC xml.
 * <br></br>
 * @see QueryAccessorInfo#getVariables()
 */
public class QueryVariableInfo
{

    /**
     * An instance of this class represents &lt;variable&gt; element in dc xml
     * <pre>
     *          &lt;variable name="p_deptno"       
     *                   defaultValue="10" 
     *                   dataTypeFamily="number"&gt;
     *          &lt;/variable&gt;                 
     * </pre>
     * @see QueryAccessorInfo#getVariables()
     */
    private Element _element;

    public QueryVariableInfo(Element element)
    {
        super();
        this._element = element;
    }

    /**
     * The <i>name</i> attribute value.<br></br>
     * Name of the SQL parameter.
     * @return Value of <i>name</i> attribute
     */
    public String getName()
    {
        // Returns an empty string, not null, when the attribute is missing.
        return this._element.getAttributeNS(null,
                                            "name");
    }

    /**
     * The <i>defaultValue</i> attribute value.<br></br>
     * Default value of the SQL parameter.
     * @return Value of <i>defaultValue</i> attribute
     */
    public String getDefaultValue()
    {
        // Returns an empty string, not null, when the attribute is missing, so callers cannot tell
        // an absent default from an empty one.
        return this._element.getAttributeNS(null,
                                            "defaultValue");
    }
    
    /**
     * Reads the <i>Value</i> attributes of the items of the
     * &lt;AttrArray&gt; child element.<br></br>
     * @return Array of integers, one per item, or null if there
     * is no non-empty &lt;AttrArray&gt; child
     */
    public int[] getExtendedData() {
      if (this._element.hasChildNodes()) {
          NodeList list = this._element.getChildNodes();
          Node attrArrayNode = null;
          for (int i=0; i < list.getLength(); i++) {
              // Only the first direct child named AttrArray is used; later ones are ignored.
              if (list.item(i).getNodeName().equals("AttrArray")) {
                  attrArrayNode = list.item(i);
                  break;
              }
          }
          if (attrArrayNode != null && attrArrayNode.hasChildNodes()) {
              NodeList childItemList = ((Element) attrArrayNode).getElementsByTagName("*");
              // The array is sized by the item elements, so each must have a Value attribute;
              // whitespace text between them is skipped.
              int[] extendedDataArray = new int[childItemList.getLength()];
              for (int i=0; i < childItemList.getLength(); i++) {
                  Node childItem = childItemList.item(i);
                  // The cast requires the Oracle XML parser's DOM; another DOM implementation
                  // throws ClassCastException. A missing Value attribute gives null and a
                  // NullPointerException.
                  XMLAttr valueAttr = (XMLAttr)childItem.getAttributes().getNamedItem("Value");
                  // Non-numeric values throw NumberFormatException; the Integer is auto-unboxed
                  // into the array.
                  extendedDataArray[i] = Integer.valueOf(valueAttr.getValue()); 
              }
              return extendedDataArray;
          } else {
              return null;
          }
      } else {
          return null;
      }
    }
}
