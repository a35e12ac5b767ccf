/*
 * Coordinates two groups of callers with two semaphores. Levels NONE, SHARED and EXCLUSIVE take
 * the single writer permit, and every other level takes one of 100000 reader permits, so holders
 * of one group exclude holders of the other. Both semaphores start closed. admit picks under this
 * object's monitor which one to open, acquire waits on it outside the monitor, and release hands
 * the gate to the other group when the last holder leaves. The level given to release picks the
 * semaphore that gets the permit back, so it must be in the same group as the one given to
 * acquire.
 */
package com.valsalia.concurrent;

/**
 * Java share lock base class: provide various lock levels
 * when running in a multi-threads environment.
 */
public class ShareLock
{
  public static final int LOCK_NONE = 0;

  public static final int LOCK_SHARED = 1;

  public static final int LOCK_RESERVED = 2;

  public static final int LOCK_PENDING = 3;

  public static final int LOCK_EXCLUSIVE = 4;

  public static final int LOCK_EXTRA_5 = 5;
  public static final int LOCK_EXTRA_6 = 6;

  /**
   * Timeout in milliseconds handed to both semaphores.
   */
  private int mode = LOCK_NONE;

  private Semaphore readerSemaphore;
  private final static int MAX_READERS = 100000;
  private Semaphore writerSemaphore;
  private final static int MAX_WRITERS = 1;

  public ShareLock()
  {
    this(LOCK_NONE);
  }

  public ShareLock(int _mode)
  {
    mode = _mode;
    // The mode becomes the semaphores' timeout. With 0, acquire waits without limit; with a
    // positive value, a longer wait ends in InterruptedException.
    readerSemaphore = new Semaphore(MAX_READERS, mode);
    writerSemaphore = new Semaphore(MAX_WRITERS, mode);
    readerSemaphore.close();
    writerSemaphore.close();
  }

  public void acquire(int lockLevel) throws InterruptedException
  {
    // The wait runs outside this monitor; otherwise release() could not hand the lock over until
    // the waiter timed out.
    Semaphore semaphore = admit(lockLevel);
    if(semaphore == null) return;
    try
    {
      semaphore.acquire();
    }catch(InterruptedException ex){
      // Covers both a real interrupt and a semaphore timeout, since Semaphore reports a timeout as
      // InterruptedException.
      restoreOnInterrupt(ex);
    }
  }

  /** Opens or closes the semaphores for the level; takes the permit when the gate is open (null),
      otherwise returns the semaphore to wait on. */
  private synchronized Semaphore admit(int lockLevel)
  {
      if( (lockLevel == LOCK_NONE) ||
          (lockLevel == LOCK_SHARED) ||
          (lockLevel == LOCK_EXCLUSIVE) )
      {
        readerSemaphore.close();
        // All reader permits back means no reader-group holder, so the writer gate may open.
        if(readerSemaphore.getPermits() == MAX_READERS)
        {
          writerSemaphore.reopen();
          return writerSemaphore.tryAcquireNow() ? null : writerSemaphore;
        }else{
          writerSemaphore.close();
          return writerSemaphore;
        }

      }else{
        writerSemaphore.close();
        // New readers are admitted only when no writer holds the permit or is queued, so queued
        // writers are not overtaken.
        if( (writerSemaphore.getPermits() == MAX_WRITERS) && (writerSemaphore.isQueueEmpty()) )
        {
          readerSemaphore.reopen();
          return readerSemaphore.tryAcquireNow() ? null : readerSemaphore;
        }else{
          readerSemaphore.close();
          return readerSemaphore;
        }
      }
  }

  public synchronized boolean isFree()
  {
    boolean result = true;

    result = result &&
      readerSemaphore.isQueueEmpty() &&
      (readerSemaphore.getPermits() == MAX_READERS) &&
      writerSemaphore.isQueueEmpty() &&
      (writerSemaphore.getPermits() == MAX_WRITERS);

    return result;
  }

  private synchronized void restoreOnInterrupt(InterruptedException ex) throws InterruptedException
  {
    readerSemaphore.close();
    writerSemaphore.close();
    // Reopens whichever group is idle; when both are idle, queued writers go before readers.
    if(
        (writerSemaphore.getPermits() == MAX_WRITERS) &&
        (readerSemaphore.getPermits() == MAX_READERS)
      )
    {
      if(writerSemaphore.isQueueEmpty()) readerSemaphore.reopen();
      else writerSemaphore.reopen();

    }else if(writerSemaphore.getPermits() == MAX_WRITERS)
    {
      readerSemaphore.reopen();

    }else if(readerSemaphore.getPermits() == MAX_READERS)
    {
      writerSemaphore.reopen();

    }else System.out.println("Debug Message: a serious error about ShareLock");
    throw ex;
  }

  public synchronized void release(int lockLevel)
  {
    if( (lockLevel == LOCK_NONE) ||
        (lockLevel == LOCK_SHARED) ||
        (lockLevel == LOCK_EXCLUSIVE) )
    {
      writerSemaphore.close();
      // With one writer permit, 0 + 1 == 1 holds for the holder itself. If the reader gate opens
      // here, the writer semaphore stays closed and release only counts the permit back.
      if((writerSemaphore.getPermits() + 1 == MAX_WRITERS) && (writerSemaphore.isQueueEmpty()))
      {
        readerSemaphore.reopen();
      }else{
        writerSemaphore.reopen();
      }
      writerSemaphore.release();

    }else{
      readerSemaphore.close();
      // For example, 99999 available plus the one being returned make 100000, so this is the last
      // reader.
      if(readerSemaphore.getPermits() + 1 == MAX_READERS) //last reader?
      {
        if(readerSemaphore.isQueueEmpty() || (!writerSemaphore.isQueueEmpty()))
        {
          writerSemaphore.reopen();
        }

      }else if(writerSemaphore.isQueueEmpty())
      {
        readerSemaphore.reopen();
      }
      readerSemaphore.release();
    }
  }
}
