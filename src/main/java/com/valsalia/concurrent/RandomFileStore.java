package com.valsalia.concurrent;

import com.valsalia.sql.SQLState;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;

/**
 * Implements a page store on the basis of a RandomAccessFile.
 */
public class RandomFileStore extends AbstractStorage
{
  /**
   * Privileged access.
   */
  private Semaphore semaphore = null;

  /**
   * The underlying file.
   */
  private File file = null;

  /**
   * Name of the file, used in error messages.
   */
  private String fileName = null;

  /**
   * The open mode of the file.
   */
  private int mode = 6;

  /**
   * The random access file represents the data retained in this store.
   */
  private RandomAccessFile raf = null;

  /**
   * Fast lock table
   */
  private LockTable lockTable = null;

  /**
   * Creates a new RandomFileStore for reading and writing.
   * @throws SQLException is thrown if fails to open the file.
   */
  public RandomFileStore(File f, int _mode) throws SQLException
  {
    // A wait of zero goes to the semaphore as its timeout, so acquire() waits without limit for
    // the single permit.
    this(f, _mode, 0);
  }

  /**
   * Creates a new RandomFileStore for reading and writing whose
   * semaphore waits at most the given number of millisecs.
   */
  public RandomFileStore(File f, int _mode, int millisecs) throws SQLException
  {
    try
    {
      //Open it.
      file = f;
      mode = _mode;
      fileName = file.getName();
      // Modes 0 to 3 open the file "rw" and every other mode opens it "r", so a read-only mode
      // must be listed in toAccessMode's default branch.
      raf = new RandomAccessFile(file, toAccessMode(_mode));
      // One permit makes every public operation mutually exclusive, and the seek that starts each
      // read or write shares the file pointer with the access that follows it.
      semaphore = new Semaphore(1, millisecs);
      lockTable = new LockTable();

    }catch(IOException e){
      throw toSQLException(e);
    }
  }

  protected void acquire() throws SQLException
  {
    // releaseResources() nulls the semaphore, so a null here marks a closed store, including one
    // closed by an IOException routed through toSQLException.
    Semaphore s = semaphore;
    if(s == null)
    {
      throw new SQLException("Failed to access file " + fileName +
                             " for it has been closed.",
                             "System errors",
                             SQLState.C_System_Errors);
    }
    try
    {
      s.acquire();

    }catch(InterruptedException e){
      // The semaphore reports an expired timeout as an InterruptedException, so a timeout and a
      // real interrupt both surface under the "Timeout expired" state.
      throw new SQLException(e.getMessage(), "Timeout expired", SQLState.C_Timeout_Expired);
    }
    if(semaphore == null)
    {
      s.release();
      throw new SQLException("Failed to access file " + fileName +
                             " for it has been closed.",
                             "System errors",
                             SQLState.C_System_Errors);
    }
  }

  /**
   * Changes the mode of this store.
   */
  public void setMode(int _mode) throws SQLException
  {
    // Reopening is skipped when the mode is unchanged, so no permit is taken on that path.
    if(mode == _mode) return;

    acquire(); //lock
    try
    {
      // The old handle is closed before a new one opens with the new access string, so the file is
      // never held twice. If reopening fails, toSQLException tears the store down, and release()
      // then finds a null semaphore.
      raf.close();  //close file firstly
      raf = null;

      raf = new RandomAccessFile(file, toAccessMode(_mode));  //recreate file
      mode = _mode;
    }
    catch(IOException ioe){
      throw toSQLException(ioe);
    }

    release(); //unlock
  }

  /**
   * Closes the file.
   */
  public void close() throws SQLException
  {
    //Close the file and release resources.
    acquire();
    {
      releaseResources();
    }
    release();
  }

  /**
   * Attempts to
   * 1. close the file;
   * 2. release all allocated resources.
   */
  private void releaseResources() throws SQLException
  {
    try
    {
      // Every field is cleared in finally even when close() throws, so after any IOException the
      // store counts as closed.
      if(raf != null) raf.close();
      
    }catch(IOException e){
      throw toSQLException(e);

    }finally{
      raf = null;
      file = null; //helps the GC
      Semaphore s = semaphore;
      semaphore = null;
      lockTable = null;
      if(s != null) s.release();
    }
  }

