// Stand-in for the host IDE's transactions (see README): a unit of work with no result.
package oracle.adfdt.transaction;

/**
 * Work run by a {@link TransactionManager}.
 */
public abstract class Task
{
    /**
     * Does the work.
     */
    public abstract void run();
}
