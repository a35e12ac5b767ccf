/*
 * Wraps a native JNIFile so that several threads can seek, read, write, lock and resize one file
 * without interleaving. Each public operation takes the single-permit gate, positions the shared
 * native file pointer, does its I/O and releases the gate, so a seek and the read or write after
 * it stay together. Native I/O failures pass through toSqlException, which closes the file and
 * nulls the gate, so any later call fails in acquireGate with a closed-file error. Successful
 * region locks come back as RegionLock objects built from this storage.
 */
package com.valsalia.concurrent;

import com.valsalia.sql.SQLState;
import com.valsalia.text.ByteCodec;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Implements a thread-safe File class.
 */
public class LockedFile extends AbstractStorage {

    /** Serializes the access to the native file. */
    private Semaphore gate = null;

    /** The file object to handle the quest from clients. */
    private File file = null;

    /**
     * Kept apart from file so that error messages can still name the file after closeFile has
     * nulled file.
     */
    private String fileName = null;
    
    /**
     * Open mode handed to JNIFile; setMode and switchMode compare against it to decide whether the
     * file must be reopened.
     */
    private int mode = 6;
    
    private JNIFile jniFile = null;

    public LockedFile(File file, int mode) throws SQLException {
        this(file, mode, 0);
    }

    /**
     * The native file is opened before the gate exists; if opening fails, toSqlException finds
     * jniFile null, so it only wraps the error and leaves the object closed.
     */
    public LockedFile(File file, int mode, int timeout) throws SQLException {
      try{
        this.file = file;
        this.fileName = file.getName();
        this.mode = mode;
        this.jniFile = new JNIFile( file, mode );
        this.gate = new Semaphore(1, timeout);
      }catch( IOException err ){
          throw toSqlException( err );
      }
    }

    /**
     * An unchanged mode returns at once without taking the gate or touching the file.
     */
    public void setMode(int mode) throws SQLException {
    	if (this.mode == mode) return;

    	acquireGate();
        try{
          // The old handle is closed before the new one opens; holding the gate keeps other
          // threads from using the file in between. If reopening fails, toSqlException closes
          // everything and the object stays closed.
          jniFile.close();
          jniFile = null;
          jniFile = new JNIFile( file, mode );
          this.mode = mode;
        }catch( IOException err ){
            throw toSqlException( err );
        }
        releaseGate();
    }

    /**
     * Closes the file.
     *
     * @throws SQLException if an I/O error occurs.
     */
    public void close() throws SQLException {
    	// Taking the gate first makes close wait for an operation in progress. After closeFile the
    	// gate is null, so releaseGate does nothing and later callers get the closed-file error.
    	acquireGate();
        closeFile();
        releaseGate();
    }

    private void closeFile() throws SQLException {
      try{
        if( jniFile != null ) {
          jniFile.close();
        }
      }catch( IOException e ){
        throw toSqlException( e );
      }finally{
        // Cleared in finally so that the object counts as closed even when the native close
        // throws.
        jniFile = null;
        file = null;
        gate = null;
      }
    }

    private static String modeString( int mode ){
      switch( mode ){
        case 0:
        case 2:
          return "w";
        case 1:
        case 3:
          return "rw";
        default:
          return "r";
      }
    }    

    /**
     * Checks whether a region of the file can be locked within the time-out.
     * A lock that is obtained is released at once.
     *
     * @param  pos    The start position of the region.
     * @param  len    Region length.
     * @param  exclusive The locking mode.
     * @param  timeOut Time-out in milliseconds.
     * @throws SQLException If an I/O error occurs.
     * @return false if the region could be locked; true otherwise.
     */
    public boolean lockWithTimeout(long pos, long len, boolean exclusive, int timeOut) throws
            SQLException {
    	// JNIFile.lock retries every 5 ms and treats a time-out of 0 as 30 seconds, so a zero
    	// timeOut here can hold the gate for up to that long.
    	acquireGate();
        try{
          if( jniFile.lock( pos, len, exclusive, timeOut ) ){
            jniFile.unlock( pos, len );
            return false;
          }else{
            return true;
          }
        }catch( IOException err ){
            throw toSqlException( err );
        }
        finally{
          releaseGate();
        }
    }

    /**
     * Unguarded helper; the caller must already hold the gate.
     */
    private long fileLength() throws SQLException {
      try{
        return this.jniFile.length();
      }catch( IOException err ){
        throw toSqlException( err );
      }
    }