  /**
   * Finalization calls releaseResources() directly, with no acquire(), so it never blocks on a
   * permit.
   */
  protected void finalize() throws SQLException
  {
    //because this object has been destroied, which will not include
    //the lock monitor of its own, so never call self safely routines
    //such as acquire();
    releaseResources();
  }

  private static String toAccessMode(int mode)
  {
    String accessMode = null;

    switch(mode)
    {
      // Modes 0 to 3 are the writable modes, and switchMode() relies on this split between
      // writable and read-only modes.
      case 0:
      case 1:
      case 2:
      case 3:
        accessMode = "rw";
        break;

      default:
        accessMode = "r";
        break;
    }

    return accessMode;
  }

  public boolean lockWithTimeout(long position, long size, boolean exclusive, int millisecs) throws SQLException
  {
    boolean result = false;

    acquire();
    // The permit only checks that the store is open; the wait must not hold it (see lock).
    release();
    {
      // The return value is true when the wait ran out with the position still locked, not when a
      // lock was taken, and no lock is recorded. Only the start position is checked; the size and
      // exclusive flag are ignored.
      result = lockTable.waitForFree(new Long(position), millisecs);
    }

    return result;
  }

  private long rawLength() throws SQLException
  {
    try
    {
      return raf.length();

    }catch(IOException e){
      throw toSQLException(e);
    }
  }

  public RegionLock lock(long position, long length, boolean exclusive, int millisecs) throws SQLException
  {
    RegionLock rl = null;

    acquire();
    // The permit only checks that the store is open. Held through the wait, it would keep the
    // holder's unlock out until the wait timed out.
    release();
    {
      // Lock identity is the start position alone, so two regions with the same start conflict
      // whatever their lengths, and overlapping regions with different starts do not.
      if(lockTable.waitAndLock(new Long(position), millisecs) == false)
      {
        throw new SQLException("Failed to lock the data region[" +
                               position + "," + (position + length) + "] of " + fileName);
      }

      rl = new RegionLock(this, position, length, exclusive);
    }

    return rl;
  }

  /**
   * Reads data bytes from certain starting position of the file.
   * @param buffer byte[] it is the buffer into which the data is read.
   * @param offset int the start offset of the data.
   * @param length int the maximum number of bytes read.
   * @return read bytes or -1 if the end of the stream has been reached.
   * @throws SQLException is thrown if fails to execute the reading because
   * the file has not been opened yet or been closed.
   */
  public int read(long position, byte[] buffer, int offset, int length) throws SQLException
  {
    int bytes_read = 0;

    acquire();
    // The seek runs before the try. If it throws, the store is already torn down, which releases
    // the permit, and release() skips a null semaphore.
    seek(position);
    try
    {
      bytes_read = readBytes(buffer, offset, length);
    }
    finally
    {
      release();
    }

    return bytes_read;
  }

  public void readInto(long position, byte[] data1, byte[] data2) throws SQLException
  {
    acquire();
    {
      // Both buffers are read back to back from one position. Each read may return fewer bytes
      // than asked, and those short counts are dropped.
      seek(position);
      readBytes(data1, 0, data1.length);
      readBytes(data2, 0, data2.length);
    }
    release();
  }

  private int readBytes(byte[] buffer, int offset, int length) throws SQLException
  {
    try
    {
      return raf.read(buffer, offset, length);

    }catch(IOException e){
      throw toSQLException(e);
    }
  }

  private final byte readRawByte() throws SQLException
  {
    try
    {
      return raf.readByte();

    }catch(IOException e){
      throw toSQLException(e);
    }
  }

  public final byte readByte(long position) throws SQLException
  {
    byte b = 0;

    acquire();
    seek(position);
    try
    {
      b = readRawByte();
    }
    finally
    {
      release();
    }

    return b;
  }

  /**
   * Gives back the permit taken by acquire(), as long as the store
   * has not been closed.
   */
  protected void release()
  {
    if(semaphore != null) semaphore.release();
  }

  private SQLException toSQLException(IOException ioe)
  {
    // Converting any IOException also closes the store, so after the first I/O error every later
    // call fails in acquire(). A failure during that teardown is chained onto the returned
    // exception.
    SQLException se = new SQLException(ioe.toString(), "System errors", SQLState.C_System_Errors);

    try
    {
      releaseResources();

    }catch(SQLException e){
      se.setNextException(e);
    }

    return se;
  }

  private void seek(long position) throws SQLException
  {
    try
    {
      raf.seek(position);

    }catch(IOException e){
      throw toSQLException(e);
    }
  }

