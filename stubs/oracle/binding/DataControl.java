// Stand-in for the host framework (see README): a data control as the binding layer sees it.
package oracle.binding;

import java.util.HashMap;

/**
 * A named source of data collections, used request by request.
 */
public interface DataControl
{
    /**
     * Prepares the data control for a request.
     *
     * @param requestContext values of the request, may be null
     */
    void beginRequest(HashMap requestContext);
}
