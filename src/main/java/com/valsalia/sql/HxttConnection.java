/*
 * Base JDBC connection that runs in one of two modes, chosen once in the constructor. When a
 * remote host is given, it looks up a driver server in an RMI registry and forwards most calls to
 * the returned remote connection. Otherwise it keeps autocommit, catalog, isolation, read-only,
 * type map and closed state in its own fields. In remote mode each RemoteException is rethrown as
 * an SQLException carrying the remote-access SQL state, and statements handed back by the server
 * get their con relinked to this wrapper. Subclasses supply the pool factories, version numbers,
 * database name and HxttSQL engine, and many newer JDBC features are rejected through
 * notSupported.
 */
package com.valsalia.sql;

import com.valsalia.text.ObjectList;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**Implements the JDBC Connection interface for communicating with databases.*/
public abstract class HxttConnection implements Connection
{
	/**
	 * Set only by the constructor when a remote host is given; null means local mode, and most
	 * methods test it first to pick their path.
	 */
	private HxttConnectionInterface remote = null;
	private String url = null;
	private String user = null;
	private String password = null;
	private String charSet = null;
	protected Properties properties;
	private boolean autoCommit = true;
	/**
	 * Tracks closing only in local mode; in remote mode close and isClosed go to the remote side
	 * and this flag stays false.
	 */
	private boolean closed = false;
	private boolean readOnly = false;
	private String catalog = null;
	/**
	 * Local default isolation level; setTransactionIsolation stores any int here without checking
	 * it.
	 */
	private int isolation = Connection.TRANSACTION_READ_UNCOMMITTED;
	/**
	 * Created lazily by getTypeMap in local mode; setTypeMap may put null back, after which the
	 * next getTypeMap makes a fresh empty map.
	 */
	private Map typeMap = null;
	/**
	 * Guards local-mode calls; getMetaData uses it, while the statement factories check isClosed
	 * instead.
	 */
	private void checkNotClosed() throws SQLException{
		if (closed)
			throw new SQLException("Failed to access a closed connection." ,"System errors" ,SQLState.C_System_Errors);
	}
	/**
	 Constructor.
	*/
	public HxttConnection(String url, String remoteHost, int port, String service, Properties properties) throws SQLException
	{ 
		// properties must not be null, since user, password and charSet are read from it at once;
		// the same object is kept by reference for later use.
		this.url = url;		
		this.user = properties.getProperty("user");
		this.password = properties.getProperty("password");
		this.charSet = properties.getProperty("charSet");
		// A charSet property spelled "null" is treated as unset, so getCharSet returns null for
		// it.
		if ("null".equals(charSet)) charSet = null;
		this.properties = properties;
		// The driver server is looked up under the name HxttDriverServer in the RMI registry at
		// remoteHost and port, and its connect returns the remote connection. Any failure in
		// lookup or connect becomes an SQLException with the remote-access state, so the
		// constructor throws and no object is returned.
		if (remoteHost != null) 
		{
			try{
				HxttDriverInterface hxttDriverInterface = (HxttDriverInterface) LocateRegistry.getRegistry(remoteHost,port).lookup("HxttDriverServer");
				this.remote = hxttDriverInterface.connect(url, properties);				
			}catch(Exception e){
				throw new SQLException("Failed to connect to remote database: " + e.toString() ,"Remote database access",
					SQLState.C_Remote_Database_Access);		
			}
		}
	}
	public void clearWarnings() throws SQLException 
	{
		// Local mode has no warnings to clear, matching getWarnings, which returns null there.
		if (remote == null)
			return;
		try
		{
			remote.clearWarnings();
		}
		catch (java.rmi.RemoteException e)
		{
			throw new SQLException(e.toString() ,"Remote database access",
					SQLState.C_Remote_Database_Access);			
		} 
	}
	public void close() throws SQLException 
	{
		// A local close only sets the flag, so a second close does nothing; in remote mode every
		// call reaches remote.close and the local flag is left untouched.
		if (remote == null)
		{
			if (closed)
				return;
			else
				closed = true;
		} else
		{
			try
			{
				remote.close();
			}
			catch (java.rmi.RemoteException e)
			{
				throw new SQLException(e.toString() ,"Remote database access",
					SQLState.C_Remote_Database_Access);			
			} 
		}
	}
	public void commit() throws SQLException 
	{
		// Local mode has no transaction to end, so commit returns at once whatever autoCommit
		// holds; rollback behaves the same way.
		if (remote == null)
			return;
		try
		{
			remote.commit();
		}
		catch (java.rmi.RemoteException e)
		{
			throw new SQLException(e.toString() ,"Remote database access",
					SQLState.C_Remote_Database_Access);			
		} 
	}
	public Statement createStatement() throws SQLException 
	{
		// The remote side returns a ready HxttStatement; setting con ties it back to this wrapper.
		// This path skips the local closed check.
		if (remote != null)
		{
			try 
			{
				HxttStatement statement = remote.createStatement();
				statement.con = this;
				return statement;
			}
			catch (RemoteException e) 
			{
				throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
			}
		}
		// Reached only in local mode; a closed connection refuses new statements with the
		// connection-closed SQL state.
		if (isClosed())
			throw new SQLException("The connection is closed" ,"Connection has been closed", SQLState.C_Connection_IS_CLOSED);
		return new HxttStatement(this);
	}
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException 
	{
		if (remote != null)
		{
			try 
			{
				// This overload gets a bare HxttStatementInterface from the remote side and wraps
				// it in a local HxttStatement before linking con.
				HxttStatement statement = new HxttStatement(remote.createStatement(resultSetType, resultSetConcurrency));
				statement.con = this;
				return statement;
			}
			catch (RemoteException e) 
			{
				throw new SQLException(e.toString() ,"Remote database access", 
					SQLState.C_Remote_Database_Access);
			}
		} else 
		{
			if (isClosed())
				throw new SQLException("The connection is closed" ,"Connection has been closed", SQLState.C_Connection_IS_CLOSED);
			return new HxttStatement(this, resultSetType, resultSetConcurrency);
		}	 		
	}
	public void finalize() 
	{
		try 
		{
			// Exceptions from close are swallowed here because nothing can handle them during
			// finalization; in remote mode this also asks the server to close.
			close();
		}
		catch (SQLException e) 
		{
		}
	}
	public boolean getAutoClose() throws SQLException 
	{
		// Always true; setAutoClose ignores its argument, so this value never changes.
		return true;
	}
	public boolean getAutoCommit() throws SQLException 
	{
		if (remote == null)
			return autoCommit;
		try 
		{
			return remote.getAutoCommit();
		}
		catch (RemoteException e) 
		{
			throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
		}
	}
	public String getCatalog() throws SQLException {
		if (remote == null)
			return catalog;
		try 
		{
			return remote.getCatalog();
		}
		catch (RemoteException e) 
		{
			throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
		}
	}
	/**
	 Return character set for creating Strings.
	 Return null implies default character set.
	*/
	protected String getCharSet()
	{
		return charSet;
	}
	/**
	 * Hooks each subclass implements; getVersionString combines the two version numbers.
	 */
	protected abstract  ObjectList createPrimaryPool() throws SQLException;
	protected abstract int getMajorVersion();
	protected abstract int getMinorVersion();
	protected abstract String getDatabaseName();
	public abstract HxttSQL getHxttSQL() throws SQLException;
	public DatabaseMetaData getMetaData() throws SQLException 
	{
		if (remote != null) {
			try {
				// Remote metadata is wrapped together with this connection; unlike the local path,
				// this one does not call checkNotClosed.
				return new HxttDatabaseMetaData(remote.getMetaData(), this);
			}
			catch (RemoteException e) {
				throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
			}
		}
		checkNotClosed();
		return  new HxttDatabaseMetaData(this);
	}
	protected abstract ObjectList createSessionPool() throws SQLException;	
	protected abstract ObjectList createConnectionPool() throws SQLException;
	protected abstract ObjectList createSecondaryPool(String database, String user, String password, String ConditionTable) throws SQLException;
	protected abstract ObjectList createPool(String database, String user, String password, String wildcard) throws SQLException;
	protected abstract ObjectList createPoolWithFlags(String database, String user, String password, boolean bIgnoreFormat, boolean borientIsUnicode) throws SQLException;
	protected abstract ObjectList createPoolWithArgs(String database, String user, String password, String[] args, String orgFile) throws SQLException;
	public int getTransactionIsolation() throws SQLException
	{
		if (remote == null)
			return isolation;
		try 
		{
			return remote.getTransactionIsolation();
		}
		catch (RemoteException e) 
		{
			throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
		}
	}
	public Map getTypeMap() throws SQLException
	{
		if (remote != null)
		{
			try 
			{
				return remote.getTypeMap();
			}
			catch (RemoteException e) 
			{
				throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
			}
		} else {
			// Makes an empty map on first use and returns the same instance each time, so entries
			// a caller puts into it stay visible in later calls.
			if (typeMap == null)
				typeMap = new HashMap(0);
			return typeMap;
		}
	}
	/**Returns the connection URL.*/
	protected String getUrl()
	{
		return url;
	}
	/**Returns user name.*/
	protected String getUser()
	{
		return user;
	}
	/**
	 *@return the version string as major.minor
	 */
	protected String getVersionString()
	{
		// For major 2 and minor 5 this builds "2.5"; the minor number is not padded, so minor 10
		// gives "2.10".
		return new StringBuffer().append(getMajorVersion()).append(".").append(getMinorVersion()).toString();
	}
	public SQLWarning getWarnings() throws SQLException {
		if (remote != null) 
		{
			try 
			{
				return remote.getWarnings();
			}
			catch (RemoteException e) 
			{
				throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
			}
		}
		// Local mode keeps no warnings, so the result there is always null.
		return null;
	}
	public boolean isClosed() throws SQLException {
		if (remote != null) 
		{
			try 
			{
				return remote.isClosed();
			}
			catch (RemoteException e) 
			{
				throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
			}
		}
		return closed;
	}
	public boolean isReadOnly() throws SQLException
	{
		if (remote == null)
			return readOnly;
		try 
		{
			return remote.isReadOnly();
		}
		catch (RemoteException e) 
		{
			throw new SQLException(e.toString() ,"Remote database access", 
				SQLState.C_Remote_Database_Access);
		}
	}
	public String nativeSQL(String sql) throws SQLException
	{
		if (remote != null) 
		{
			try 
			{
				return remote.nativeSQL(sql);		
			}
			catch (RemoteException e) 
			{
				throw new SQLException(e.toString() ,"Remote database access", 
					SQLState.C_Remote_Database_Access);
			}
		}
		// Locally the SQL text is returned unchanged, with no translation.
		return sql;		
	}
	public CallableStatement prepareCall(String sql) throws SQLException
	{
		// The closed check comes first so that a closed connection reports the connection-closed
		// state; an open connection still always fails, in either mode, because callable
		// statements are refused.
		if (isClosed())
			throw new SQLException("The connection is closed" ,"Connection has been closed", SQLState.C_Connection_IS_CLOSED);
		throw new SQLException("Connection.prepareCall isn't supported now" ,"Data exception", 
			SQLState.C_Data_Exception);
	}
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException 
	{
		// Unlike the one-argument form, this throws the unsupported error even on a closed
		// connection; the holdability overload also ends up here.
		throw new SQLException("Connection.prepareCall isn't supported now" ,"Data exception", SQLState.C_Data_Exception);
	}
	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		if (remote != null) 
		{
			try 
			{
				// Remote prepared statements come back as HxttPreparedStatement and only need con
				// relinked, while the three-argument form below wraps a bare interface instead.
				HxttPreparedStatement statement = remote.prepareStatement(sql);
				statement.con = this;
				return statement;
			}
			catch (RemoteException e) 
			{
				throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
			}
		}
		if (isClosed())
			throw new SQLException("The connection is closed" ,"Connection has been closed", SQLState.C_Connection_IS_CLOSED);
		return new HxttPreparedStatement(this, sql);
	}
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException 
	{
		if (remote != null) 
		{
			try 
			{
				HxttPreparedStatement statement = new HxttPreparedStatement(remote.prepareStatement(sql, resultSetType, resultSetConcurrency));
				statement.con = this;
				return statement;
			}
			catch (RemoteException e) 
			{
				throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
			}
		}	
		if (isClosed())
			throw new SQLException("The connection is closed" ,"Connection has been closed", SQLState.C_Connection_IS_CLOSED);
		return new HxttPreparedStatement(this, sql, resultSetType, resultSetConcurrency);
	}
	public void rollback() throws SQLException 
	{
		if (remote == null)
			return;
		try 
		{
			remote.rollback();
		}
		catch (RemoteException e) 
		{
			throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
		}
	}
	public void setAutoClose(boolean autoClose) throws SQLException 
	{
	}
	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		// Locally only the flag is stored, for getAutoCommit to return.
		if (remote == null)
		{
			this.autoCommit = autoCommit;
			return;
		}
		try 
		{
			remote.setAutoCommit(autoCommit);
		}
		catch (RemoteException e) 
		{
			throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
		}
	}
	public void setCatalog(String catalog) throws SQLException 
	{
		if (remote == null)
		{
			this.catalog = catalog;
			return;
		}
		try 
		{
			remote.setCatalog(catalog);
		}
		catch (RemoteException e) 
		{
			throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
		}
	}
	public void setReadOnly(boolean readOnly) throws SQLException 
	{
		if (remote == null)
			this.readOnly = readOnly;
		else 
		{
			try 
			{
				remote.setReadOnly(readOnly);
			}
			catch (RemoteException e) 
			{
				throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
			}
		}
	}
	public void setTransactionIsolation(int isolation) throws SQLException
	{
		if (remote == null)
		{
			this.isolation = isolation;
			return;
		}
		try 
		{
			remote.setTransactionIsolation(isolation);			
		}
		catch (RemoteException e) 
		{
			throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
		}
	}
	public void setTypeMap(Map typeMap) throws SQLException 
	{
		if (remote != null)
		{
			try 
			{
				remote.setTypeMap(typeMap);
			}
			catch (RemoteException e) 
			{
				throw new SQLException(e.toString() ,"Remote database access", SQLState.C_Remote_Database_Access);
			}
		}
		else 
			this.typeMap = typeMap;
	}
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		// Holdability is dropped, since cursors are always held over commit, as getHoldability
		// reports.
		return createStatement(resultSetType, resultSetConcurrency);
	}
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return prepareStatement(sql, resultSetType, resultSetConcurrency);
	}
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return prepareCall(sql, resultSetType, resultSetConcurrency);
	}
	/**
	 * The engine returns no generated keys, so the key arguments are not used.
	 */
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
	{
		return prepareStatement(sql);
	}
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
	{
		// The column indexes are ignored, just like the generated-keys flag.
		return prepareStatement(sql);
	}
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
	{
		return prepareStatement(sql);
	}
	private static SQLException notSupported(String method)
	{
		// Returns the exception instead of throwing it, so each caller writes throw
		// notSupported(...) and methods with return values still end in a throw. The
		// SQLFeatureNotSupportedException is an SQLException subtype carrying the data-exception
		// state.
		return new java.sql.SQLFeatureNotSupportedException("Connection." + method + " isn't supported now", "Data exception", SQLState.C_Data_Exception);
	}
	public java.sql.Savepoint setSavepoint() throws SQLException
	{
		throw notSupported("setSavepoint");
	}
	public java.sql.Savepoint setSavepoint(String name) throws SQLException
	{
		throw notSupported("setSavepoint");
	}
	public void rollback(java.sql.Savepoint savepoint) throws SQLException
	{
		throw notSupported("rollback");
	}
	public void releaseSavepoint(java.sql.Savepoint savepoint) throws SQLException
	{
		throw notSupported("releaseSavepoint");
	}
	/**
	 * commit does nothing locally, so result sets stay open across it.
	 */
	public int getHoldability() throws SQLException
	{
		return java.sql.ResultSet.HOLD_CURSORS_OVER_COMMIT;
	}
	public void setHoldability(int holdability) throws SQLException
	{
		// Any other holdability is rejected; passing HOLD_CURSORS_OVER_COMMIT is accepted and
		// changes nothing.
		if (holdability != java.sql.ResultSet.HOLD_CURSORS_OVER_COMMIT)
			throw notSupported("setHoldability");
	}
	public java.sql.Clob createClob() throws SQLException
	{
		throw notSupported("createClob");
	}
	public java.sql.Blob createBlob() throws SQLException
	{
		throw notSupported("createBlob");
	}
	public java.sql.NClob createNClob() throws SQLException
	{
		throw notSupported("createNClob");
	}
	public java.sql.SQLXML createSQLXML() throws SQLException
	{
		throw notSupported("createSQLXML");
	}
	public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException
	{
		throw notSupported("createArrayOf");
	}
	public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException
	{
		throw notSupported("createStruct");
	}
	public boolean isValid(int timeout) throws SQLException
	{
		// The timeout is ignored; in remote mode a RemoteException from isClosed surfaces as an
		// SQLException rather than a false result.
		return !isClosed();
	}
	/**
	 * The engine keeps no client info.
	 */
	public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException
	{
		// A null map is passed as the failed-properties argument of the exception.
		throw new java.sql.SQLClientInfoException("Connection.setClientInfo isn't supported now", null);
	}
	public void setClientInfo(Properties properties) throws java.sql.SQLClientInfoException
	{
		throw new java.sql.SQLClientInfoException("Connection.setClientInfo isn't supported now", null);
	}
	public String getClientInfo(String name) throws SQLException
	{
		// Any name gives null because no client info is kept.
		return null;
	}
	public Properties getClientInfo() throws SQLException
	{
		// Each call returns a new empty Properties, so changes a caller makes to it are lost.
		return new Properties();
	}
	/**
	 * Schemas are subdirectories named in each statement; the connection keeps no current schema.
	 */
	public void setSchema(String schema) throws SQLException
	{
	}
	public String getSchema() throws SQLException
	{
		return null;
	}
	public void abort(java.util.concurrent.Executor executor) throws SQLException
	{
		// The executor is ignored and close runs at once on the calling thread, taking the same
		// local or remote path as close.
		close();
	}
	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException
	{
		throw notSupported("setNetworkTimeout");
	}
	public int getNetworkTimeout() throws SQLException
	{
		// Zero is the JDBC value for no timeout, consistent with setNetworkTimeout being refused.
		return 0;
	}
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Only this object itself can be unwrapped: unwrap(Connection.class) returns this, and
		// unwrap of an unrelated interface throws.
		if (iface.isInstance(this))
			return iface.cast(this);
		throw new SQLException("Not a wrapper for " + iface.getName(), "Data exception", SQLState.C_Data_Exception);
	}
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface.isInstance(this);
	}
}
