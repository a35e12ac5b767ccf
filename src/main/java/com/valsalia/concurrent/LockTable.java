package com.valsalia.concurrent;

import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;

class LockTable
{
  ObjectList table = new BoundedPool(10);

  /**
   * Waits until no lock is held at the position.
   * @return true if the wait timed out with the position still locked.
   */
  protected boolean waitForFree(Long position, int millisecs)
  {
    // Zero means the default limit of 30000 ms. The limit is counted down in 5 ms sleeps, so real
    // elapsed time can exceed it.
    if(millisecs == 0){
      millisecs = 30000;
    }

    while(true)
    {
      if(table.contains(position) == true)
      {
        // Returns true on timeout. A negative starting value gives up on the first busy check
        // without waiting.
        if(millisecs < 0) return true;

        //Wait a while and try again.
        millisecs -= 5;
        try
        {
          Thread.sleep(5);

        }catch(InterruptedException ex){ }

      }else break;
    }

    return false;
  }

  protected boolean waitAndLock(Long position, int millisecs)
  {
    if(millisecs == 0){
      millisecs = 30000;
    }

    while(true)
    {
      if(table.contains(position) == true)
      {
        if(millisecs < 0) break;

        //Wait a while and try again.
        millisecs -= 5;
        try
        {
          Thread.sleep(5);

        }catch(InterruptedException ex){ }

      }else{
        // Another thread can take the position between contains() and tryLock(); the loop then
        // keeps polling.
        if(tryLock(position) == true)
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Locks the position if no one holds it yet.
   */
  protected boolean tryLock(Long position)
  {
    // The check and the add are atomic under the table's monitor, so two callers cannot both lock
    // the same position.
    synchronized(table)
    {
      if(table.contains(position) == true){
        return false;
      }

      table.add(position);
      return true;
    }
  }

  /**
   * Releases the lock.
   * @return true if the position was locked.
   */
  protected boolean unlock(Long position)
  {
    synchronized(table)
    {
      int i = table.indexOf(position);
      if(i >= 0)
      {
        table.remove(i);
        return true;
      }

      return false;
    }
  }
}
