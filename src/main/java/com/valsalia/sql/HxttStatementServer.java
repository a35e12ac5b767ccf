/*
 * Exposes one server-side JDBC Statement to RMI clients by forwarding every HxttStatementInterface
 * call to it. Exporting happens when the object is built, so clients can call it as soon as
 * construction returns. Queries and getResultSet wrap the statement's result set in a new
 * HxttResultSetServer, so rows stay on the server side of the connection. Cleanup can come from
 * three directions: an explicit close from the client, finalize when the object is collected, and
 * unreferenced, which the RMI runtime calls once no remote client holds a reference and which asks
 * for a garbage collection.
 */
package com.valsalia.sql;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class HxttStatementServer extends UnicastRemoteObject implements HxttStatementInterface, Unreferenced
{
    /**
     * The statement is assigned once in the constructor; close and finalize test it for null, and
     * the other methods use it directly.
     */
    private Statement statement;

    /**
     * The implicit UnicastRemoteObject constructor exports this object on an anonymous port, which
     * is where the declared RemoteException comes from.
     */
    public HxttStatementServer(Statement statement) throws RemoteException
    {
        this.statement = statement;
    }

    public void addBatch(final String sql) throws RemoteException, SQLException
    {
        statement.addBatch(sql);
    }

    public void cancel() throws RemoteException, SQLException
    {
        statement.cancel();
    }

    public void clearBatch() throws RemoteException, SQLException
    {
        statement.clearBatch();
    }

    public void clearWarnings() throws RemoteException, SQLException
    {
        statement.clearWarnings();
    }

    public void close() throws RemoteException, SQLException
    {
        if (statement != null)
            {
                statement.close();
            }
    }

    public boolean execute(final String sql) throws RemoteException, SQLException
    {
        return statement.execute(sql);
    }

    public int[] executeBatch() throws RemoteException, SQLException
    {
        return statement.executeBatch();
    }

    public HxttResultSetInterface executeQuery(final String sql) throws RemoteException, SQLException
    {
        // Every call creates a separate wrapper, so two queries give the client two independent
        // remote result-set objects.
        return new HxttResultSetServer(statement.executeQuery(sql));
    }

    public int executeUpdate(final String sql) throws RemoteException, SQLException
    {
        return statement.executeUpdate(sql);
    }

    /**
     * Closes the statement if the object is collected while the client never called close; after
     * an explicit close this closes it a second time, which JDBC defines as having no effect.
     */
    public void finalize() throws Exception
    {
        if (statement != null)
            {
                statement.close();
            }
    }

    public Connection getConnection() throws RemoteException, SQLException
    {
        return statement.getConnection();
    }

    public int getFetchDirection() throws RemoteException, SQLException
    {
        return statement.getFetchDirection();
    }

    public int getFetchSize() throws RemoteException, SQLException
    {
        return statement.getFetchSize();
    }

    public int getMaxFieldSize() throws RemoteException, SQLException
    {
        return statement.getMaxFieldSize();
    }

    public int getMaxRows() throws RemoteException, SQLException
    {
        return statement.getMaxRows();
    }

    public boolean getMoreResults() throws RemoteException, SQLException
    {
        return statement.getMoreResults();
    }

    public int getQueryTimeout() throws RemoteException, SQLException
    {
        return statement.getQueryTimeout();
    }

    public HxttResultSetInterface getResultSet() throws RemoteException, SQLException
    {
        // A new wrapper is created on every call; null is returned when the statement currently has
        // no result set.
        ResultSet resultSet = statement.getResultSet();
        return resultSet == null ? null : new HxttResultSetServer(resultSet);
    }

    public int getResultSetConcurrency() throws RemoteException, SQLException
    {
        return statement.getResultSetConcurrency();
    }

    public int getResultSetType() throws RemoteException, SQLException
    {
        return statement.getResultSetType();
    }

    public int getUpdateCount() throws RemoteException, SQLException
    {
        // By JDBC convention this is -1 when the current result is a result set or there are no
        // more results.
        return statement.getUpdateCount();
    }

    public SQLWarning getWarnings() throws RemoteException, SQLException
    {
        return statement.getWarnings();
    }

    public void setCursorName(final String name) throws RemoteException, SQLException
    {
        statement.setCursorName(name);
    }

    public void setEscapeProcessing(final boolean enable) throws RemoteException, SQLException
    {
        statement.setEscapeProcessing(enable);
    }

    public void setFetchDirection(final int direction) throws RemoteException, SQLException
    {
        statement.setFetchDirection(direction);
    }

    public void setFetchSize(final int rows) throws RemoteException, SQLException
    {
        statement.setFetchSize(rows);
    }

    public void setMaxFieldSize(final int size) throws RemoteException, SQLException
    {
        statement.setMaxFieldSize(size);
    }

    public void setMaxRows(final int max) throws RemoteException, SQLException
    {
        // Under JDBC a value of 0 means no row limit.
        statement.setMaxRows(max);
    }

    public void setQueryTimeout(final int seconds) throws RemoteException, SQLException
    {
        // Under JDBC a value of 0 means no timeout.
        statement.setQueryTimeout(seconds);
    }

    /**
     * The RMI runtime calls this once no client holds a remote reference; requesting a collection
     * gives finalize a chance to close the statement, though Runtime.gc does not guarantee that it
     * runs.
     */
    public void unreferenced()
    {
        Runtime.getRuntime().gc();
    }
}
