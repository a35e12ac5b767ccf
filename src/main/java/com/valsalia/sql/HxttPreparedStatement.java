/*
 * Serves a JDBC prepared statement in one of two modes, picked by the constructor. In local mode,
 * prepare parses the SQL text once into compiledStatement and turns its parameter markers into an
 * array of ColumnExpression objects. The set methods store values into that array through
 * setParameter and toParameterIndex. Each execute method first checks that every parameter has a
 * value or a default, then hands compiledStatement to the base statement's engine with a mode
 * number. In remote mode, each method that has a remote counterpart forwards to an
 * HxttPreparedStatementInterface and rethrows a RemoteException as an SQLException; stream
 * arguments are first read into arrays because the remote methods take arrays.
 */
package com.valsalia.sql;

import com.valsalia.expr.ColumnExpression;
import com.valsalia.text.ObjectList;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;

/**
 Implements a PreparedStatement class.

 @see com.valsalia.sql.HxttStatement
 */
public class HxttPreparedStatement extends HxttStatement implements PreparedStatement {

    /**
     * Non-null only when the remote constructor built this object. Each method that tests it
     * forwards to this object instead of using the local fields below, which then stay null.
     */
    private HxttPreparedStatementInterface remoteStatement2 = null;

    /**
     * SQL text given to prepare, used for parsing and in the executeQuery error message. It hides
     * the base class field of the same name, which is why the engine is reached as super.sql.
     */
    private String sql = null;

    /**
     * Parameter markers in the order the parser listed them, so JDBC index 1 is element 0. It is
     * null when the parsed statement has no parameter entry, and close sets it back to null.
     */
    private ColumnExpression[] parameters = null;

    /**
     * Parsed form of sql from HxttSQL.parseSql. Element 0 is a Hashtable in which prepare looks up
     * the parameters, and the whole list is passed to every local execution.
     */
    private ObjectList compiledStatement = null;

    /**
     * Metadata of the ResultSet last produced by execute or executeQuery. executeUpdate leaves it
     * unchanged, so getMetaData reports null until one of those two has produced a ResultSet.
     */
    private ResultSetMetaData resultSetMetaData = null;

    /**
     Constructor for a local connection.

     @param connection The connection to a database.
     @param sql        The sql statement.
     @see java.sql.PreparedStatement sql syntax
     */
    public HxttPreparedStatement(HxttConnection connection, String sql) throws SQLException {
        super(connection);
        // Parsing uses the connection's character set. Any SQLException thrown while preparing
        // propagates out of the constructor, so no statement object is returned.
        prepare(sql, connection.getCharSet());
    }

    /**
     Constructor for a local connection.

     @param connection The connection to a database.
     @param sql        The sql statement.
     @see java.sql.PreparedStatement sql syntax
     */
    public HxttPreparedStatement(HxttConnection connection, String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        super(connection, resultSetType, resultSetConcurrency);
        // Same as the two-argument constructor, except that the result set type and concurrency go
        // to the base statement before the SQL is prepared.
        prepare(sql, connection.getCharSet());
    }

    /**
     Constructor for a remote connection.

     @param remoteStatement2 the remote statement that all calls are forwarded to
     @see java.sql.PreparedStatement sql syntax
     */
    public HxttPreparedStatement(HxttPreparedStatementInterface remoteStatement2) {
        super(remoteStatement2);
        // prepare is not called here, so sql, compiledStatement and parameters stay null. Each
        // method routes to remoteStatement2 before it would touch them.
        this.remoteStatement2 = remoteStatement2;
    }