    /**
     * Locks a region of the file.
     *
     * @param pos  Position (zero based) of the region.
     * @param len  Length of region.
     * @param lockMode  How the region should be locked.
     * @param timeOut  Time-out in milliseconds.
     * @throws SQLException  If I/O error occurs or the region can't be locked.
     * @return The region handle.
     */
    public RegionLock lock(long pos, long len, boolean lockMode, int timeOut) throws SQLException {
      // The gate is held through the whole retry loop in JNIFile.lock, so other threads' reads and
      // writes on this file wait until the lock is won or the time runs out; with timeOut 100 that
      // is up to 20 retries, 5 ms apart.
      acquireGate();
      try{
        // A lock not won in time becomes an SQLException naming the region as [pos,pos+len], e.g.
        // pos 10 and len 4 give [10,14].
        if( jniFile.lock( pos, len, lockMode, timeOut ) )
          return new RegionLock( this, pos, len, lockMode );
        else
          throw new SQLException("Failed to lock the data region[" + pos +
                                 "," + (pos + len) + "] of " + this.fileName);
      }catch( IOException err ){
        throw toSqlException( err );
      }
      finally{
        releaseGate();
      }
    }

    /**
     * Reads data from the file.
     *
     * @param pos   Position(zero-based) of the data.
     * @param buf   A buffer used to place the data.
     * @param start Where to start place the data in the buffer.
     * @param len   Length of data to get.
     * @return Number of bytes have been read from the file.
     */
    public int read(long pos, byte[] buf, int start, int len) throws SQLException {
      // Seek and read share the native file pointer, so both run inside the gate; count is
      // whatever the native read returns, with no check against len.
      acquireGate();
      seekTo( pos );
      int count = this.read( buf, start, len );
      releaseGate();
      return count;
    }

    /**
     * Fills buf1 and then buf2 from consecutive bytes starting at pos, under one hold of the gate.
     */
    public void readInto(long pos, byte[] buf1, byte[] buf2)
    		throws SQLException{
      acquireGate();
      try {
        seekTo( pos );
        // Leaves the file pointer just past buf1, so buf2 takes the bytes that follow.
        read( buf1, 0, buf1.length );
        read( buf2, 0, buf2.length );
      } finally {
        releaseGate();
      }
    }

    private int read(byte[] buf, int start, int len) throws SQLException {
      try{
        return this.jniFile.read( buf, start, len );
      }catch( IOException err ){
        throw toSqlException( err );
      }
    }

    /**
     * The caller must hold the gate and have positioned the pointer. The read count is ignored, so
     * if nothing is read the new array's default 0 is returned.
     */
    private final byte readOneByte() throws SQLException {
      try{
        byte[] oneByte = new byte[1];
        jniFile.read( oneByte, 0, 1);
        return oneByte[0];
      }catch( IOException err ){
        throw toSqlException( err );
      }
    }

    public final byte readByte(long pos) throws SQLException {
      acquireGate();
      seekTo( pos );
      byte result;
      try {
        result = readOneByte();
      } finally {
        releaseGate();
      }
      return result;
    }

    /**
     * A null gate is the closed marker set by closeFile. An InterruptedException from the gate is
     * reported with the time-out SQLState.
     */
    protected void acquireGate() throws SQLException {
      if (gate == null){
        throw new SQLException("Failed to access file " + fileName +
                               " for it has been closed.", "System errors", SQLState.C_System_Errors);
      }
      else
      {
          try
          {
            gate.acquire();
          } catch (InterruptedException err)
          {
            throw new SQLException( err.getMessage(), "Timeout expired", SQLState.C_Timeout_Expired);
          }
      }
    }

    /**
     * Accepts a null gate, so callers can release after an error path has already closed the file.
     */
    protected void releaseGate() {
        if (gate != null)
            gate.release();
    }

    /**
     * Every I/O error is fatal for this object: the SQLException is built from the IOException's
     * text and then the file is closed; an error from that close is chained with setNextException
     * and does not replace the first.
     */
    private SQLException toSqlException(IOException err){
      SQLException sqlEx =
        new SQLException(err.toString(), "System errors", SQLState.C_System_Errors);
      try
      {
    	closeFile();
      } catch (SQLException err2)
      {
          sqlEx.setNextException(err2);
      }
      return sqlEx;
    }

    private void seekTo(long pos) throws SQLException {
      try{
        jniFile.seek(pos);
      }catch( IOException err ){
        throw toSqlException( err );
      }
    }

    private void setFileLength(long len) throws SQLException {
      try{
        jniFile.setLength(len);
      }catch( IOException err ){
        throw toSqlException( err );
      }
    }

    public long length() throws SQLException {
    	acquireGate();
        try {
          return this.fileLength();
        } finally {
          releaseGate();
        }
    }

    public void truncate(long len) throws SQLException {
    	acquireGate();
        this.setFileLength( len );
        releaseGate();
    }

