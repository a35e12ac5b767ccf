/*
 * Runs on the server side of the remote link. Each HxttPreparedStatementInterface method is passed
 * straight to a wrapped PreparedStatement, and SQLExceptions go back to the caller without being
 * caught here. The three stream setters receive arrays from the client and rebuild a stream over
 * them, a ByteArrayInputStream or a CharArrayReader, before calling the wrapped statement with the
 * same length. The base HxttStatementServer gets the same statement, and unreferenced asks the JVM
 * for a garbage collection once the RMI runtime reports that no remote references remain.
 */
package com.valsalia.sql;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * used for server, java.rmi does not support java.io.Reader
 */
public class HxttPreparedStatementServer extends HxttStatementServer implements HxttPreparedStatementInterface, Unreferenced {
    /**
     * Same object that is given to the base constructor, kept here with its PreparedStatement type
     * for the parameter and execution methods.
     */
    private PreparedStatement statement2;

    public HxttPreparedStatementServer(PreparedStatement statement2) throws RemoteException {
        // The same statement goes to the base server, so both layers act on one underlying
        // statement.
        super(statement2);
        this.statement2 = statement2;
    }

    @Override
    public void addBatch() throws RemoteException, SQLException {
        statement2.addBatch();
    }

    @Override
    public void clearParameters() throws RemoteException, SQLException {
        statement2.clearParameters();
    }

    @Override
    public boolean execute() throws RemoteException, SQLException {
        return statement2.execute();
    }

    @Override
    public ResultSet executeQuery() throws RemoteException, SQLException {
        return statement2.executeQuery();
    }

    @Override
    public int executeUpdate() throws RemoteException, SQLException {
        return statement2.executeUpdate();
    }

    @Override
    public ResultSetMetaData getMetaData() throws RemoteException, SQLException {
        // Returns whatever the wrapped statement reports. For a local HxttPreparedStatement that
        // is null until execute or executeQuery has produced a ResultSet.
        return statement2.getMetaData();
    }

    @Override
    public void setArray(int i, Array x) throws RemoteException, SQLException {
        statement2.setArray(i, x);
    }

    @Override
    public void setAsciiStream(int parameterIndex, byte[] x, int length) throws RemoteException, SQLException {
        // The array holds what the client read. A local HxttPreparedStatement reads length bytes
        // back, so a 10-byte array with length 10 arrives whole, while a shorter array leaves
        // trailing zero bytes.
        statement2.setAsciiStream(parameterIndex, new ByteArrayInputStream(x), length);
    }

    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws RemoteException, SQLException {
        statement2.setBigDecimal(parameterIndex, x);
    }

    @Override
    public void setBinaryStream(int parameterIndex, byte[] x, int length) throws RemoteException, SQLException {
        // Rebuilt in the same way as setAsciiStream, for binary data.
        statement2.setBinaryStream(parameterIndex, new ByteArrayInputStream(x), length);
    }

    @Override
    public void setBlob(int i, Blob x) throws RemoteException, SQLException {
        statement2.setBlob(i, x);
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) throws RemoteException, SQLException {
        statement2.setBoolean(parameterIndex, x);
    }

    @Override
    public void setByte(int parameterIndex, byte x) throws RemoteException, SQLException {
        statement2.setByte(parameterIndex, x);
    }

    @Override
    public void setBytes(int parameterIndex, byte[] x) throws RemoteException, SQLException {
        statement2.setBytes(parameterIndex, x);
    }

    @Override
    public void setCharacterStream(int parameterIndex, char[] reader, int length) throws RemoteException, SQLException {
        // The char array arrives in place of a Reader and is wrapped in a CharArrayReader, so the
        // wrapped statement reads it like any other reader.
        statement2.setCharacterStream(parameterIndex, new CharArrayReader(reader), length);
    }

    @Override
    public void setClob(int i, Clob x) throws RemoteException, SQLException {
        statement2.setClob(i, x);
    }

    @Override
    public void setDate(int parameterIndex, Date x) throws RemoteException, SQLException {
        statement2.setDate(parameterIndex, x);
    }

    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws RemoteException, SQLException {
        // Type codes and calendars reach the wrapped statement unchanged. A local
        // HxttPreparedStatement then leaves them unused.
        statement2.setDate(parameterIndex, x, cal);
    }

    @Override
    public void setDouble(int parameterIndex, double x) throws RemoteException, SQLException {
        statement2.setDouble(parameterIndex, x);
    }

    @Override
    public void setFloat(int parameterIndex, float x) throws RemoteException, SQLException {
        statement2.setFloat(parameterIndex, x);
    }

    @Override
    public void setInt(int parameterIndex, int x) throws RemoteException, SQLException {
        statement2.setInt(parameterIndex, x);
    }

    @Override
    public void setLong(int parameterIndex, long x) throws RemoteException, SQLException {
        statement2.setLong(parameterIndex, x);
    }

    @Override
    public void setNull(int parameterIndex, int sqlType) throws RemoteException, SQLException {
        statement2.setNull(parameterIndex, sqlType);
    }

    @Override
    public void setNull(int paramIndex, int sqlType, String typeName) throws RemoteException, SQLException {
        statement2.setNull(paramIndex, sqlType, typeName);
    }

    @Override
    public void setObject(int parameterIndex, Object x) throws RemoteException, SQLException {
        statement2.setObject(parameterIndex, x);
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws RemoteException, SQLException {
        statement2.setObject(parameterIndex, x, targetSqlType);
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws RemoteException, SQLException {
        statement2.setObject(parameterIndex, x, targetSqlType, scale);
    }

    @Override
    public void setRef(int i, Ref x) throws RemoteException, SQLException {
        statement2.setRef(i, x);
    }

    @Override
    public void setShort(int parameterIndex, short x) throws RemoteException, SQLException {
        statement2.setShort(parameterIndex, x);
    }

    @Override
    public void setString(int parameterIndex, String x) throws RemoteException, SQLException {
        statement2.setString(parameterIndex, x);
    }

    @Override
    public void setTime(int parameterIndex, Time x) throws RemoteException, SQLException {
        statement2.setTime(parameterIndex, x);
    }

    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws RemoteException, SQLException {
        statement2.setTime(parameterIndex, x, cal);
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws RemoteException, SQLException {
        statement2.setTimestamp(parameterIndex, x);
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws RemoteException, SQLException {
        statement2.setTimestamp(parameterIndex, x, cal);
    }

    //for Unreferenced
    public void unreferenced() {
        // The RMI runtime calls unreferenced once no client holds a remote reference to this
        // object. Runtime.gc only requests a collection from the JVM.
        Runtime.getRuntime().gc();
    }
}
