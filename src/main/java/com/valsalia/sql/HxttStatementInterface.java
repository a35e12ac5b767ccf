/*
 * Declares the remote view of a JDBC statement that a client reaches through Java RMI. Each
 * operation mirrors a java.sql.Statement method and adds RemoteException for transport failures,
 * while SQLException carries database errors back to the caller. Query results come back as
 * HxttResultSetInterface, so result sets are handed out as further remote interfaces rather than
 * as plain ResultSet values.
 */
package com.valsalia.sql;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * Extending Remote is what lets RMI export implementations and give clients stubs typed as this
 * interface.
 */
public interface HxttStatementInterface extends Remote
{
    public void addBatch(String sql) throws RemoteException, SQLException;
    public void cancel() throws RemoteException, SQLException;
    public void clearBatch() throws RemoteException, SQLException;
    public void clearWarnings() throws RemoteException, SQLException;
    public void close() throws RemoteException, SQLException;
    public boolean execute(String sql) throws RemoteException, SQLException;
    /**
     * Returns one update count per SQL text queued with addBatch, in the order the texts were
     * added.
     */
    public int[] executeBatch() throws RemoteException, SQLException;
    /**
     * Returns the remote result-set interface instead of java.sql.ResultSet, so rows are read
     * through further remote calls.
     */
    public HxttResultSetInterface executeQuery(String sql) throws RemoteException, SQLException;
    public int executeUpdate(String sql) throws RemoteException, SQLException;
    public Connection getConnection() throws RemoteException, SQLException;
    public int getFetchDirection() throws RemoteException, SQLException;
    public int getFetchSize() throws RemoteException, SQLException;
    public int getMaxFieldSize() throws RemoteException, SQLException;
    public int getMaxRows() throws RemoteException, SQLException;
    public boolean getMoreResults() throws RemoteException, SQLException;
    public int getQueryTimeout() throws RemoteException, SQLException;
    /**
     * Can return null when the last execution produced no result set.
     */
    public HxttResultSetInterface getResultSet() throws RemoteException, SQLException;
    public int getResultSetConcurrency() throws RemoteException, SQLException;
    public int getResultSetType() throws RemoteException, SQLException;
    public int getUpdateCount() throws RemoteException, SQLException;
    public SQLWarning getWarnings() throws RemoteException, SQLException;
    public void setCursorName(String name) throws RemoteException, SQLException;
    public void setEscapeProcessing(boolean enable) throws RemoteException, SQLException;
    public void setFetchDirection(int direction) throws RemoteException, SQLException;
    public void setFetchSize(int rows) throws RemoteException, SQLException;
    public void setMaxFieldSize(int size) throws RemoteException, SQLException;
    public void setMaxRows(int max) throws RemoteException, SQLException;
    public void setQueryTimeout(int seconds) throws RemoteException, SQLException;
}
