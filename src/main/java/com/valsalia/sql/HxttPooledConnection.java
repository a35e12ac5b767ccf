/*
 * Presents one JDBC connection both as a java.sql.Connection and as a javax.sql.PooledConnection,
 * and forwards most Connection calls to an underlying connection obtained through getConnection.
 * That connection is either given to the constructor or taken lazily from an
 * HxttConnectionPoolDataSource, which is also registered as the first event listener. The methods
 * before the JDBC 3.0 marker report any SQLException to the listeners as an error event before
 * rethrowing it, and close sends a close event. The later methods only delegate. Once closed, the
 * wrapper can't be reopened and getConnection throws.
 */
package com.valsalia.sql;

import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Properties;
import java.util.concurrent.Executor;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

public final class HxttPooledConnection implements java.sql.Connection, PooledConnection
{
	/**
	 * Underlying connection; null until getConnection fetches one from dataSource, and null again
	 * after close.
	 */
	private Connection _ivjconnection = null;
	
	/**
	 * Receivers of connectionClosed or connectionErrorOccurred; add, remove and notification each
	 * lock on this list.
	 */
	private ObjectList listeners = null;
	/**
	 * Set only by the pool constructor. Whether it is present decides where getConnection fetches
	 * a connection from and which branch close takes.
	 */
	private HxttConnectionPoolDataSource dataSource = null;
	
	/**
	 * Set once by close and never cleared; isClosed reports only this flag, not the state of the
	 * underlying connection.
	 */
	private boolean closed = false;

	/**
	 * Starts with no connection, so the first getConnection takes one from the pool. The pool
	 * itself is the first listener, so it hears about closes and errors.
	 */
	public HxttPooledConnection(HxttConnectionPoolDataSource pool)
	{
		super();
		this.dataSource = pool;
		listeners = new BoundedPool(10);
		listeners.add(pool);
	}

	/**
	 * Wraps an existing connection with no pool and no listeners, so close shuts that connection
	 * itself. If conn is null, getConnection throws because there is no data source to fetch from.
	 */
	public HxttPooledConnection(Connection conn)
	{
		super();
		this._ivjconnection = conn;
		listeners = new BoundedPool(10);
	}

	/**
	 * Registers a ConnectionEventListener that will be notified when events occur on the connection.
	 * A listener that is already registered is not added again.
	 * 
	 * @param listener
	 *            the listener to register
	 * @see #removeConnectionEventListener
	 */
	public void addConnectionEventListener(ConnectionEventListener listener)
	{
		if (!listeners.contains(listener))
		{
			synchronized(listeners)
			{
				listeners.add(listener);
			}
		}
	}
	
	public void removeConnectionEventListener(ConnectionEventListener listener)
	{
		// Locks the same list that notifyListeners iterates under, so a removal from another
		// thread can't interleave with a notification pass.
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}
	
	/**
	 * Closes the underlying connection, if any, and notifies the listeners
	 * that this pooled connection was closed.
	 */
	public void close() throws SQLException
	{
		// A second close finds the flag set and does nothing, so one wrapper sends at most one
		// close event.
		if (!isClosed())
		{
			if(_ivjconnection!=null && dataSource!=null)
			{
				// A pool's physical connection stays open: the pool's connectionClosed takes it
				// back to the idle list while getConnection still returns it.
				notifyListeners(new ConnectionEvent(this));
				// The flag is set only after notifying, so isClosed is still false during the
				// listeners' callbacks; from then on getConnection throws.
				closed = true;
				_ivjconnection = null;
				return;
			}
			// Also reached by a pool-backed wrapper closed before first use. Nothing is closed
			// then, but the pool still receives connectionClosed.
			closed = true;
			
			if(_ivjconnection!=null)
			{
				// If this throws, the exception propagates after the flag is already set, and no
				// close event is sent.
				_ivjconnection.close();
				_ivjconnection = null;
			}
			
			notifyListeners(new ConnectionEvent(this));
		}
	}
	
	/**
	 * Notifies every registered listener: events carrying an SQLException
	 * are reported as errors, all others as a close.
	 */
	private void notifyListeners(ConnectionEvent event)
	{
		SQLException sqlException = event.getSQLException();
		ConnectionEventListener listener;
		synchronized(listeners)
		{
			// Walks the list by index under its lock, so each registered listener gets one
			// callback per event.
			for(int i=0; i<listeners.size(); i++)
			{
				// The cast requires every entry, the pool added by the constructor included, to be
				// a ConnectionEventListener.
				listener = (ConnectionEventListener)listeners.get(i);
				if(sqlException==null)
					listener.connectionClosed(event);
				else
					listener.connectionErrorOccurred(event);
			}
		}
	}

	/**
	 * Returns the underlying connection, obtaining it from the data source
	 * on first use.
	 */
	public java.sql.Connection getConnection() throws SQLException
	{
		// A closed wrapper never hands out a connection, including the physical one the pool has
		// taken back.
		if(isClosed())
			throw new SQLException("Try to use a closed pooledConnection.", "Connection exception", SQLState.C_Connection_Exception);
		
		// Fetched once and cached, so later calls return the same connection until close drops it.
		if(_ivjconnection==null)
		{
			// Only reached when the wrapper was built around a null connection or a null pool.
			if(dataSource==null)
				throw new SQLException("Try to use a closed pooledConnection.", "Connection exception", SQLState.C_Connection_Exception);
			
			_ivjconnection = dataSource.getConnection();
		}
		return _ivjconnection;
	}
	
