/*
 * Remote contract that a connection server exports so a client-side connection can forward calls
 * over RMI. It extends Remote, and every method declares RemoteException beside SQLException. The
 * methods mirror the Connection operations.
 */
package com.valsalia.sql;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Map;

public abstract interface HxttConnectionInterface extends Remote
{
	public void clearWarnings() throws SQLException,RemoteException;
	public void close() throws SQLException,RemoteException;	
	public void commit() throws SQLException,RemoteException;	
	/**
	 * The statement factories differ in return type: this one and the single-argument
	 * prepareStatement return client-side HxttStatement or HxttPreparedStatement objects, while
	 * the overloads taking result-set type and concurrency return bare interfaces that the caller
	 * must wrap, as HxttConnection does.
	 */
	public HxttStatement createStatement() throws SQLException,RemoteException;	
	public HxttStatementInterface createStatement(int resultSetType, int resultSetConcurrency) throws SQLException,RemoteException;
	public boolean getAutoCommit() throws SQLException,RemoteException;	
	public String getCatalog() throws SQLException,RemoteException;	
	public HxttDatabaseMetaDataInterface getMetaData() throws SQLException,RemoteException;	
	public int getTransactionIsolation() throws SQLException,RemoteException;
	public Map getTypeMap() throws SQLException,RemoteException;
	public SQLWarning getWarnings() throws SQLException,RemoteException;	
	public boolean isClosed() throws SQLException,RemoteException;
	public boolean isReadOnly() throws SQLException,RemoteException;
	public String nativeSQL(String sql) throws SQLException,RemoteException;
	public HxttCallableStatementInterface prepareCall(String sql) throws SQLException,RemoteException;
	public HxttCallableStatementInterface prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException,RemoteException;
	public HxttPreparedStatement prepareStatement(String sql) throws SQLException,RemoteException;
	public HxttPreparedStatementInterface prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException,RemoteException;
	public void rollback() throws SQLException,RemoteException;	
	public void setAutoCommit(boolean autoCommit) throws SQLException,RemoteException;	
	public void setCatalog(String catalog) throws SQLException,RemoteException;	
	public void setReadOnly(boolean readOnly) throws SQLException,RemoteException;	
	public void setTransactionIsolation(int level) throws SQLException,RemoteException;
	public void setTypeMap(Map typemap) throws SQLException,RemoteException;
}