    /**
     * One attempt with no retry; null means the native try failed, while an I/O error closes the
     * file.
     */
    public RegionLock tryLock(long pos, long len, boolean exclusive) throws
            SQLException {
      acquireGate();
      try{
        if( jniFile.tryLock( pos, len, exclusive ) )
          return new RegionLock(this, pos, len, exclusive);
        else
          return null;
      }catch( IOException err ){
        throw toSqlException( err );
      }
      finally{
        releaseGate();
      }
    }

    /** Unlocks a region of the file. */
    protected boolean acquireLock(long pos, long len) throws SQLException {
      // Runs under the gate like the locking methods, so an unlock cannot interleave with a seek
      // and its read or write; returns JNIFile.unlock's result.
      acquireGate();
      try{
        return this.jniFile.unlock( pos, len );
      }catch( IOException err ){
        throw toSqlException( err );
      }
      finally{
        releaseGate();
      }
    }

    /**
     * Returns true only when the file was reopened. From mode 0 or 2, modes 0 to 3 leave it as is,
     * 5 or 6 become 3, and others are set as given; from 1 or 3 nothing changes; from any other
     * mode, 0 to 3 become 3, 5 and 6 leave it as is, others are set. Example: current 6, newMode 2
     * gives setMode(3) and true.
     */
    public boolean switchMode(int newMode) throws SQLException{
        if (this.mode == newMode) {
            return false;
        }

        switch (this.mode) {
            case 0:
            case 2:
                switch (newMode) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        return false;
                    case 5:
                    case 6:
                        // No break: control falls through to default, which reopens the file in
                        // mode 3.
                        newMode = 3;

                    default:
                        setMode( newMode );
                        return true;
                }
            case 1:
            case 3:
                return false;
            default:
                switch (newMode) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        newMode = 3;
                        setMode(newMode);
                        return true;
                    case 5:
                    case 6:
                        return false;

                    default:
                        setMode(newMode);
                        return true;
                }
        }
    }
  
    /**
     * Writes two 4-byte ints, the type id then the version, followed by the record bytes, all from
     * pos under one hold of the gate, so header and body are contiguous; a 20-byte record fills
     * pos through pos+27.
     */
    public void writeRecord(long pos,
                            int recTypId,
                            int objVersion,
                            byte[] record) throws SQLException {
      acquireGate();
      seekTo(pos);
      writeInt( recTypId );
      writeInt( objVersion );
      write( record, 0, record.length );
      releaseGate();
    }

    /**
     * The single byte lands directly after buf, at pos + buf.length.
     */
    public void writeBytesAndByte(long pos, byte[] buf, byte oneByte)
        throws SQLException {
      acquireGate();
      seekTo( pos );
      write( buf, 0, buf.length );
      writeOneByte( oneByte );
      releaseGate();
    }

    /**
     * JNIFile.write throws unless all len bytes are written, so a short write becomes an
     * SQLException and closes the file.
     */
    public void write(long pos, byte[] buf, int start, int len) throws SQLException {
      acquireGate();
      seekTo( pos );
      this.write( buf, start, len );
      releaseGate();
    }

    /**
     * buf2 starts at pos + buf1.length, straight after buf1.
     */
    public void writeTwoBuffers(long pos, byte[] buf1, byte[] buf2)
    		throws SQLException {
      acquireGate();
      seekTo( pos );
      write( buf1, 0, buf1.length );
      write( buf2, 0, buf2.length );
      releaseGate();
    }

    /**
     * Unguarded helper: the caller holds the gate and has already positioned the pointer.
     */
    private void write(byte[] buf, int start, int len) throws SQLException {
      try{
        jniFile.write( buf, start, len );
      }catch( IOException err ){
        throw toSqlException( err );
      }
    }

    /**
     * Only the low 8 bits of b are kept by the cast, e.g. 0x1FF writes 0xFF.
     */
    private final void writeOneByte(int b) throws SQLException {
      try {
        byte[] oneByte = new byte[1];
        oneByte[0] = (byte) b;
        jniFile.write(oneByte, 0, 1);
      }
      catch (IOException err) {
        throw toSqlException(err);
      }
    }

    public final void writeByte(long pos, int b) throws SQLException {
      acquireGate();
      seekTo( pos );
      writeOneByte( b );
      releaseGate();
    }

    private final void writeInt(int value) throws SQLException {
      try{
        // Big-endian, like RandomFileStore.writeRawInt; exactly 4 bytes are written.
        jniFile.write(ByteCodec.toBytesBigEndian(value), 0, 4);
      }catch( IOException err ){
        throw toSqlException( err );
      }
    }

}
