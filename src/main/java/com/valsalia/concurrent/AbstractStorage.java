package com.valsalia.concurrent;

import java.sql.SQLException;

public abstract class AbstractStorage
{
  /**
   * Changes the mode of this store.
   */
  public abstract void setMode(int _mode) throws SQLException;

  /**
   * Closes the file.
   */
  public abstract void close() throws SQLException;

  /**
   * Waits until no lock is held at the start of the specified region.
   * @param position int the position of the starting of the lock region.
   * @param length int the length of lock region in bytes.
   * @param exclusive boolean whether the lock is a exclusive lock or just
   * shared lock.
   * @return true if the wait timed out with the region still locked,
   * false otherwise.
   */
  public abstract boolean lockWithTimeout(long position, long length, boolean exclusive, int millisecs) throws SQLException;

  public abstract RegionLock lock(long position, long length, boolean exclusive, int millisecs) throws SQLException;

  /**
   * Reads data bytes from certain starting position of the file.
   * @param buffer byte[] it is the buffer into which the data is read.
   * @param offset int the start offset of the data.
   * @param length int the maximum number of bytes read.
   * @return read bytes or -1 if the end of the stream has been reached.
   * @throws SQLException is thrown if fails to execute the reading because
   * the file has not been opened yet or been closed.
   */
  public abstract int read(long position, byte[] buffer, int offset, int length) throws SQLException;

  /**
   * Reads buffer.length bytes from the start of the buffer.
   */
  public final int read(long position, byte[] buffer) throws SQLException
  {
    return read(position, buffer, 0, buffer.length);
  }

  public abstract void readInto(long position, byte[] data1, byte[] data2) throws SQLException;

  public abstract byte readByte(long position) throws SQLException;

  public abstract long length() throws SQLException;

  /**
   * Sets the length of this file.
   */
  public abstract void truncate(long length) throws SQLException;

  public abstract RegionLock tryLock(long position, long length, boolean exclusive) throws SQLException;

  /**
   * Unlocks the region starting at the given position.
   * @return true if a lock was held at that position.
   */
  protected abstract boolean acquireLock(long position, long length) throws SQLException;

  /**
   * Switches mode of this store to other file mode.
   */
  public abstract boolean switchMode(int _mode) throws SQLException;

  /**
   * Writes blockSize and unitSize before the key bytes.
   */
  public abstract void writeRecord(long first, int blockSize, int unitSize, byte[] key) throws SQLException;

  public final void write(long position, byte[] buffer) throws SQLException
  {
    write(position, buffer, 0, buffer.length);
  }

  public abstract void writeBytesAndByte(long position, byte[] data1, byte data2) throws SQLException;

  public abstract void write(long position, byte[] buffer, int offset, int length) throws SQLException;

  public abstract void writeTwoBuffers(long position, byte[] data1, byte[] data2) throws SQLException;

  public abstract void writeByte(long position, int b) throws SQLException;
}
