package com.valsalia.sql;

import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Exposes one server-side ResultSet over RMI. Stream getters return whole arrays rather than
 * streams, because streams cannot cross the remote boundary, so every stream value is read fully
 * into memory first.
 */
public class HxttResultSetServer extends UnicastRemoteObject implements HxttResultSetInterface, Unreferenced {
    private ResultSet resultSet;
    public HxttResultSetServer(ResultSet rs) throws RemoteException {
        resultSet = rs;
    }
    public boolean absolute( int row ) throws RemoteException,SQLException{
        return resultSet.absolute(row);
    }
    public void afterLast() throws RemoteException,SQLException{
        resultSet.afterLast();
    }
    public void beforeFirst() throws RemoteException,SQLException{
        resultSet.beforeFirst();
    }
    public void cancelRowUpdates() throws RemoteException,SQLException{
        resultSet.cancelRowUpdates();
    }
    public void clearWarnings() throws RemoteException,SQLException{
        resultSet.clearWarnings();
    }
    /**
     * Nulling the field makes a second close a no-op, but any other call after close throws
     * NullPointerException instead of SQLException.
     */
    public void close() throws RemoteException,SQLException{
        if(resultSet != null){
           resultSet.close();
           resultSet = null;
        }
    }
    public void deleteRow() throws RemoteException,SQLException{
        resultSet.deleteRow();
    }
    /**
     * Closes the wrapped set only when close() was never called, since close() leaves the field
     * null.
     */
    public void finalize() throws Exception {
        if(resultSet!=null) resultSet.close();
    }
    public int findColumn(String columnName) throws RemoteException,SQLException{
        return resultSet.findColumn(columnName);
    }
    public boolean first() throws RemoteException,SQLException{
        return resultSet.first();
    }
    public Array getArray( int i ) throws RemoteException,SQLException{
        return resultSet.getArray(i);
    }
    /**
     * Reads the stream as characters in the platform default charset and encodes them back with
     * the same default, so the returned bytes can differ from the stored ones when the data is not
     * valid in that charset. A null stream, meaning an SQL NULL value, gives null rather than an
     * empty array.
     */
    public byte[] getAsciiStream( int columnIndex ) throws RemoteException,SQLException{
        try{
            InputStream is=resultSet.getAsciiStream(columnIndex);
            if(is==null) return null;
            StringBuffer content=new StringBuffer();
            BufferedReader br = new BufferedReader(new InputStreamReader(is) );
            char[] c = new char[256];
            int l;
            // Only 255 of the 256 slots are filled per read, so the last slot is never used. A
            // read of 0 is skipped, and only -1 ends the loop.
            while( (l=br.read(c,0,c.length-1) ) >= 0 ) {
              if( l > 0 ) content.append(c,0,l);
            }
            br.close();
            return content.toString().getBytes();
        }catch(IOException ioe){
            throw new RemoteException(ioe.getMessage());
        }
    }
    public BigDecimal getBigDecimal(int columnIndex) throws RemoteException,SQLException {
        return resultSet.getBigDecimal(columnIndex);
    }
    /**
     * The binary stream is copied byte for byte, with no charset decoding, so the returned bytes
     * are the stored ones.
     */
    public byte[] getBinaryStream( int columnIndex ) throws RemoteException,SQLException{
        try{
            InputStream is=resultSet.getBinaryStream(columnIndex);
            if(is==null) return null;
            ByteArrayOutputStream content=new ByteArrayOutputStream();
            byte[] c = new byte[256];
            int l;
            while( (l = is.read(c, 0, c.length-1) ) >= 0 ) {
              if( l > 0 ) content.write(c,0,l);
            }
            is.close();
            return content.toByteArray();
        }catch(IOException ioe){
            throw new RemoteException(ioe.getMessage());
        }
    }
    public Blob getBlob( int i ) throws RemoteException,SQLException{
        return resultSet.getBlob(i);
    }
    public boolean getBoolean(int columnIndex) throws RemoteException,SQLException {
        return resultSet.getBoolean(columnIndex);
    }
    public byte getByte(int columnIndex) throws RemoteException,SQLException {
        return resultSet.getByte(columnIndex);
    }
    public byte[] getBytes(int columnIndex) throws RemoteException,SQLException {
        return resultSet.getBytes(columnIndex);
    }
    /**
     * Returns the full column text as one char array, or null when the reader is null. An empty
     * value gives a zero-length array.
     */
    public char[] getCharacterStream(int columnIndex) throws RemoteException,SQLException{
        try{
            Reader r=resultSet.getCharacterStream(columnIndex);
            if(r==null) return null;
            // collect the read chunks, then join them into one array
            ObjectList oli=new BoundedPool(10);
            char b[]=new char[256];
            int len,totlen=0;
            // Each chunk is kept in its own array. A full 256-char buffer is stored as it is and
            // then replaced by a new one, so stored chunks are never overwritten. A partial read
            // is copied down to its exact length, so the join loop can use each array's length.
            while( (len = r.read(b)) >= 0 ){
                if(len>0){
                    totlen+=len;
                    if(len==b.length)oli.add(b);
                    else {
                        char b1[]=new char[len];
                        System.arraycopy(b,0,b1,0,len);
                        oli.add(b1);
                    }
                    b=new char[256];
                }
            }
            r.close();
            // totlen equals the sum of the stored chunk lengths. For example, reads of 256 and 44
            // give a 300-char result.
            char ret[]=new char[totlen];
            int p=0;
            for(int i=0;i<oli.size();i++){
                char b1[]=(char[])oli.get(i);
                System.arraycopy(b1,0,ret,p,b1.length);
                p+=b1.length;
            }
            return ret;
        }catch(IOException ioe){
            throw new RemoteException(ioe.getMessage());
        }
    }
    public Clob getClob( int i ) throws RemoteException,SQLException{
        return resultSet.getClob(i);
    }
    public int getConcurrency() throws RemoteException,SQLException{
        return resultSet.getConcurrency();
    }
    public String getCursorName() throws RemoteException,SQLException{
        return resultSet.getCursorName();
    }
    public Date getDate(int columnIndex) throws RemoteException,SQLException {
        return resultSet.getDate(columnIndex);
    }
    public Date getDate(int columnIndex, Calendar cal) throws RemoteException,SQLException {
        return resultSet.getDate(columnIndex,cal);
    }
    public double getDouble(int columnIndex) throws RemoteException,SQLException {
        return resultSet.getDouble(columnIndex);
    }
    public int getFetchDirection() throws RemoteException,SQLException{
        return resultSet.getFetchDirection();
    }
    public int getFetchSize() throws RemoteException,SQLException{
        return resultSet.getFetchSize();
    }
    public float getFloat(int columnIndex) throws RemoteException,SQLException {
        return resultSet.getFloat(columnIndex);
    }
    public int getInt(int columnIndex) throws RemoteException,SQLException {
        return resultSet.getInt(columnIndex);
    }
    public long getLong(int columnIndex) throws RemoteException,SQLException {
        return resultSet.getLong(columnIndex);
    }
    public HxttResultSetMetaDataInterface getMetaData() throws RemoteException,SQLException{
        // Assumes the driver's metadata is an HxttResultSetMetaData. Any other class fails with
        // ClassCastException.
        return new HxttResultSetMetaDataServer((HxttResultSetMetaData)resultSet.getMetaData());
    }
    public Object getObject( int i ) throws RemoteException,SQLException{
        return resultSet.getObject(i);
    }
    public Object getObject( int i, Map map ) throws RemoteException,SQLException{
        return resultSet.getObject(i,map);
    }
    public Ref getRef( int i ) throws RemoteException,SQLException{
        return resultSet.getRef(i);
    }
    public int getRow() throws RemoteException,SQLException{
        return resultSet.getRow();
    }
    public short getShort( int columnIndex ) throws RemoteException,SQLException{
        return resultSet.getShort(columnIndex);
    }
    public Statement getStatement() throws RemoteException,SQLException{
        return resultSet.getStatement();
    }
    public String getString(int columnIndex) throws RemoteException,SQLException {
        return resultSet.getString(columnIndex);
    }
    public Time getTime( int columnIndex ) throws RemoteException,SQLException{
        return resultSet.getTime(columnIndex);
    }
    public Timestamp getTimestamp( int columnIndex ) throws RemoteException,SQLException{
        return resultSet.getTimestamp(columnIndex);
    }
    public int getType() throws RemoteException,SQLException{
        return resultSet.getType();
    }
    public SQLWarning getWarnings() throws RemoteException,SQLException{
        return resultSet.getWarnings();
    }
    public void insertRow() throws RemoteException,SQLException{
        resultSet.insertRow();
    }
    public boolean isAfterLast() throws RemoteException,SQLException{
        return resultSet.isAfterLast();
    }
    public boolean isBeforeFirst() throws RemoteException,SQLException{
        return resultSet.isBeforeFirst();
    }
    public boolean isFirst() throws RemoteException,SQLException{
        return resultSet.isFirst();
    }
    public boolean isLast() throws RemoteException,SQLException{
        return resultSet.isLast();
    }
    public boolean last() throws RemoteException,SQLException{
        return resultSet.last();
    }
    public void moveToCurrentRow() throws RemoteException,SQLException{
        resultSet.moveToCurrentRow();
    }
    public void moveToInsertRow() throws RemoteException,SQLException{
        resultSet.moveToInsertRow();
    }
    public boolean next() throws RemoteException,SQLException{
        return resultSet.next();
    }
    public boolean previous() throws RemoteException,SQLException{
        return resultSet.previous();
    }
    public void refreshRow() throws RemoteException,SQLException{
        resultSet.refreshRow();
    }
    public boolean relative( int rows ) throws RemoteException,SQLException{
        return resultSet.relative(rows);
    }
    public boolean rowDeleted() throws RemoteException,SQLException{
        return resultSet.rowDeleted();
    }
    public boolean rowInserted() throws RemoteException,SQLException{
        return resultSet.rowInserted();
    }
    public boolean rowUpdated() throws RemoteException,SQLException{
        return resultSet.rowUpdated();
    }
    public void setFetchDirection( int direction ) throws RemoteException,SQLException{
        resultSet.setFetchDirection(direction);
    }
    public void setFetchSize(int i) throws RemoteException,SQLException {
        resultSet.setFetchSize(i);
    }
    /**
     * Runs only after no remote client holds a reference. It requests a GC so that finalize can
     * close the underlying set.
     */
    public void unreferenced(){
        Runtime.getRuntime().gc();
    }
    /**
     * A null array is passed on as a null stream of length 0. Otherwise the length given is the
     * array length.
     */
    public void updateAsciiStream( int columnIndex, byte[] x ) throws RemoteException,SQLException{
        if(x==null)resultSet.updateAsciiStream(columnIndex,null,0);
        else resultSet.updateAsciiStream(columnIndex,new ByteArrayInputStream(x),x.length);
    }
    public void updateBigDecimal( int columnIndex, BigDecimal x ) throws RemoteException,SQLException{
        resultSet.updateBigDecimal(columnIndex,x);
    }
    public void updateBinaryStream( int columnIndex, byte[] x ) throws RemoteException,SQLException{
        if(x==null)resultSet.updateBinaryStream(columnIndex,null,0);
        else resultSet.updateBinaryStream(columnIndex,new ByteArrayInputStream(x),x.length);
    }
    public void updateBoolean( int columnIndex, boolean x ) throws RemoteException,SQLException{
        resultSet.updateBoolean(columnIndex,x);
    }
    public void updateByte( int columnIndex, byte x ) throws RemoteException,SQLException{
        resultSet.updateByte(columnIndex,x);
    }
    public void updateBytes( int columnIndex, byte[] x ) throws RemoteException,SQLException{
        resultSet.updateBytes(columnIndex,x);
    }
    public void updateCharacterStream( int columnIndex, char[] x ) throws RemoteException,SQLException{
        if(x==null)resultSet.updateCharacterStream(columnIndex,null,0);
        else resultSet.updateCharacterStream(columnIndex,new CharArrayReader(x),x.length);
    }
    public void updateDate(int columnIndex, Date x) throws RemoteException,SQLException {
        resultSet.updateDate(columnIndex,x);
    }
    public void updateFloat(int columnIndex, float x) throws RemoteException,SQLException {
        resultSet.updateFloat(columnIndex,x);
    }
    public void updateInt(int columnIndex, int x) throws RemoteException,SQLException {
        resultSet.updateInt(columnIndex,x);
    }
    public void updateLong(int columnIndex, long x) throws RemoteException,SQLException {
        resultSet.updateLong(columnIndex,x);
    }
    public void updateNull( int columnIndex ) throws RemoteException,SQLException{
        resultSet.updateNull(columnIndex);
    }
    public void updateObject( int columnIndex, Object x) throws RemoteException,SQLException{
        resultSet.updateObject(columnIndex,x);
    }
    public void updateObject( int columnIndex, Object x, int scale) throws RemoteException,SQLException{
        resultSet.updateObject(columnIndex,x,scale);
    }
    public void updateRow() throws RemoteException,SQLException{
        resultSet.updateRow();
    }
    public void updateShort( int columnIndex, short x ) throws RemoteException,SQLException{
        resultSet.updateShort(columnIndex,x);
    }
    public void updateString(int columnIndex, String x) throws RemoteException,SQLException {
        resultSet.updateString(columnIndex,x);
    }
    public void updateTime(int columnIndex, Time x) throws RemoteException,SQLException {
        resultSet.updateTime(columnIndex,x);
    }
    public void updateTimestamp(int columnIndex, Timestamp x) throws RemoteException,SQLException {
        resultSet.updateTimestamp(columnIndex,x);
    }
    public boolean wasNull() throws RemoteException,SQLException {
        return resultSet.wasNull();
    }
}
