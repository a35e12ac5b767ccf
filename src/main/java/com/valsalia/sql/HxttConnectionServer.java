/*
 * Server side of the remote connection: it wraps an ordinary JDBC Connection in a
 * UnicastRemoteObject and answers HxttConnectionInterface calls by delegating to it. Statements,
 * prepared statements and metadata come back wrapped in their own server objects. The no-argument
 * createStatement and one-argument prepareStatement also wrap those in client-side HxttStatement
 * or HxttPreparedStatement, while the typed overloads return the server objects directly. The
 * wrapped connection is closed by close, by finalize, and when RMI reports through unreferenced
 * that no clients remain.
 */
package com.valsalia.sql;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Map;

/**
 * This class exports a Connection for access by other clients
 * .
 */
public class HxttConnectionServer extends UnicastRemoteObject implements HxttConnectionInterface, Unreferenced
{
  /**
   * Set once by the constructor; the delegating methods use it without a null test, and only
   * close, finalize and unreferenced check it.
   */
  private Connection connection = null;
  
  public HxttConnectionServer(Connection con) throws RemoteException
  {
    // The UnicastRemoteObject constructor exports this object on an anonymous port; export failure
    // surfaces as RemoteException.
    super();
    connection = con;
  }
  public void clearWarnings() throws SQLException,RemoteException  
  {
      connection.clearWarnings();
	}
  public void close() throws SQLException, RemoteException
  {
    if (connection != null) connection.close();
    // After closing, a garbage collection is requested.
    Runtime.getRuntime().gc();    
  }
  public void commit() throws SQLException,RemoteException
  {
    connection.commit();
  }
  public HxttStatement createStatement() throws SQLException,RemoteException
  {
    // The statement server is wrapped in a client-side HxttStatement here, which the caller then
    // relinks to its own connection.
    return new HxttStatement(new HxttStatementServer(connection.createStatement()));
  }
	public HxttStatementInterface createStatement(int resultSetType, int resultSetConcurrency) throws SQLException,RemoteException
  {
    return new HxttStatementServer(connection.createStatement(resultSetType, resultSetConcurrency));
  } 
  public  void finalize() throws Exception 
  {
    if (connection != null) connection.close();
  }  
  public boolean getAutoCommit() throws SQLException,RemoteException
  {
    return connection.getAutoCommit();
  }
  public String getCatalog() throws SQLException,RemoteException
  {
    return connection.getCatalog();
  }
  public HxttDatabaseMetaDataInterface getMetaData() throws SQLException,RemoteException
  {
    return new HxttDatabaseMetaDataServer(connection.getMetaData());
  }
  public int getTransactionIsolation() throws SQLException,RemoteException
  {
    return connection.getTransactionIsolation();
  }
  public Map getTypeMap() throws SQLException,RemoteException
  {
    return connection.getTypeMap();
  }
  public SQLWarning getWarnings() throws SQLException,RemoteException
  {
    return connection.getWarnings();
  }
  public boolean isClosed() throws SQLException,RemoteException
  {
    return connection.isClosed();
  }
  public boolean isReadOnly() throws SQLException,RemoteException
  {
    return connection.isReadOnly();
  }
  public String nativeSQL(String sql) throws SQLException,RemoteException
  {
    return connection.nativeSQL(sql);
  } 
	public HxttCallableStatementInterface prepareCall(String sql) throws SQLException,RemoteException
	{
		return null;
	}
	public HxttCallableStatementInterface prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException,RemoteException
	{
		return null;
	}
  public HxttPreparedStatement prepareStatement(String sql) throws SQLException,RemoteException
  {
    // Same double wrapping as createStatement: the server object inside a client-side
    // HxttPreparedStatement.
    return new HxttPreparedStatement(new HxttPreparedStatementServer(connection.prepareStatement(sql)));
  }  
	public HxttPreparedStatementInterface prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException,RemoteException
  {
    return new HxttPreparedStatementServer(connection.prepareStatement(sql, resultSetType, resultSetConcurrency));
  }  
  public void rollback() throws SQLException,RemoteException
  {
    connection.rollback();
  }
  public void setAutoCommit(boolean autoCommit) throws SQLException,RemoteException
  {
    connection.setAutoCommit( autoCommit);
  }
  public void setCatalog(String catalog) throws SQLException,RemoteException
  {
    connection.setCatalog(catalog);
  }
  public void setReadOnly(boolean readOnly) throws SQLException,RemoteException
  {
    connection.setReadOnly( readOnly);
  }
  public void setTransactionIsolation (int level) throws SQLException,RemoteException
  {
    connection.setTransactionIsolation(level);
  }
  public void setTypeMap(Map typemap) throws SQLException,RemoteException
  {
    connection.setTypeMap(typemap);
  }
  public void unreferenced()
  {
     try
     {
       // RMI calls this once no client holds a live reference; errors cannot be thrown to anyone
       // here, so only their message is printed to standard error before a garbage collection is
       // requested.
       if (connection != null) connection.close();
     } catch (Exception e)
     {
       System.err.println(e.getMessage());
     }
     Runtime.getRuntime().gc();     
  }
}