  private void setFileLength(long newLength) throws SQLException
  {
    try
    {
      raf.setLength(newLength);

    }catch(IOException e){
      throw toSQLException(e);
    }
  }

  public long length() throws SQLException
  {
    //Length.
    long length = 0;

    acquire();
    try
    {
      length = rawLength();
    }
    finally
    {
      release();
    }

    return length;
  }

  public void truncate(long size) throws SQLException
  {
    acquire();
    {
      setFileLength(size);
    }
    release();
  }

  public RegionLock tryLock(long position, long size, boolean exclusive) throws SQLException
  {
    RegionLock rl = null;

    acquire();
    try
    {
      // Returns null, not an exception, when the position is already locked.
      if(lockTable.tryLock(new Long(position)) == true)
      {
        rl = new RegionLock(this, position, size, exclusive);
      }
    }
    finally
    {
      release();
    }

    return rl;
  }

  /**
   * Unlocks the region starting at the given position.
   * @return true if a lock was held at that position.
   */
  protected boolean acquireLock(long position, long length) throws SQLException
  {
    boolean result = false;

    acquire();
    try
    {
      result = lockTable.unlock(new Long(position));
    }
    finally
    {
      release();
    }

    return result;
  }

  /**
   * Switches mode of this store to other file mode.
   */
  public boolean switchMode(int newMode) throws SQLException
  {
    int oldMode = mode;

    // Returns true only when the mode actually changed. Writable modes 1 and 3 never switch.
    if(oldMode == newMode) return false;

    switch(oldMode)
    {
      case 0:
      case 2:
        switch(newMode)
        {
          case 0:
          case 1:
          case 2:
          case 3:
          {
            return false;
          }
          case 5:
          case 6:
          {
            // Writable modes 0 and 2 drop to mode 3, not to read-only modes 5 or 6. Mode 3 still
            // opens "rw", while any other target mode is applied as given.
            setMode(3);
            return true;
          }
          default:
          {
            setMode(newMode);
            return true;
          }
        }

      case 1:
      case 3:
        return false;

      default:
        switch(newMode)
        {
          case 0:
          case 1:
          case 2:
          case 3:
          {
            // Any read-only mode moving to a writable mode lands on mode 3, whatever writable mode
            // was requested.
            setMode(3);
            return true;
          }
          case 5:
          case 6:
          {
            return false;
          }
          default:
          {
            setMode(newMode);
            return true;
          }
        }
    }
  }

    public void writeRecord(long position, int blockSize, int unitSize, byte[] data) throws SQLException {
    acquire();
    {
      seek(position);

      // Record layout is a 4-byte big-endian blockSize, a 4-byte unitSize, then the data. For
      // example, data of 10 bytes written at position p fills bytes p to p+17.
      writeRawInt(blockSize);
      writeRawInt(unitSize);
      writeBytes(data, 0, data.length);
    }
    release();
  }

  public void writeBytesAndByte(long position, byte[] data1, byte data2) throws SQLException
  {
    acquire();
    {
      seek(position);
      writeBytes(data1, 0, data1.length);
      writeRawByte(data2);
    }
    release();
  }

  public void write(long position, byte[] buffer, int offset, int length) throws SQLException
  {
    acquire();
    {
      seek(position);
      writeBytes(buffer, offset, length);
    }
    release();
  }

  public void writeTwoBuffers(long position, byte[] data1, byte[] data2) throws SQLException
  {
    acquire();
    {
      seek(position);
      writeBytes(data1, 0, data1.length);
      writeBytes(data2, 0, data2.length);
    }
    release();
  }

  private void writeBytes(byte[] buffer, int offset, int length) throws SQLException
  {
    try
    {
      raf.write(buffer, offset, length);

    }catch(IOException e){
      throw toSQLException(e);
    }
  }

  private final void writeRawByte(int b) throws SQLException
  {
    try
    {
      raf.writeByte(b);

    }catch(IOException e){
      throw toSQLException(e);
    }
  }

  public final void writeByte(long position, int b) throws SQLException
  {
    acquire();
    {
      seek(position);
      writeRawByte(b);
    }
    release();
  }

  private final void writeRawInt(int value) throws SQLException
  {
    try
    {
      raf.writeInt(value);

    }catch(IOException e){
      throw toSQLException(e);
    }
  }
}
