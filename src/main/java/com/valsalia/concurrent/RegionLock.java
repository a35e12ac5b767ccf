package com.valsalia.concurrent;

import java.sql.SQLException;

/** A RegionLock object represents a lock on a region of a store.
 * unlock() gives the region back through the owning store.
 */
public class RegionLock
{
  /**
   * The store that holds this region lock.
   */
  private AbstractStorage owner;

  /**
   * The offset within the file of the beginning of the lock range.
   */
  private final long position; // lock range start, aka. offset

  /**
   * The number of bytes in the locked range.
   */
  private final long size; // lock range length

  /**
   * Whether the lock is exclusive.
   */
  private final boolean exclusive;

  /** Lock/Unlock Support
   */
  boolean valid;

  protected RegionLock(AbstractStorage _owner, long _position, long _size, boolean _exclusive)
  {
    if(_position < 0) throw new IllegalArgumentException("Negative position");
    if(_size < 0) throw new IllegalArgumentException("Negative size");
    // The check catches long overflow. For example, a position of Long.MAX_VALUE with a size of 1
    // wraps to a negative sum.
    if(_position + _size < 0)
      throw new IllegalArgumentException("Negative position + size");

    owner = _owner;
    position = _position;
    size = _size;
    exclusive = _exclusive;

    /** Is the new object ready to be used normally? */
    valid = true;
  }

  public final long getPosition()
  {
    return position;
  }

  public synchronized void unlock() throws SQLException
  {
    // The valid flag makes repeated unlock calls do nothing, so the owner entry is removed only
    // once.
    if(valid)
    {
      owner.acquireLock(position, getSize());
      valid = false;
      owner = null; //help GC
    }
  }

  public final long getSize()
  {
    return size;
  }

  public final String toString()
  {
    return new StringBuffer().append(position).append(":").append(size).toString();
  }
}
