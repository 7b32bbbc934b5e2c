// Stand-in for the host framework (see README): classifies java.sql.Types codes.
package oracle.jbo.common;

import java.sql.Types;

/**
 * Maps SQL types to kinds.
 */
public class JboTypeMap
{
    /**
     * @return whether the java.sql.Types code is numeric
     */
    public static boolean isNumericType(int sqlType)
    {
        switch (sqlType)
        {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
                return true;
            default:
                return false;
        }
    }

    /**
     * @return whether the java.sql.Types code holds characters
     */
    public static boolean isCharType(int sqlType)
    {
        switch (sqlType)
        {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR:
            case Types.NCHAR: case Types.NVARCHAR: case Types.LONGNVARCHAR:
                return true;
            default:
                return false;
        }
    }
}
