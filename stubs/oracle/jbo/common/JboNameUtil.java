// Stand-in for the host framework (see README): splits dotted names.
package oracle.jbo.common;

/**
 * Helpers for full names such as a.b.C.
 */
public class JboNameUtil
{
    /**
     * @return the part before the last dot, such as a.b for a.b.C, or null without a dot
     */
    public static String getContainerPartOfName(String fullName)
    {
        int dot = fullName.lastIndexOf('.');
        return dot < 0 ? null : fullName.substring(0, dot);
    }
}
