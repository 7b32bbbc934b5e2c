// Stand-in for the host framework (see README): the framework's unchecked exception.
package oracle.jbo;

/**
 * An error of the framework.
 */
public class JboException extends RuntimeException
{
    public JboException(Exception cause)
    {
        super(cause);
    }
}
