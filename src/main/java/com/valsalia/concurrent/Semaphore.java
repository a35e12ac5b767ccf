package com.valsalia.concurrent;

/**
 * A counting semaphore. Conceptually, a semaphore maintains a set of
 * permits. Each acquire() blocks if necessary until a permit is
 * available, and then takes it. Each release() adds a permit.
 * However, no actual permit objects are used; the Semaphore just
 * keeps a count of the number available and acts accordingly.
 */
public class Semaphore
{
  /** Current number of available permits **/
  private int permits;

  /** Wait queue **/
  private final WaitQueue waitQueue;
  
  /** For thread expired control */
  private int timeout = 0;
  
  /** Close control */
  private boolean closed = false;
  
  /**
   * Creates a Semaphore with the given number of permits.
   * @param permits the initial number of permits available.
   * This value may be negative, in which case relreases
   * must occur before any acquires will be granted.
   */
  public Semaphore(int _permits)
  {
    this.permits = _permits;
    this.waitQueue = new WaitQueue();
  }

  /**
   * Creates a Semaphore with the given number of permits acquired
   * timeout unit is milsecs.
   */
  public Semaphore(int _permits, int milsecs)
  {
    this(_permits);
    timeout = milsecs;
  }

  /**
   * Acquires a permit, waiting at most the timeout when one is set.
   */
  public void acquire() throws InterruptedException 
  {
    // A positive timeout bounds the wait and reports expiry as an InterruptedException. A zero or
    // negative timeout waits without limit.
    if(timeout > 0)
    {
      if(tryAcquire(timeout) == false)
      {
        throw new InterruptedException("Timeout Interrupted Exception: beyond " + timeout + " msecs.");
      }

    }else{
      if(Thread.interrupted()) throw new InterruptedException();

      if(tryAcquireNow() == false) (new Waiter()).await(this);
    }
  }

  /**
   * Acquires a permit from this semaphore, waiting at most the given
   * number of milliseconds for one to become available.
   * @return true if a permit was acquired and false if none became
   * available in time.
   */
  public boolean tryAcquire(long milsecs) throws InterruptedException
  {
    // Any pending interrupt is cleared and reported before a permit is even tried.
    if(Thread.interrupted()) throw new InterruptedException();

    /** Fast path-alike */
    if(tryAcquireNow() == true) return true;

    /** A zero or negative amount means no waiting */
    if(milsecs <= 0) return false;

    //wait until timeout expired
    return (new Waiter()).awaitSignal(this, milsecs);
  }

  /**
   * Returns whether the wait queue is empty.
   * @return whether the wait queue is empty.
   */
  public synchronized boolean isQueueEmpty()
  {
    return waitQueue.head == null;
  }

  /**
   * Returns the current number of permits available.
   */
  public synchronized int getPermits()
  {
    return this.permits;
  }

  /**
   * Marks this semaphore closed, so that no permit is handed out
   * until it is reopened.
   */
  public void close()
  {
    this.closed = true;
  }
  
  /** Main mechanics for acquire **/
  protected synchronized boolean tryAcquireNow()
  {
    // A closed semaphore hands out no permits even when its count is positive. Waiters stay queued
    // until reopen() or a release() that finds the semaphore open.
    if(this.closed) return false; //because closed at that moment!
    
    boolean acquired = this.permits > 0;
    if(acquired) --this.permits;
    return acquired;
  }

  /** Main mechanics for tryAcquire **/
  protected synchronized boolean tryAcquireOrEnqueue(Waiter w)
  {
    // While closed, the caller is queued instead of being granted a permit, so reopen() can signal
    // it later.
    if(this.closed)
    {
      this.waitQueue.enqueue(w);
      return false;
    }
    
    boolean acquired = this.permits > 0;
    if(acquired){
      --this.permits;
    }else{
      this.waitQueue.enqueue(w);
    }
    return acquired;
  }

  /**
   * Releases a permit, returning it to the semaphore.
   * <p>Release a permit, increasing the number of available
   * permits by one.
   */
  public synchronized void release()
  {
    // While closed, a release only raises the count and wakes no one. reopen() later passes the
    // stored permits to the queue.
    if(this.closed) //because already closed!
    {
      this.permits++;
      return;
    }

    for(;;)
    {
      Waiter waiter = this.waitQueue.dequeue();
      if(waiter == null)
      {
        /** No one waiting **/
        ++this.permits;
        return;
      }
      // signal() returning false means the waiter has already left, for example by timing out, so
      // the permit goes on to the next one in the queue.
      if(waiter.signal())
      {
        /** Someone got it **/
        return;
      }
      //If not, continue
    }
  }

  /**
   * Release N permits, returning them to the semaphore.
   * <p/> Release N permits, increasing the number of available
   * permits by N. 
   * @param n the number of permits to release
   */
  public synchronized void releasePermits(int n)
  {
    if(n < 0) throw new IllegalArgumentException("Negative argument");

    for(int i = 0; i < n; i++) release();
  }

  /**
   * Reopens a closed semaphore and hands the available permits to
   * queued waiters.
   */
  public synchronized void reopen()
  {
    if(this.closed == false) return;

    this.closed = false;
    // Each successful hand-off uses up one stored permit. The loop stops when the permits or the
    // queue run out, and waiters whose signal fails are dropped.
    while(permits > 0)
    {
      Waiter waiter = this.waitQueue.dequeue();
      if(waiter == null)
      {
        return;
      }
      if(waiter.signal())
      {
        --this.permits;
      }
    }
  }
}
