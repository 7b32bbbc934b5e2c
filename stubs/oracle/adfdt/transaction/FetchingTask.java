// Stand-in for the host IDE's transactions (see README): a unit of work with a result.
package oracle.adfdt.transaction;

/**
 * Work run by a {@link TransactionManager} that returns a value.
 */
public abstract class FetchingTask
{
    /**
     * Does the work.
     *
     * @return its result
     */
    public abstract Object run();
}
