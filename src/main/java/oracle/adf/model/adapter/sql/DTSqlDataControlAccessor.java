package oracle.adf.model.adapter.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adfdt.model.objects.BaseElementObject;
import oracle.adfdt.model.objects.DomIterableFactory;
import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdt.transaction.Task;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Design time wrapper for one QueryAccessor element in the sqldc namespace, holding the SQL text
 * in a SqlQuery child and parameters in a variables child.
 */
public class DTSqlDataControlAccessor extends BaseElementObject
{
    /**
     * Sets the SQL query associated with this accessor.
     *
     * @param sQuery The query to associate with this accessor.
     */
    public void setSqlQuery(final String sQuery)
    {
        // get or create the SqlQuery element
        final Element sqlQuery = findOrCreateChild(getNameSpaceUrl(), "SqlQuery");

        Task task = new Task()
        {
            public void run()
            {
                // Every child is removed, so the new text replaces a query in CDATA and its
                // surrounding whitespace too.
                while (sqlQuery.getFirstChild() != null)
                    sqlQuery.removeChild(sqlQuery.getFirstChild());
                Text textNode = getDocument().createTextNode(sQuery);
                sqlQuery.appendChild(textNode);
            }
        };
        // add the SQL query as a node value
        getTransactionManager().runTaskUnderTransaction("setSqlQuery", task);
    }

    /**
     * Gets the SQL query associated with this accessor, if set.
     *
     * @return The SQL query associated with this accessor or null if no query is set.
     */
    public String getSqlQuery()
    {
        // get the SqlQuery element
        final Element sqlQuery = findChild(getNameSpaceUrl(), "SqlQuery");

        if (sqlQuery == null)
            return null;

        // gete the value of the node
        FetchingTask task = new FetchingTask()
        {
            public Object run()
            {
                // Returns the text of all child nodes, so a query in CDATA is read whole.
                if (sqlQuery.getFirstChild() != null)
                    return sqlQuery.getTextContent();
                else
                    return null;
            }
        };
        return (String) getTransactionManager().fetchUnderReadLock(task);
    }

    /**
     * Sets the rangeSize for the query accessor.
     *
     * @param rangeSize The size of the range
     */
    public void setRangeSize(String rangeSize)
    {
        setAttribute("rangeSize", rangeSize);
    }

    /**
     * Gets the rangeSize for the query accessor.
     *
     * @return The range size
     */
    public String getRangeSize()
    {
        return getAttribute("rangeSize");
    }

    /**
     * Sets the fetchSize for the query accessor.
     *
     * @param fetchSize The fetch size
     */
    public void setFetchSize(String fetchSize)
    {
        setAttribute("fetchSize", fetchSize);
    }

    /**
     * Gets the fetchSize for the query accessor.
     *
     * @return The fetch size
     */
    public String getFetchSize()
    {
        return getAttribute("fetchSize");
    }

    /**
      * Sets the table name for the query that can be used in record insert,
      * update or remove operation.
      *
      * @param tableName The table name for the result set (qualified or non-qualified)
      */
     public void setUpdateableTableName(String tableName)
     {
         setAttribute("updateableTable", tableName);
     }

     /**
      * Gets the table name for the query that can be used in record insert,
      * update or remove operations.
      *
      * @return The updateable table name (qualified or non-qualified)
      */
     public String getUpdateableTableName()
     {
         return getAttribute("updateableTable");
     }

    /**
     * Create a parameter
     *
     * @param varName           Name of the variable
     * @param defaultValue      Default value of the variable
     * @return A DTSqlDataControlAccessorParameter object
     */
    public DTSqlDataControlAccessorParameter createParameter(String varName,
                                                             String defaultValue)
    {
        return createParameter(varName, defaultValue, null);
    }

    /**
     * Create a parameter
     *
     * @param varName           Name of the variable
     * @param defaultValue      Default value of the variable
     * @param extendedData      Extended data plain
     * @return A DTSqlDataControlAccessorParameter object
     */
    public DTSqlDataControlAccessorParameter createParameter(final String varName,
                                                             final String defaultValue, final int[] extendedData)
    {
        // create the variables
        Element variablesElement = findChild(getNameSpaceUrl(), "variables");
        if (variablesElement == null)
        {
            variablesElement = createElement(getNameSpaceUrl(), "variables");
            // The variables element is placed first among the accessor's children, ahead of
            // SqlQuery.
            if (getFirstChild() != null)
                insertBefore(variablesElement, getFirstChild());
            else
                appendChild(variablesElement);
        }
        final Element variables = variablesElement;

        FetchingTask task = new FetchingTask()
        {
            public Object run()
            {
                Element parameterElement = null;
                // check whether the variable with the same name already exist
                boolean variableFoundWithSameName = false;
                if (variables.hasChildNodes())
                {
                    for (Element element : DomIterableFactory.elementIterable(variables))
                    {
                        if (element.getAttributeNS(null, "name").equals(varName))
                        {
                            variableFoundWithSameName = true;
                            parameterElement = element;

                            // remove AttrArray element if no ExtendedDataInts are expected
                            if (extendedData == null || extendedData.length <= 0)
                            {
                                NodeList list = parameterElement.getElementsByTagNameNS(getNameSpaceUrl(), "AttrArray");
                                if (list != null && list.getLength() > 0)
                                {
                                    parameterElement.removeChild(list.item(0));
                                }
                            }
                            break;
                        }
                    }
                }

                if (!variableFoundWithSameName)
                {
                    parameterElement = getDocument().createElementNS(getNameSpaceUrl(), "variable");
                    variables.appendChild(parameterElement);
                }

                DTSqlDataControlAccessorParameter parameter = new DTSqlDataControlAccessorParameter();
                parameter.initializeFromElement(getTransactionManager(), parameterElement);
                parameter.setName(varName);
                parameter.setDefaultValue(defaultValue);

                // Runs inside the enclosing addParameter transaction, after the element has its
                // name and default value.
                if (extendedData != null && extendedData.length > 0)
                    createExtendedDataInfo(parameter, extendedData);

                return parameter;
            }
        };
        return (DTSqlDataControlAccessorParameter) getTransactionManager().fetchUnderTransaction("addParameter", task);
    }

