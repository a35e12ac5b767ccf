package com.valsalia.concurrent;

/**
 * A simple linked list queue used by Semaphore.
 * Uses Waiter nodes
 */
class WaitQueue {
  protected Waiter head = null;
  protected Waiter tail = null;

  protected synchronized void enqueue(Waiter w) {
    // An empty queue has a null tail. The head and tail always become null together.
    if (tail == null) {
      head = w;
      tail = w;
    }
    else {
      tail.next = w;
      tail = w;
    }
  }

  protected synchronized Waiter dequeue() {
    if (head == null)
      return null;
    Waiter w = head;
    head = w.next;
    if (head == null)
      tail = null;
    w.next = null; // to enable GC
    return w;
  }
}
