// Stand-in for the host IDE's transactions (see README): one reentrant lock; the outermost
// transaction saves the configuration when it ends.
package oracle.adfdt.transaction;

import java.util.concurrent.locks.ReentrantLock;

import oracle.adfdt.model.objects.Configuration;

/**
 * Runs tasks on one configuration under its lock.
 */
public class TransactionManager
{
    private final ReentrantLock _lock = new ReentrantLock();
    private final Configuration _configuration;
    private int _depth;

    /**
     * @param configuration the configuration saved when a transaction ends
     */
    public TransactionManager(Configuration configuration)
    {
        _configuration = configuration;
    }

    /**
     * Runs a task in a transaction.
     *
     * @param name the transaction's name
     * @param task the work
     */
    public void runTaskUnderTransaction(String name, final Task task)
    {
        fetchUnderTransaction(name, new FetchingTask()
        {
            public Object run()
            {
                task.run();
                return null;
            }
        });
    }

    /**
     * Runs a task in a transaction and returns its result.
     *
     * @param name the transaction's name
     * @param task the work
     * @return the task's result
     */
    public Object fetchUnderTransaction(String name, FetchingTask task)
    {
        _lock.lock();
        _depth++;
        try
        {
            return task.run();
        }
        finally
        {
            if (--_depth == 0)
                _configuration.save();
            _lock.unlock();
        }
    }

    /**
     * Runs a task that only reads.
     *
     * @param task the work
     */
    public void runTaskUnderReadLock(final Task task)
    {
        fetchUnderReadLock(new FetchingTask()
        {
            public Object run()
            {
                task.run();
                return null;
            }
        });
    }

    /**
     * Runs a task that only reads and returns its result.
     *
     * @param task the work
     * @return the task's result
     */
    public Object fetchUnderReadLock(FetchingTask task)
    {
        _lock.lock();
        try
        {
            return task.run();
        }
        finally
        {
            _lock.unlock();
        }
    }
}