	public void clearWarnings() throws SQLException
	{
		// getConnection runs inside the try, so calling this on a closed wrapper also sends an
		// error event to the listeners before the exception reaches the caller. The same try,
		// notify and rethrow pattern repeats down to the three-argument prepareStatement.
		try
		{
			getConnection().clearWarnings();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public void commit() throws SQLException
	{
		try
		{
			getConnection().commit();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}

	}

	public Statement createStatement() throws SQLException
	{
		try
		{
			return getConnection().createStatement();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		try
		{
			return getConnection().prepareStatement(sql);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public boolean getAutoCommit() throws SQLException
	{
		try
		{
			return getConnection().getAutoCommit();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public String getCatalog() throws SQLException
	{
		try
		{
			return getConnection().getCatalog();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		try
		{
			return getConnection().getMetaData();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public int getTransactionIsolation() throws SQLException
	{
		try
		{
			return getConnection().getTransactionIsolation();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public SQLWarning getWarnings() throws SQLException
	{
		try
		{
			return getConnection().getWarnings();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public boolean isClosed()
	{
		return closed;
	}

	public boolean isReadOnly() throws SQLException
	{
		try
		{
			return getConnection().isReadOnly();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public String nativeSQL(String sql) throws SQLException
	{
		try
		{
			return getConnection().nativeSQL(sql);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public CallableStatement prepareCall(String sc) throws SQLException
	{
		try
		{
			return getConnection().prepareCall(sc);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public void rollback() throws SQLException
	{
		try
		{
			getConnection().rollback();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public void setAutoCommit(boolean ac) throws SQLException
	{
		try
		{
			getConnection().setAutoCommit(ac);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public void setCatalog(String c) throws SQLException
	{
		try
		{
			getConnection().setCatalog(c);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public void setReadOnly(boolean ro) throws SQLException
	{
		try
		{
			getConnection().setReadOnly(ro);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public void setTransactionIsolation(int i) throws SQLException
	{
		try
		{
			getConnection().setTransactionIsolation(i);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}
	
	public java.util.Map getTypeMap() throws SQLException
	{
		try
		{
			return getConnection().getTypeMap();
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public void setTypeMap(java.util.Map map) throws SQLException
	{
		try
		{
			getConnection().setTypeMap(map);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public Statement createStatement(int arg1, int arg2) throws SQLException
	{
		try
		{
			return getConnection().createStatement(arg1, arg2);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public CallableStatement prepareCall(String sql, int arg2, int arg3) throws SQLException
	{
		try
		{
			return getConnection().prepareCall(sql, arg2, arg3);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	public PreparedStatement prepareStatement(String sql, int arg1, int arg2) throws SQLException
	{
		try
		{
			return getConnection().prepareStatement(sql, arg1, arg2);
		}
		catch (SQLException sqlex)
		{
			notifyListeners(new ConnectionEvent(this, sqlex));
			throw sqlex;
		}
	}

	//@@JDBC3.0 methods
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		// From here on the methods have no try block, so their SQLExceptions reach the caller
		// without any error event, the closed-wrapper one from getConnection included.
		return getConnection().createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return getConnection().prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return getConnection().prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		return getConnection().prepareStatement(sql, autoGeneratedKeys);
	}
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return getConnection().prepareStatement(sql, columnIndexes);
	}
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return getConnection().prepareStatement(sql, columnNames);
	}
	public Savepoint setSavepoint() throws SQLException {
		return getConnection().setSavepoint();
	}
	public Savepoint setSavepoint(String name) throws SQLException {
		return getConnection().setSavepoint(name);
	}
	public void rollback(Savepoint savepoint) throws SQLException {
		getConnection().rollback(savepoint);
	}
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		getConnection().releaseSavepoint(savepoint);
	}
	public void setHoldability(int holdability) throws SQLException {
		getConnection().setHoldability(holdability);
	}
	public int getHoldability() throws SQLException {
		return getConnection().getHoldability();
	}

	//@@JDBC4.0 methods
	public void addStatementEventListener(StatementEventListener listener) {
		// statement events are not reported
	}
	public void removeStatementEventListener(StatementEventListener listener) {
		// statement events are not reported
	}
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// The underlying connection answers, so the result covers that connection's types, not
		// this wrapper's.
		return getConnection().isWrapperFor(iface);
	}
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return getConnection().unwrap(iface);
	}
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return getConnection().createArrayOf(typeName, elements);
	}
	public Blob createBlob() throws SQLException {
		return getConnection().createBlob();
	}
	public Clob createClob() throws SQLException {
		return getConnection().createClob();
	}
	public NClob createNClob() throws SQLException {
		return getConnection().createNClob();
	}
	public SQLXML createSQLXML() throws SQLException {
		return getConnection().createSQLXML();
	}
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return getConnection().createStruct(typeName, attributes);
	}
	public Properties getClientInfo() throws SQLException {
		return getConnection().getClientInfo();
	}
	public String getClientInfo(String name) throws SQLException {
		return getConnection().getClientInfo(name);
	}
	public boolean isValid(int timeout) throws SQLException {
		// This runs through getConnection, so on a closed wrapper it throws instead of returning a
		// result.
		return getConnection().isValid(timeout);
	}
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		// client info is ignored
	}
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		// client info is ignored
	}
	
	//@@JDBC4.1 methods
	public void setSchema(String schema) throws SQLException {
		getConnection().setSchema(schema);
	}
	public String getSchema() throws SQLException 
	{
		return getConnection().getSchema();
	}
	public void abort(Executor executor) throws SQLException 
	{
		// Only the underlying connection is aborted; this wrapper's closed flag stays unset and no
		// listener is notified.
		getConnection().abort(executor);
	}
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
	{
		getConnection().setNetworkTimeout(executor, milliseconds);
	}
	public int getNetworkTimeout() throws SQLException
	{
		return getConnection().getNetworkTimeout();
	}
}