    /**
     Adds a set of parameters to this <code>PreparedStatement</code> object's
     batch of commands.
     <p/>
     <p><B>Note:</B> that this method adds a set of paremeters to
     the batch, but does not add a command.

     @exception java.sql.SQLException - if something wrong.
     */
    public void addBatch() throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.addBatch();
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            // checkParameters(true) throws on a parameter that has neither a value nor a default,
            // so the body runs only once every parameter is usable.
            if (checkParameters(true)) {
                // The current values are queued, because the parameters keep receiving values for
                // the next row; executeBatchEntry binds them again.
                Object[] values = new Object[parameters == null ? 0 : parameters.length];
                // Only the values are copied, into a fresh array. For example, with values 7 and
                // "a" the entry is {7, "a"}, and a later setInt(1, 8) does not change that entry.
                for (int i = 0; i < values.length; i++) values[i] = parameters[i].getValue();
                batchSqls.add(values);
            }
        }
    }

    /**
     Clears the current parameter values immediately.
     <p><P>In general, parameter values remain in force for repeated use of a
     Statement. Setting a parameter value automatically clears its
     previous value.

     @throws java.sql.SQLException if a database access error occurs
     */
    public void clearParameters() throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.clearParameters();
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            // The parameter array itself is kept and only each value is replaced with null, so the
            // statement can be filled and executed again.
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    parameters[i].setValue((Object) null);
                }
            }
        }
    }

    public void close() throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.close();
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            // The local values and the array are dropped before the base close runs; afterwards
            // parameters is null.
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    parameters[i].setValue(null);
                    parameters[i].setValue((Object) null);
                    parameters[i] = null;
                }
                parameters = null;
            }
            super.close();
        }
    }

    /**
     Execute the prepared  statement

     @return true if the next result is a ResultSet object;
     false if it is an update count or there are no more results
     @throws java.sql.SQLException if  there is something wrong.
     @see #executeQuery() executeQuery
     @see #executeUpdate() executeUpdate
     @see #close() close
     @see #getResultSet() getResultSet
     @see #getUpdateCount() getUpdateCount
     */
    public boolean execute() throws SQLException {
        if (remoteStatement2 != null) {
            try {
                return remoteStatement2.execute();
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            // checkParameters(true) either throws or returns true, so its result is not needed
            // here.
            checkParameters(true);
            // mode 0: any kind of statement
            Object[] execResult = super.sql.execute(compiledStatement, 0, this);
            // A first result that is a count becomes the update count, as in HxttStatement.execute.
            updateCount = execResult != null && execResult[0] instanceof Integer ? ((Integer) execResult[0]).intValue() : -1;
            // The first element decides the answer. For example, [ResultSet, Integer 3] gives
            // updateCount -1 and returns true, [Integer 3] gives updateCount 3 and returns false,
            // and a null result gives -1 and false.
            if (execResult != null) {
                for (int i = 0; i < execResult.length; i++) {
                    // Every ResultSet is registered under the openResultSets lock so the base
                    // statement can track and close it.
                    if (execResult[i] instanceof ResultSet) synchronized (resultSets) {
                        resultSets.add(execResult[i]);
                    }
                }
                if (execResult[0] instanceof ResultSet) {
                    // The metadata is cached here so that getMetaData can answer after the
                    // statement has run.
                    resultSetMetaData = ((ResultSet) execResult[0]).getMetaData();
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     Execute the prepared statement

     @return A ResultSet object that contains the data > produced by the query; never null
     @throws java.sql.SQLException if the execution returns no ResultSet.
     @see #executeUpdate() executeUpdate
     @see #execute() execute
     @see #close() close
     @see #getResultSet() getResultSet
     */
    public ResultSet executeQuery() throws SQLException {
        if (remoteStatement2 != null) {
            try {
                return remoteStatement2.executeQuery();
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            checkParameters(true);
            // mode 1: query
            Object[] execResult = super.sql.execute(compiledStatement, 1, this);
            ResultSet resultSet = null;
            if (execResult != null) {
                for (int i = 0; i < execResult.length; i++) {
                    // The first ResultSet is kept as the return value, and every other element,
                    // counts and later ResultSets alike, goes into resultSets. For example,
                    // [Integer 2, RS a, RS b] returns a and registers 2 and b.
                    if ((resultSet != null) || !(execResult[i] instanceof ResultSet)) {
                        synchronized (resultSets) {
                            resultSets.add(execResult[i]);
                        }
                    } else {
                        resultSet = (ResultSet) execResult[i];
                    }
                }
            }
            // Having no ResultSet anywhere, including a null result, ends in an SQLException with
            // the no-data state and the SQL text.
            if (resultSet == null) {
                throw new SQLException("Can't get a ResultSet after executed the preparedStatement '" + sql + "'.",
                        "No data", SQLState.C_No_Data);
            } else {
                resultSetMetaData = resultSet.getMetaData();
                return resultSet;
            }
        }
    } //end of executeQuery

    /**
     Executes the SQL statement in this <code>PreparedStatement</code> object,
     which must be an SQL Data Manipulation Language (DML) statement, such as <code>INSERT</code>, <code>UPDATE</code> or
     <code>DELETE</code>; or an SQL statement that returns nothing, such as a DDL statement.

     @return either the row count for <code>INSERT</code>, <code>UPDATE</code>
     or <code>DELETE</code>; or 0 for SQL statements that return nothing
     @throws java.sql.SQLException if  there is something wrong.
     @see #executeQuery() executeQuery
     @see #execute() execute
     @see #close() close
     @see #getResultSet() getResultSet
     */
    public int executeUpdate() throws SQLException {
        if (remoteStatement2 != null) {
            try {
                return remoteStatement2.executeUpdate();
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            checkParameters(true);
            // mode 3: update
            Object[] execResult = super.sql.execute(compiledStatement, 3, this);
            if (execResult != null) {
                // Only the first Integer element counts: [ResultSet, Integer 5, Integer 2] returns
                // 5. Other elements are neither returned nor added to resultSets.
                for (int i = 0; i < execResult.length; i++) {
                    if (execResult[i] instanceof Integer) {
                        return ((Integer) execResult[i]).intValue();
                    }
                }
                // A result with no Integer element at all, like a null result, reports 0.
                return (0);
            } else {
                return (0);
            }
        }
    }

    /*
      Returns the metadata of the last ResultSet produced by this statement,
      or null if no ResultSet has been produced yet.
    */
    public ResultSetMetaData getMetaData() throws SQLException {
        if (remoteStatement2 != null) {
            try {
                return remoteStatement2.getMetaData();
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            return resultSetMetaData;
        }
    }

    /*-----------------------
      for this statement only
      -----------------------*/

    private int toParameterIndex(int param) throws SQLException {
        // Valid indexes run from 1 to parameters.length. With three parameters, 3 maps to element
        // 2, while 0 or 4 throws with the invalid-parameter-value state.
        if (param < 1) {
            throw new SQLException("ParameterIndex - the first parameter is 1, the second is 2, .. but " +
                    "you have used " + param, "Invalid parameter value", SQLState.C_Invalid_Parameter_Value);
        }
        if (param > parameters.length) {
            throw new SQLException("ParameterIndex is from 1 to " + parameters.length + ", but " +
                    "you have used " + param, "Invalid parameter value", SQLState.C_Invalid_Parameter_Value);
        }
        //for example, set value for parameters #1 is set param 1 == param[0], so
        return param - 1;
    }

    /**
     * Each parameter must either give a non-null result from getValue, called with 601 and the
     * connection's character set, or have a default. The first one that fails either throws,
     * naming its 1-based position ("Please set value for parameter 2." for the second), or makes
     * the method return false. Having no parameters at all counts as valid.
     */
    private boolean checkParameters(boolean throwException) throws SQLException {
        if (parameters != null) {
            //parameters check
            for (int i = 0; i < parameters.length; i++) {
                if ((parameters[i].getValue(601, con.getCharSet()) == null) &&
                        !(parameters[i].hasDefault())) {
                    if (throwException) {
                        throw new SQLException("Please set value for parameter " + (i + 1) + ".",
                                "Invalid parameter value", SQLState.C_Invalid_Parameter_Value);
                    } else {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }

    private void prepare(String sql, String charSet) throws SQLException {
        // sql is stored before parsing, so if parseSql throws, only this field has changed.
        this.sql = sql;
        this.compiledStatement = HxttSQL.parseSql(this.sql, charSet);
        Hashtable tmp = (Hashtable) this.compiledStatement.get(0);
        // entry 109 holds the parameter expressions of the parsed statement
        ObjectList parameters = (ObjectList) tmp.get(new Integer(109));
        // Without that entry the parameters field stays null, which checkParameters treats as
        // nothing to check.
        if (parameters != null) {
            this.parameters = new ColumnExpression[parameters.size()];
            // The local list hides the field, hence this.parameters. List order fixes the
            // numbering, so list element i becomes JDBC parameter i + 1.
            for (int i = 0; i < this.parameters.length; i++) {
                this.parameters[i] = (ColumnExpression) parameters.get(i);
            }
        }
    }

    public void setArray(int i, Array x) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setArray(i, x);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(i, x);
        }
    }


    /**
     * Both modes first read the stream into a byte array of exactly length bytes, since the remote
     * method takes an array and the local parameter stores one. readNBytes stops early only at end
     * of stream and leaves the rest zero: length 10 on a 6-byte stream gives 6 data bytes, then 4
     * zero bytes. A negative length fails at the allocation with NegativeArraySizeException.
     */
    public void setAsciiStream(int index, InputStream stream, int length) throws SQLException {
        if (remoteStatement2 != null) {
            byte[] bytes = new byte[length];
            try {
                stream.readNBytes(bytes, 0, length);
            }
            catch (IOException ex) {
                throw new SQLException(ex.toString(), "System errors", SQLState.C_System_Errors);
            }
            try {
                remoteStatement2.setAsciiStream(index, bytes, length);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            byte[] bytes = new byte[length];
            try {
                stream.readNBytes(bytes, 0, length);
                setParameter(index, bytes);
            }
            catch (IOException ex) {
                throw new SQLException(ex.toString(), "System errors", SQLState.C_System_Errors);
            }
        }
    }


    public void setBigDecimal(int index, BigDecimal value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setBigDecimal(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }


    /**
     * Reads the stream the same way as setAsciiStream. Locally, setAsciiStream, setBinaryStream
     * and setBytes all store a byte array, so the parameter receives the same kind of value from
     * each.
     */
    public void setBinaryStream(int index, InputStream stream, int length) throws SQLException {
        if (remoteStatement2 != null) {
            byte[] bytes = new byte[length];
            try {
                stream.readNBytes(bytes, 0, length);
            }
            catch (IOException ex) {
                throw new SQLException(ex.toString(), "System errors", SQLState.C_System_Errors);
            }
            try {
                remoteStatement2.setBinaryStream(index, bytes, length);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            byte[] bytes = new byte[length];
            try {
                stream.readNBytes(bytes, 0, length);
            }
            catch (IOException ex) {
                throw new SQLException(ex.toString(), "System errors", SQLState.C_System_Errors);
            }
            setParameter(index, bytes);
        }
    }

    public void setBlob(int i, Blob x) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setBlob(i, x);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(i, x);
        }
    }


    public void setBoolean(int index, boolean value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setBoolean(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, new Boolean(value));
        }
    }


    public void setByte(int index, byte value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setByte(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, new Byte(value));
        }
    }


    public void setBytes(int index, byte[] value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setBytes(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }


    /**
     * Reads in a loop, since one read may return fewer chars than asked for. The loop ends at
     * length or when read returns 0 or -1. For example, length 8 with a 5-char reader gives 5
     * chars followed by three zero chars, and the full 8-char array is stored or sent.
     */
    public void setCharacterStream(int index, Reader reader, int length) throws SQLException {
        if (remoteStatement2 != null) {
            char[] chars = new char[length];
            try {
                int offset = 0, count;
                while (offset < length && (count = reader.read(chars, offset, length - offset)) > 0) offset += count;
            }
            catch (IOException ex) {
                throw new SQLException(ex.toString(), "System errors", SQLState.C_System_Errors);
            }
            try {
                remoteStatement2.setCharacterStream(index, chars, length);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            char[] chars = new char[length];
            try {
                int offset = 0, count;
                while (offset < length && (count = reader.read(chars, offset, length - offset)) > 0) offset += count;
            }
            catch (IOException ex) {
                throw new SQLException(ex.toString(), "System errors", SQLState.C_System_Errors);
            }
            setParameter(index, chars);
        }
    }


    public void setClob(int i, Clob x) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setClob(i, x);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(i, x);
        }
    }


    public void setDate(int index, Date value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setDate(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }


    /**
     * The calendar reaches only the remote statement; locally the date is stored exactly as
     * setDate(index, value) would store it.
     */
    public void setDate(int index, Date value, Calendar calendar) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setDate(index, value, calendar);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }


    public void setDouble(int index, double value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setDouble(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, new Double(value));
        }
    }


    public void setFloat(int index, float value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setFloat(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, new Float(value));
        }
    }


    public void setInt(int index, int value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setInt(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, new Integer(value));
        }
    }


    public void setLong(int index, long value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setLong(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, new Long(value));
        }
    }

    /**
     * Locally the SQL type code is not used; the parameter simply receives null.
     */
    public void setNull(int index, int value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setNull(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, null);
        }
    }

    /**
     * The type code and type name are passed on only in remote mode.
     */
    public void setNull(int index, int value, String typeName) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setNull(index, value, typeName);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, null);
        }
    }


    public void setObject(int index, Object value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setObject(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }


    /**
     * sqlType reaches only the remote statement; locally this behaves like setObject(index,
     * value).
     */
    public void setObject(int index, Object value, int sqlType) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setObject(index, value, sqlType);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }


    /**
     * sqlType and scale likewise go only to the remote statement.
     */
    public void setObject(int index, Object value, int sqlType, int scale) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setObject(index, value, sqlType, scale);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }

    /**
     * Common local path of every set method: the 1-based index is checked and converted, then the
     * value is handed to that parameter's setValue as given.
     */
    private void setParameter(int index, Object parameter) throws SQLException {
        parameters[toParameterIndex(index)].setValue(parameter);
    }


    public void setRef(int i, Ref x) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setRef(i, x);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(i, x);
        }
    }

    public void setShort(int index, short value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setShort(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, new Short(value));
        }
    }

    public void setString(int index, String value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setString(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }

    public void setTime(int index, Time value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setTime(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }

    /**
     * As with setDate, the calendar is used only by the remote path.
     */
    public void setTime(int index, Time value, Calendar calendar) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setTime(index, value, calendar);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }

    public void setTimestamp(int index, Timestamp value) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setTimestamp(index, value);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }

    /**
     * The calendar again reaches only the remote statement.
     */
    public void setTimestamp(int index, Timestamp value, Calendar calendar) throws SQLException {
        if (remoteStatement2 != null) {
            try {
                remoteStatement2.setTimestamp(index, value, calendar);
            }
            catch (RemoteException ex) {
                throw new SQLException(ex.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
            }
        } else {
            setParameter(index, value);
        }
    }


    public void setUnicodeStream(int value, InputStream stream, int propertyId) throws SQLException {
        // Throws in both modes, before the remote statement is consulted.
        throw new SQLException("Refuse to support " + "setUnicodeStream" + " (a deprecated API)", "System errors", SQLState.C_System_Errors);
    }

    protected int executeBatchEntry(Object entry) throws SQLException {
        // Takes one Object[] queued by addBatch, writes its values back into the parameters in
        // order and runs the statement as an update, returning its count. The values stay bound
        // afterwards: after replaying entries {1} and {2}, parameter 1 holds 2.
        Object[] values = (Object[]) entry;
        for (int i = 0; i < values.length; i++) parameters[i].setValue(values[i]);
        return executeUpdate();
    }

    public void setAsciiStream(int index, InputStream stream, long length) throws SQLException {
        // The long length is narrowed by an int cast. For example, 3000000000 becomes -1294967296,
        // so the int overload fails with NegativeArraySizeException when it allocates its array.
        setAsciiStream(index, stream, (int) length);
    }

    public void setAsciiStream(int index, InputStream stream) throws SQLException {
        // Without a length there is no size for the buffer that every stream setter fills, so the
        // call is refused.
        throw new SQLFeatureNotSupportedException("setAsciiStream needs a length.");
    }

    public void setBinaryStream(int index, InputStream stream, long length) throws SQLException {
        setBinaryStream(index, stream, (int) length);
    }

    public void setBinaryStream(int index, InputStream stream) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBinaryStream needs a length.");
    }

    public void setCharacterStream(int index, Reader reader, long length) throws SQLException {
        setCharacterStream(index, reader, (int) length);
    }

    public void setCharacterStream(int index, Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException("setCharacterStream needs a length.");
    }

    public void setBlob(int index, InputStream stream, long length) throws SQLException {
        // Routed to setBinaryStream, so locally the parameter holds a byte array read from the
        // stream, not a Blob.
        setBinaryStream(index, stream, (int) length);
    }

    public void setBlob(int index, InputStream stream) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBlob needs a length.");
    }

    public void setClob(int index, Reader reader, long length) throws SQLException {
        // Read as a character stream, so the parameter holds a char array rather than a Clob.
        setCharacterStream(index, reader, (int) length);
    }

    public void setClob(int index, Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException("setClob needs a length.");
    }

    public void setNCharacterStream(int index, Reader reader, long length) throws SQLException {
        // Read like any other character stream, with the same int narrowing of the length.
        setCharacterStream(index, reader, (int) length);
    }

    public void setNCharacterStream(int index, Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNCharacterStream needs a length.");
    }

    public void setNClob(int index, NClob value) throws SQLException {
        // NClob extends Clob, so the value goes to setClob unchanged.
        setClob(index, value);
    }

    public void setNClob(int index, Reader reader, long length) throws SQLException {
        setCharacterStream(index, reader, (int) length);
    }

    public void setNClob(int index, Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNClob needs a length.");
    }

    public void setNString(int index, String value) throws SQLException {
        // Handled exactly like setString, in both modes.
        setString(index, value);
    }

    public void setRowId(int index, RowId value) throws SQLException {
        // Refused in both modes. None of these four methods has a counterpart in the remote
        // interface.
        throw new SQLFeatureNotSupportedException("RowId isn't supported.");
    }

    public void setSQLXML(int index, SQLXML value) throws SQLException {
        throw new SQLFeatureNotSupportedException("SQLXML isn't supported.");
    }

    public void setURL(int index, java.net.URL value) throws SQLException {
        throw new SQLFeatureNotSupportedException("URL isn't supported.");
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        throw new SQLFeatureNotSupportedException("ParameterMetaData isn't supported.");
    }

} //end of this class
