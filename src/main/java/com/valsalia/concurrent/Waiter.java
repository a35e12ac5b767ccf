/*
 * Parks one thread that is waiting for a Semaphore. awaitSignal and await first ask the gate to
 * grant at once or enqueue this waiter, then block on the waiter's own monitor until another
 * thread calls signal. pending stays true until the waiter is signalled or gives up, and signal
 * succeeds only while it is true, so a waiter that timed out or was interrupted refuses a late
 * signal. next is a link field for chaining waiters.
 */
package com.valsalia.concurrent;

class Waiter {

    /** Waiting for the thread unlocked. */
    boolean pending = true;

    Waiter next = null;

    /**
     * Holding this monitor across tryAcquireOrEnqueue and wait means a signal from another thread
     * cannot land between enqueuing and waiting. The time left is recomputed after each wake; with
     * millis 100, a wake without a signal at 40 ms leaves 60.
     */
    protected synchronized boolean awaitSignal(Semaphore gate, long millis)
            throws InterruptedException {
        if (gate.tryAcquireOrEnqueue(this)) {
            return true;
        } else {
            if (!pending) {
                return true;
            } else {
                if (millis <= 0) {
                    return (pending = false);
                } else {
                    long timeLeft = millis;
                    long startTime = System.currentTimeMillis();
                    try {
                        for (; ; ) {
                            wait(timeLeft);
                            if (!pending) {
                                return true;
                            } else {
                                timeLeft = millis
                                        - (System.currentTimeMillis() - startTime);                                
                                if (timeLeft <= 0) {
                                    return (pending = false);
                                }
                            }
                        }
                    } catch (InterruptedException ex) {
                        // Not yet signalled: withdraw and rethrow. Already signalled: keep the
                        // grant and restore the interrupt flag.
                        if (pending) {
                            pending=false;
                            throw ex;
                        } else {
                            Thread.currentThread().interrupt();
                            return true;
                        }
                    }
                }
            }
        }
    }

    protected synchronized void await(Semaphore gate) throws
            InterruptedException {
        if (gate.tryAcquireOrEnqueue(this)) {
            return;
        } else {
            try {
                while (pending) {
                    wait();
                }
            } catch (InterruptedException ex) {
                if (pending) {
                    pending = false;
                    throw ex;
                } else {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    protected synchronized boolean signal() {
        if (pending) {
            pending = false;
            notify();
            return true;
        }
        return false;
    }

}