    /**
     * Rewrites the AttrArray items so their values match extendedData in order, reusing existing
     * Item elements, appending new ones and removing leftovers. For example, three existing items
     * and values {1, 4} updates two items and removes the third.
     */
    private void createExtendedDataInfo(DTSqlDataControlAccessorParameter parameter, final int[] extendedData)
    {

        // <dcVariable:variable
        // dcVariable:name="ERRORCODE"
        // dcVariable:defaultValue="0">
        // <dcVariable:AttrArray Name="ExtendedDataInts">
        // <dcVariable:Item Value="1"/>
        // <dcVariable:Item Value="4"/>
        // <dcVariable:Item Value="40"/>
        // </dcVariable:AttrArray>
        // </dcVariable:variable>
        Element attrArrayElement = parameter.findChild(getNameSpaceUrl(), "AttrArray");
        if (attrArrayElement == null)
        {
            attrArrayElement = getDocument().createElementNS(getNameSpaceUrl(), "AttrArray");
            parameter.appendChild(attrArrayElement);
        }
        final Element attrArray = attrArrayElement;

        Task task = new Task()
        {

            public void run()
            {
                attrArray.setAttributeNS(null, "Name", "ExtendedDataInts");

                NodeList existingItemList = attrArray.getElementsByTagName("*");
                // The count is captured before appending, so newly appended items are never
                // treated as existing ones.
                int existingItemCount = existingItemList != null ? existingItemList.getLength() : -1;
                int currentIndex = 0;

                for (int itemValue : extendedData)
                {
                    Element extendedDataItemElement = null;
                    if (currentIndex < existingItemCount)
                    {
                        extendedDataItemElement = (Element) existingItemList.item(currentIndex);
                        ++currentIndex;
                    }
                    else
                    {
                        extendedDataItemElement = getDocument().createElementNS(getNameSpaceUrl(), "Item");
                        attrArray.appendChild(extendedDataItemElement);
                    }
                    extendedDataItemElement.setAttributeNS(null, "Value", Integer.toString(itemValue));
                }

                // remove the additional Item elements from the model
                for (; existingItemCount > currentIndex; existingItemCount--)
                {
                    attrArray.removeChild(existingItemList.item(existingItemCount - 1));
                }

            }
        };

        getTransactionManager().runTaskUnderTransaction("createExtendedDataInfo", task);
    }

    /**
     * Retrieves the list of existing parameters for the accessor
     *
     * @return Unmodifiable list of accessor parameters. If no parameters exist an empty list will
     *         be returned
     */
    public List<DTSqlDataControlAccessorParameter> getParameters()
    {
        final List<DTSqlDataControlAccessorParameter> list = new ArrayList<DTSqlDataControlAccessorParameter>();
        Task task = new Task()
        {
            public void run()
            {
                Element variables = findChild(getNameSpaceUrl(), "variables");
                if (variables == null)
                    return;

                // for each variablePart construct its DT representation and add to the list
                for (Element element : DomIterableFactory.elementIterable(variables))
                {
                    DTSqlDataControlAccessorParameter parameter = new DTSqlDataControlAccessorParameter();
                    parameter.initializeFromElement(getTransactionManager(), element);
                    list.add(parameter);
                }
            }
        };
        getTransactionManager().runTaskUnderReadLock(task);
        return Collections.unmodifiableList(list);
    }

    /**
     * Retrieves the DT object for an accessor parameter
     *
     * @return The DTSqlDataControlAccessorParameter object
     */
    public DTSqlDataControlAccessorParameter findParameter(final String parameterId)
    {

        FetchingTask task = new FetchingTask()
        {
            public Object run()
            {
                Element variables = findChild(getNameSpaceUrl(), "variables");
                if (variables == null)
                    return null;

                // for each variablePart check if the id matches the required one return the matched one
                for (Element element : DomIterableFactory.elementIterable(variables))
                {
                    // Parameters are looked up by their name attribute, the same key
                    // createParameter uses to detect duplicates.
                    if (element.getAttributeNS(null, "name").equals(parameterId))
                    {
                        DTSqlDataControlAccessorParameter parameter = new DTSqlDataControlAccessorParameter();
                        parameter.initializeFromElement(getTransactionManager(), element);
                        return parameter;
                    }
                }
                return null;
            }
        };
        return (DTSqlDataControlAccessorParameter) getTransactionManager().fetchUnderReadLock(task);
    }

    @Override
    public String getXMLElementTag()
    {
        return "QueryAccessor";
    }

    @Override
    public String getNameSpaceUrl()
    {
        return "http://xmlns.oracle.com/adfm/adapter/sqldc";
    }
}
