package oracle.adfinternal.model.adapter.sql.meta;

import java.util.ArrayList;
import java.util.List;

import oracle.adfinternal.model.adapter.sql.SqlDataControl;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class representing the read-only view of information about an
 * accessor (&lt;QueryAccessor&gt; element) from the dc xml.
 * <br></br>
 * @see SqlDataControlDef#getQueryAccessors()
 */

public class QueryAccessorInfo
{

    /**
     * An instance of this class represents element in DC xml:<br></br>
     * <pre>
     * &lt;QueryAccessor id="ViewQuery"
     *                 rangeSize="25"
     *                 updateableTable="EMP"
     *                 xmlns="http://xmlns.oracle.com/adfm/adapter/sqldc"&gt;
          &lt;SqlQuery&gt;
            &lt;![CDATA[
               SELECT "EMP"."EMPNO" AS "EMPNO",
               "EMP"."ENAME" AS "ENAME",
               "EMP"."JOB" AS "JOB",
               "EMP"."MGR" AS "MGR",
               "EMP"."HIREDATE" AS "HIREDATE",
               "EMP"."SAL" AS "SAL",
               "EMP"."COMM" AS "COMM",
               "EMP"."DEPTNO" AS "DEPTNO"
               FROM EMP WHERE deptno=:p_deptno
            ]]&gt;
          &lt;/SqlQuery&gt;
          &lt;variable name="p_deptno" dataTypeFamily="number"/&gt;
      &lt;/QueryAccessor&gt;
     * </pre>
     * @see SqlDataControlDef#getQueryAccessors()
     */
    private Element _element;

    /**
     * The <i>fetchSize</i> attribute value.<br></br>
     * Determines the number of rows to be fetched.
     */
    public static final String FETCH_SIZE = "fetchSize";

    /**
     * The <i>rangesize</i> attribute value.<br></br>
     * Determines the range size for this data collection.
     * @see oracle.binding.meta.RangeCapable
     */
    public static final String RANGE_SIZE = "rangeSize";

    /**
     * Name of the updatable table on master detail scenarios
     */
    public static final String UPDATEABLE_TABLE = "updateableTable";

    public QueryAccessorInfo(Element element)
    {
        super();
        this._element = element;
    }

    /**
     * The <i>id</i> attribute value.<br></br>
     * Acts as an id for this accessor.
     * @return the <i>id</i> attribute value
     *
     */
    public String getId()
    {
        return this._element.getAttributeNS(null, "id");
    }

    /**
     * The <i>rangeSize</i> attribute value
     * or 10 (the default)
     * if the attribute is missing.<br></br>
     * Determines the range size for this data collection.
     * @return The <i>rangeSize</i> attribute value
     * or 10 (the default)
     * if the attribute is missing.
     */
    public int getRangeSize()
    {
        if (!this._element.hasAttributeNS(null, RANGE_SIZE))
        {
            // A missing attribute gives 10; a present but non-numeric or empty value throws
            // NumberFormatException.
            return 10;
        }
        String rangeSize = this._element.getAttributeNS(null, RANGE_SIZE);
        // Values outside the int range also throw here rather than being clamped.
        return Integer.valueOf(rangeSize).intValue();
    }

    /**
     * The <i>fetchSize</i> attribute value
     * or 1 (the default) if the attribute is missing.<br></br>
     * Determines the number of rows to be fetched.
     * @return the <i>fetchSize</i> attribute value
     * or 1 (the default), if the attribute is missing.
     */
    public short getFetchSize()
    {

        if (!this._element.hasAttributeNS(null, FETCH_SIZE))
        {
            // A missing attribute gives 1; a present but non-numeric value throws
            // NumberFormatException.
            return 1;
        }
        String fetchSize = this._element.getAttributeNS(null, FETCH_SIZE);
        // The narrowing cast wraps values above 32767, so "40000" yields -25536.
        return (short) Integer.valueOf(fetchSize).intValue();
    }

    /**
     * Returns the <code>String</code>
     * value from <i>&lt;SqlQuery&gt;</i> element
     * under &lt;QueryAccessor&gt;.
     * @return the sql query to be executed
     */
    public String getSqlQuery()
    {
        // Only the first SqlQuery element is read, searched at any depth; if none exists, item(0)
        // is null and the next line throws NullPointerException.
        Element queryElement = (Element) this._element.getElementsByTagNameNS(SqlDataControl.SQLDC_NS,
                                             "SqlQuery").item(0);
        // The text of all child nodes is returned, so whitespace around a CDATA section stays
        // around the query.
        return queryElement.getTextContent();
    }

    /**
     *Returns a list of {@link QueryVariableInfo} objects
     * representing the <i>&lt;variable&gt;</i> elements
     * under &lt;QueryAccessor&gt;.
     * @return list of parameters of this accessor.
     */
    public List<QueryVariableInfo> getVariables()
    {
        List<QueryVariableInfo> resultList = new ArrayList<QueryVariableInfo>();
        // Matches variable elements at any depth below the accessor, in document order; an
        // accessor with none gives an empty list, never null.
        NodeList nodeList = this._element.getElementsByTagNameNS(SqlDataControl.SQLDC_NS,
                                      "variable");
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            resultList.add(new QueryVariableInfo((Element) nodeList.item(i)));
        }
        return resultList;
    }


    /**
     * The <i>updateableTable</i> attribute value
     * or null (the default), if the attribute is missing.<br></br>
     * Name of the updatable table on master detail scenarios
     * @return the <i>updateableTable</i> attribute value
     * or null (the default), if the attribute is missing.
     */

    public String getUpdateableTableName()
    {
        // The explicit check keeps a missing attribute distinct from an empty one, which would
        // otherwise come back as an empty string.
        if (!this._element.hasAttributeNS(null, UPDATEABLE_TABLE))
        {
            return null;
        }

        return this._element.getAttributeNS(null, UPDATEABLE_TABLE);
    }

}
