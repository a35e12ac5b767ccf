/*
 * Exercises the package's lock and storage classes against real files in a per-test temporary
 * folder, using a second thread wherever contention matters. The ShareLock and Semaphore tests
 * expect a contended wait to end in InterruptedException. They also expect release to wake a
 * blocked waiter in well under a second. RandomFileStore and LockedFile share one read/write
 * routine through their common AbstractStorage type. Each then gets its own checks for closing,
 * read-only opening and byte-range locks at offsets above Integer.MAX_VALUE.
 */
package com.valsalia.concurrent;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.SQLException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConcurrentTest {

    /**
     * TemporaryFolder creates a fresh folder before each test and deletes it afterwards, so file
     * names can repeat across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs acquire(level) in another thread; returns null if it got the lock, else the failure. */
    private static Throwable acquireInThread(final ShareLock lock, final int level, final boolean release) throws Exception {
        // The one-slot array lets the anonymous thread hand its throwable back, because a local
        // captured by the inner class must be final; join makes that write visible here once the
        // thread has ended.
        final Throwable[] failure = new Throwable[1];
        Thread t = new Thread() {
            public void run() {
                try {
                    lock.acquire(level);
                    if (release) lock.release(level);
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        };
        t.start();
        // Waits at most 5 seconds, and the assertion turns an acquire that never returns into a
        // test failure.
        t.join(5000);
        assertFalse("acquire did not end", t.isAlive());
        return failure[0];
    }

    @Test
    public void shareLockReadersShareWritersExclude() throws Exception {
        // In these checks levels 6 and 3 are held together and another thread can add 6, while 4
        // and 0 are each refused while anything else is held; the constructor argument bounds the
        // wait, so each expected refusal comes back quickly.
        ShareLock lock = new ShareLock(100);
        assertTrue(lock.isFree());
        lock.acquire(6);
        lock.acquire(3);
        assertNull(acquireInThread(lock, 6, true));                               // readers share
        assertTrue(acquireInThread(lock, 4, false) instanceof InterruptedException); // writer times out
        lock.release(3);
        lock.release(6);
        // isFree becomes true only once every acquire by this thread, here of 6 and 3, has been
        // matched by a release.
        assertTrue(lock.isFree());

        lock.acquire(4);
        assertTrue(acquireInThread(lock, 6, false) instanceof InterruptedException); // reader times out
        assertTrue(acquireInThread(lock, 0, false) instanceof InterruptedException); // so does a second writer
        lock.release(4);
        // After the level-4 holder leaves, both level 6 and level 1 get the lock and give it back,
        // so the lock ends free.
        assertNull(acquireInThread(lock, 6, true));
        assertNull(acquireInThread(lock, 1, true));
        assertTrue(lock.isFree());
    }

    @Test
    public void shareLockWaiterGetsLockOnRelease() throws Exception {
        // With a 3000 limit, a reader freed only by its own time-out would need about 3 seconds,
        // so the under-1000 ms check proves that release woke it.
        final ShareLock lock = new ShareLock(3000);
        lock.acquire(4);
        final Throwable[] failure = new Throwable[1];
        Thread reader = new Thread() {
            public void run() {
                try {
                    lock.acquire(6);
                    lock.release(6);
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        };
        reader.start();
        // Gives the reader time to block in acquire(6); without the pause it could acquire after
        // the release, and nothing about wake-up would be tested.
        Thread.sleep(100);
        long start = System.currentTimeMillis();
        lock.release(4);
        reader.join(5000);
        assertNull(failure[0]);
        assertTrue("release waited for the reader's time-out", System.currentTimeMillis() - start < 1000);
        assertTrue(lock.isFree());
    }

    @Test
    public void semaphoreTimesOut() throws Exception {
        // One permit, with the second argument as the wait limit that the timing check relies on.
        Semaphore s = new Semaphore(1, 50);
        s.acquire();
        long start = System.currentTimeMillis();
        try {
            s.acquire();
            fail("second acquire got a permit");
        } catch (InterruptedException expected) {
        }
        // The failed acquire must have waited close to the 50 passed in, with 10 ms of slack for
        // clock granularity, instead of failing at once.
        assertTrue(System.currentTimeMillis() - start >= 40);
        assertFalse(s.tryAcquire(20));
        s.release();
        assertTrue(s.tryAcquire(0));
        s.release();
        // After close, tryAcquire fails even though the permit is free, and reopen restores normal
        // hand-out.
        s.close();
        assertFalse(s.tryAcquire(0));        // closed: no permit handed out
        s.reopen();
        assertTrue(s.tryAcquire(0));
    }

    @Test
    public void regionLocksConflictAndRelease() throws Exception {
        RandomFileStore store = new RandomFileStore(tmp.newFile("r.dbf"), 3);
        // Integer.MAX_VALUE + 1 + 100 is 2147483748, which fits only in a long, so the lock calls
        // must carry offsets without int truncation.
        long pos = Integer.MAX_VALUE + 1L + 100;             // lock offsets lie beyond EOF
        RegionLock held = store.tryLock(pos, 1, false);
        assertNotNull(held);
        assertNull(store.tryLock(pos, 1, false));
        // lockWithTimeout reports true when the region stays locked for the whole wait, while lock
        // throws SQLException in the same situation.
        assertTrue(store.lockWithTimeout(pos, 1, false, 20));  // still locked when the wait ends
        try {
            store.lock(pos, 1, false, 20);
            fail("lock on a held region");
        } catch (SQLException expected) {
        }
        // A one-byte region starting right after the held byte does not overlap it, so it is
        // granted.
        assertNotNull(store.tryLock(pos + 1, 1, false));
        held.unlock();
        // Now false, and the lock call that follows succeeds, so the probe leaves no lock of its
        // own on the region.
        assertFalse(store.lockWithTimeout(pos, 1, false, 20));
        final RegionLock again = store.lock(pos, 1, false, 20);

        // a waiting lock() gets the region as soon as the holder unlocks it
        final RandomFileStore s = store;
        // The holder array reports either the RegionLock or the throwable the waiter got, and the
        // assertion message prints it if it is an exception.
        final Object[] got = new Object[1];
        Thread waiter = new Thread() {
            public void run() {
                try {
                    got[0] = s.lock(again.getPosition(), 1, false, 3000);
                } catch (Throwable e) {
                    got[0] = e;
                }
            }
        };
        waiter.start();
        // As with ShareLock, a 3000 ms wait means only an unlock that actually wakes the waiter
        // can pass the 1000 ms bound.
        Thread.sleep(100);
        long start = System.currentTimeMillis();
        again.unlock();
        waiter.join(5000);
        assertTrue(String.valueOf(got[0]), got[0] instanceof RegionLock);
        assertTrue(System.currentTimeMillis() - start < 1000);
        store.close();
    }

    /** What every storage does alike: write, read back, -1 at EOF, length, truncate, two buffers. */
    private static void checkReadWrite(AbstractStorage s) throws Exception {
        // Trace of the writes: 1–4 land at 0..3, 5, 6 and 7 at 4..6, 8 at 7, 0x1a at 8 and 9 at
        // 20, leaving 9..19 unwritten and the length at 21.
        assertEquals(0, s.length());
        s.write(0, new byte[] {1, 2, 3, 4});
        s.writeTwoBuffers(4, new byte[] {5, 6}, new byte[] {7});
        s.writeBytesAndByte(7, new byte[] {8}, (byte) 0x1a);
        s.writeByte(20, 9);
        assertEquals(21, s.length());
        byte[] a = new byte[3], b = new byte[2];
        // readInto fills a and then b from consecutive bytes, so offset 2 yields 3,4,5 and then
        // 6,7.
        s.readInto(2, a, b);
        assertArrayEquals(new byte[] {3, 4, 5}, a);
        assertArrayEquals(new byte[] {6, 7}, b);
        assertEquals(0x1a, s.readByte(8));
        byte[] buf = new byte[10];
        // Five bytes are asked for at 18, but only 18, 19 and 20 exist, so 3 come back into
        // buf[1..3], and buf[3] holds the 9 written at 20.
        assertEquals(3, s.read(18, buf, 1, 5));              // short read at the end
        assertEquals(9, buf[3]);
        assertEquals(-1, s.read(21, buf));
        s.truncate(9);
        assertEquals(9, s.length());
        s.truncate(12);                                      // grows with zero bytes
        assertEquals(12, s.read(0, new byte[12]));
        // 0x01020304 becomes bytes 1,2,3,4, the int 7 becomes 0,0,0,7, and the data byte follows
        // at offset 8, so the length stays 12.
        s.writeRecord(0, 0x01020304, 7, new byte[] {42});    // big-endian ints, then the data
        byte[] rec = new byte[9];
        s.read(0, rec);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 0, 0, 7, 42}, rec);
    }

    @Test
    public void randomFileStoreReadsAndWrites() throws Exception {
        File f = new File(tmp.getRoot(), "a.fpt");
        RandomFileStore s = new RandomFileStore(f, 0);        // mode 0 creates the file
        checkReadWrite(s);
        assertFalse(s.switchMode(1));
        s.close();
        // Reopening in mode 6 finds the 12 bytes left by checkReadWrite.
        RandomFileStore ro = new RandomFileStore(f, 6);
        assertEquals(12, ro.length());
        try {
            ro.write(0, new byte[1]);
            fail("write through a read-only store");
        } catch (SQLException expected) {
        }
        // The rejected write also closes the store, so even length fails afterwards.
        try {
            ro.length();
            fail("store is closed after an I/O error");
        } catch (SQLException expected) {
        }
    }

    @Test
    public void lockedFileReadsWritesAndLocks() throws Exception {
        File f = new File(tmp.getRoot(), "b.fpt");
        // LockedFile must pass the same storage checks as RandomFileStore.
        LockedFile s = new LockedFile(f, 0);
        checkReadWrite(s);
        s.close();
        try {
            s.length();
            fail("closed file");
        } catch (SQLException expected) {
        }

        LockedFile a = new LockedFile(f, 3);
        assertEquals("reopening does not truncate", 12, a.length());
        // Two handles on one file let the lock checks show conflicts between handles, not just
        // within one.
        LockedFile b = new LockedFile(f, 3);
        long pos = Integer.MAX_VALUE + 1L + 64;
        // Locks pos..pos+9; the checks below show that true asks for an exclusive lock and false
        // for a shared one.
        RegionLock held = a.tryLock(pos, 10, true);
        assertNotNull(held);
        assertNull(b.tryLock(pos + 5, 2, true));             // overlaps another handle's lock
        assertNull(b.tryLock(pos + 5, 2, false));
        // b keeps this lock on pos+10..pos+14 until b.close.
        assertNotNull(b.tryLock(pos + 10, 5, true));         // adjacent region is free
        assertTrue(b.lockWithTimeout(pos, 1, true, 20));
        try {
            b.lock(pos, 1, true, 20);
            fail("lock on a region held through another handle");
        } catch (SQLException expected) {
        }
        held.unlock();
        assertFalse(b.lockWithTimeout(pos, 1, true, 20));
        assertNotNull(b.tryLock(pos, 10, false));            // shared locks share
        assertNotNull(a.tryLock(pos, 10, false));
        assertNull(a.tryLock(pos, 10, true));
        b.close();                                           // closing drops b's locks only
        // Granted although a still holds its own shared lock on the same range, so only other
        // handles' locks block a.
        assertNotNull(a.tryLock(pos, 10, true));
        a.close();

        LockedFile ro = new LockedFile(f, 6);
        // A read-only handle is refused an exclusive lock but granted a shared one.
        assertNull(ro.tryLock(0, 1, true));                  // no write lock on a read-only handle
        assertNotNull(ro.tryLock(0, 1, false));
        try {
            ro.write(0, new byte[1]);
            fail("write through a read-only handle");
        } catch (SQLException expected) {
        }
        try {
            // Mode 0 creates the file but not a missing parent folder, and that failure must
            // surface as SQLException.
            new LockedFile(new File(tmp.getRoot(), "missing/c.fpt"), 0);
            fail("open in a missing folder");
        } catch (SQLException expected) {
        }
    }
}
