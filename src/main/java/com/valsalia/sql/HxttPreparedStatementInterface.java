/*
 * Declares the remote form of a prepared statement: HxttPreparedStatement forwards to it, and
 * HxttPreparedStatementServer implements it. It extends HxttStatementInterface with the parameter,
 * execution and batch methods. Each method declares RemoteException besides SQLException, and the
 * client turns that RemoteException into an SQLException. Stream setters take an already-read
 * array and its length instead of a stream.
 */
package com.valsalia.sql;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Annotation of this Interface the same to the java.sql.PreparedStatement,
 * but some methods use the java base type not JDBC type, and this interface is remote.
 * All methods may throw <code>RemoteException</code>.
 */
public interface HxttPreparedStatementInterface extends HxttStatementInterface {
    /**
     * The server implements this with the wrapped statement's addBatch, so the batch is kept on
     * the server side.
     */
    public void addBatch() throws RemoteException, SQLException;

    public void clearParameters() throws RemoteException, SQLException;

    public boolean execute() throws RemoteException, SQLException;

    public ResultSet executeQuery() throws RemoteException, SQLException;

    public int executeUpdate() throws RemoteException, SQLException;

    /**
     * The client returns this result unchanged from its own getMetaData.
     */
    public ResultSetMetaData getMetaData() throws RemoteException, SQLException;

    public void setArray(int i, Array x) throws RemoteException, SQLException;


    /*
     * Sets the designated parameter to the given input stream.
     */
    public void setAsciiStream(int parameterIndex, byte[] x, int length) throws RemoteException, SQLException;

    /**
     * The value travels as it is; the server passes it to the wrapped statement's setBigDecimal.
     */
    public void setBigDecimal(int parameterIndex, java.math.BigDecimal x) throws RemoteException, SQLException;

    /*
     * Sets the designated parameter to the given input stream.
     */
    public void setBinaryStream(int parameterIndex, byte[] x, int length) throws RemoteException, SQLException;

    public void setBlob(int i, Blob x) throws RemoteException, SQLException;

    public void setBoolean(int parameterIndex, boolean x) throws RemoteException, SQLException;

    public void setByte(int parameterIndex, byte x) throws RemoteException, SQLException;

    /**
     * A byte array travels as a plain array, the same type that setAsciiStream and setBinaryStream
     * use for stream contents.
     */
    public void setBytes(int parameterIndex, byte x[]) throws RemoteException, SQLException;

    /*
     * Sets the designated parameter to the given character stream.
     */
    public void setCharacterStream(int parameterIndex, char[] reader, int length) throws RemoteException, SQLException;

    public void setClob(int i, Clob x) throws RemoteException, SQLException;

    public void setDate(int parameterIndex, Date x) throws RemoteException, SQLException;


    /**
     * The Calendar is sent along, and the server hands it to the wrapped statement's setDate.
     */
    public void setDate(int parameterIndex, Date x, Calendar cal) throws RemoteException, SQLException;

    public void setDouble(int parameterIndex, double x) throws RemoteException, SQLException;


    public void setFloat(int parameterIndex, float x) throws RemoteException, SQLException;

    public void setInt(int parameterIndex, int x) throws RemoteException, SQLException;

    public void setLong(int parameterIndex, long x) throws RemoteException, SQLException;


    /**
     * The type code is carried to the server, which passes it to the wrapped statement's setNull.
     */
    public void setNull(int parameterIndex, int sqlType) throws RemoteException, SQLException;


    public void setNull(int paramIndex, int sqlType, String typeName) throws RemoteException, SQLException;

    public void setObject(int parameterIndex, Object x) throws RemoteException, SQLException;

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws RemoteException, SQLException;

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws RemoteException, SQLException;

    public void setRef(int i, Ref x) throws RemoteException, SQLException;

    public void setShort(int parameterIndex, short x) throws RemoteException, SQLException;

    public void setString(int parameterIndex, String x) throws RemoteException, SQLException;

    public void setTime(int parameterIndex, Time x) throws RemoteException, SQLException;

    public void setTime(int parameterIndex, Time x, Calendar cal) throws RemoteException, SQLException;

    public void setTimestamp(int parameterIndex, Timestamp x) throws RemoteException, SQLException;

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws RemoteException, SQLException;

}
