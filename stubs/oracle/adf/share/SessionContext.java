// Stand-in for the host framework (see README): the session a request belongs to.
package oracle.adf.share;

/**
 * The context of a user session.
 */
public interface SessionContext
{
    /**
     * @return the session's id
     */
    String getId();
}
