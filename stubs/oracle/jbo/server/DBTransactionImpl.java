// Stand-in for the host framework (see README): a transaction on a JDBC connection.
package oracle.jbo.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.jbo.JboException;

/**
 * Connects with the DriverManager to a JDBC URL when first used.
 */
public class DBTransactionImpl
{
    private final String _url;
    private Connection _connection;

    /**
     * @param url the JDBC URL of the data source
     */
    public DBTransactionImpl(String url)
    {
        _url = url;
    }

    public synchronized Connection getConnection()
    {
        try
        {
            if (_connection == null)
                _connection = DriverManager.getConnection(_url);
            return _connection;
        }
        catch (SQLException e)
        {
            throw new JboException(e);
        }
    }

    public BaseSQLBuilderImpl getSQLBuilder()
    {
        return new BaseSQLBuilderImpl();
    }
}
