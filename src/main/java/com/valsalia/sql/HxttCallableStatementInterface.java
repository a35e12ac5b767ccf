/*
 * Declares the out-parameter side of a callable statement: registering output parameters by index
 * and SQL type, reading them back as typed values, and checking whether the last value read was
 * SQL NULL. It extends the prepared-statement interface, and every method declares RemoteException
 * beside SQLException so that an RMI-exported implementation can satisfy it.
 */
package com.valsalia.sql;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public abstract interface HxttCallableStatementInterface  extends HxttPreparedStatementInterface
{
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException, RemoteException;
	public boolean getBoolean(int parameterIndex) throws SQLException, RemoteException;
	public byte getByte(int parameterIndex) throws SQLException, RemoteException;
	public byte[] getBytes(int parameterIndex) throws SQLException, RemoteException;
	public Date getDate(int parameterIndex) throws SQLException, RemoteException;
	public double getDouble(int parameterIndex) throws SQLException, RemoteException;
	public float getFloat(int parameterIndex) throws SQLException, RemoteException;
	public int getInt(int parameterIndex) throws SQLException, RemoteException;
	public long getLong(int parameterIndex) throws SQLException, RemoteException;
	public Object getObject(int parameterIndex) throws SQLException, RemoteException;
	public short getShort(int parameterIndex) throws SQLException, RemoteException;
	public String getString(int parameterIndex) throws SQLException, RemoteException;
	public Time getTime(int parameterIndex) throws SQLException, RemoteException;
	public Timestamp getTimestamp(int parameterIndex) throws SQLException, RemoteException;
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException, RemoteException;
	/**
	 * The scale form carries how many digits after the decimal point a numeric out parameter
	 * should keep.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale)  throws SQLException, RemoteException;
	/**
	 * As in JDBC, this refers only to the most recent get call, so it must be asked right after
	 * that call.
	 */
	public boolean wasNull() throws SQLException, RemoteException;
}
