// Stand-in for the host framework (see README): the description of an attribute.
package oracle.jbo;

/**
 * An attribute of a view object or entity.
 */
public interface AttributeDef
{
    String getName();

    String getColumnName();

    Class getJavaType();

    /**
     * @return the java.sql.Types code of the column
     */
    int getSQLType();

    boolean isDiscrColumn();
}
