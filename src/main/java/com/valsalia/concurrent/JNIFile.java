package com.valsalia.concurrent;

import java.io.File;
import java.io.IOException;

/**
 * JniFile means Java Native Interface File (JNIFile).
 */
final public class JNIFile {

    private File file = null;

    private long handle;

    private int mode = 6;

    static {
        // Loaded once per class load; every native method below depends on this library being
        // found on the library path.
        System.loadLibrary("JNIFile");
    }

    /**
     * Constructs a file with the specified file object and open mode.
     *
     * @param file  File to open.
     * @param mode  Open mode for the file.
     * @throws IOException  if I/O error occurs.
     */
    public JNIFile(File file, int mode) throws IOException {
        this.file = file;
        this.mode = mode;
        // The native open reports failure as a negative handle rather than throwing, so the sign
        // is checked here.
        handle = getHandle(file.getAbsolutePath(), mode);
        if (handle < 0) {
            throw new IOException(
                new StringBuffer("Failed to open ").append(
                  file).append(".").toString());
        }
    }

    /**
     * Closes the file.
     *
     * @throws IOException  if an I/O error occurs.
     */
    public void close() throws IOException {
        releaseHandle();
    }

    /**
     * The handle and file are cleared in finally even if the native close throws. A second close,
     * or a close after a failed one, then does nothing, and later calls fail in requireHandle.
     */
    private void releaseHandle() throws IOException {
        try {
            // A zero handle marks an object that was already released, so closeHandle is never
            // called twice for one handle.
            if (handle > 0) {
                closeHandle(handle);
            }
        }
        finally {
            file = null;
            handle = 0;
        }
    }

    private native static boolean closeHandle(long handle);

    /**
     * Falls back to close when the object is collected without being closed; the handle check in
     * releaseHandle makes this harmless after an explicit close.
     */
    protected void finalize() throws IOException {
        close();
    }

    /**
     * Every public operation passes through here, so any use after close raises IOException
     * instead of handing a zero handle to native code.
     */
    private long requireHandle() throws IOException {
        if (handle <= 0) {
            throw new IOException("Try to access a closed file object.");
        }
        return handle;
    }

    private native static long getHandle(String fileName, int mode);

    /**
     * Returns the length of the file. <p>
     * This method is not synchronized,
     * you should take eye for this on your call.
     *
     * @throws  IOException  if an I/O error occurs.
     * @return  The length of the file.
     */
    public long length() throws IOException {
        // The native call returns a negative value on failure, which becomes an IOException; zero
        // is a valid length.
        long length = length(requireHandle());
        if (length < 0) {
            throw new IOException("Failed to know file length.");
        }
        return length;
    }

    private native static long length(long handle);

    /**
     * Locks a region of the file, retrying until the time-out expires.
     *
     * @param  pos    The start position of the region.
     * @param  len    Region length.
     * @param  exclusive The locking mode.
     * @param  timeout Time-out in milliseconds; zero means 30 seconds.
     * @throws IOException  if an I/O error occurs.
     * @see  #unlock
     * @return true if the locking successed; false otherwise.
     */
    public boolean lock(long pos, long len, boolean exclusive,
                        long timeout) throws IOException {
        // A first attempt is made before any sleeping, so an uncontended lock costs no delay.
        if (tryLock(requireHandle(), pos, len, exclusive)) {
            return true;
        }

        // Only exactly zero means the 30 second default. A negative time-out skips the loop, so it
        // allows just the single attempt above.
        if (timeout == 0) {
            timeout = 30000L; //30 seconds.
        }
        
        // The loop polls every 5 ms and subtracts the nominal 5 ms from the time-out. With 30000
        // ms this gives up to 6000 retries. Time spent in tryLock is not counted, so the real wait
        // can run longer.
        while (timeout > 0) {
            timeout -= 5;
            try {
                // An interrupt is swallowed and polling goes on; the interrupt status is not
                // restored.
                Thread.sleep(5);
            } catch (InterruptedException e) {
            }
            if (tryLock(requireHandle(), pos, len, exclusive)) {
                return true;
            }

        }
        return false;
    }

    private native static int read(long handle, byte[] buf, int off, int len);

    /**
     * Reads into an array of bytes from the file.
     * This method is not synchronized,
     * you should take eye for this on your call.
     *
     * @param buf  The buffer of the array.
     * @param off  Start offset for the read.
     * @param len  Read length.
     * @throws IOException  if an I/O error occurs.
     * @return The number of bytes read.
     */
    public int read
            (byte[] buf,
             int off,
             int len) throws IOException {
        // The native count is returned without checks, so callers must handle short reads and any
        // negative result themselves.
        return read(requireHandle(), buf, off, len);
    }

    /**
     * Sets the file pointer.
     * This method is not synchronized,
     * you should take eye for this on your call.
     *
     * @param pos  The new file pointer.
     * @throws IOException  if an I/O error occurs.
     */
    public void seek(long pos) throws IOException {
        if (!seek(requireHandle(), pos)) {
            throw new IOException(
                new StringBuffer().append(
                "Failed to move the fiel pointer to ").append(pos).
                append(".").toString());
        }
    }

    private native static boolean seek(long handle, long pos);

    /**
     * Sets the file length.
     * This method is not synchronized,
     * you should take eye for this on your call.
     *
     * @param newLen  The new file length.
     * @throws IOException  if an I/O error occurs.
     */
    public void setLength(long newLen) throws IOException {
        if (!setLength(requireHandle(), newLen)) {
            throw new IOException("Failed to set file length.");
        }
    }

    private native static boolean setLength(long handle, long newLen);

    private native static boolean tryLock(long handle,long pos, long len,
                                          boolean exclusive);

    /**
     * Locks a region of the file.
     *
     * @param pos  The start position of the region.
     * @param len  Region length.
     * @param lockMode  Access model.
     * @throws IOException  if an I/O error occurs.
     * @return true if the locking successed; false otherwise.
     * @see #unlock
     */
    public boolean tryLock(long pos, long len, boolean lockMode) throws
            IOException {
        return tryLock(requireHandle(), pos, len, lockMode);
    }

    /**
     * Unlocks a region of the file.
     *
     * @param pos  The start position of the region.
     * @param len  Region length.
     * @throws IOException  if an I/O error occurs.
     * @return true if the unlocking succeeded; false otherwise.
     */
    public boolean unlock(long pos, long len) throws IOException {
        return unlock(requireHandle(), pos, len);
    }

    private native static boolean unlock(long handle, long pos, long len);

    private native static int write(long handle,byte[] buf, int off, int len);

    /**
     * Writes data into the file.
     * This method is not synchronized,
     * you should take eye for this on your call.
     *
     * @param buf  The buffer of the array.
     * @param off  Start offset for the write.
     * @param len  Writting length.
     * @throws IOException  if an I/O error occurs.
     */
    public void write(byte[] buf, int off, int len) throws IOException {
        // A partial write counts as a failure just like an error; no retry is made for the
        // remaining bytes.
        if (write(requireHandle(), buf, off, len) != len) {
            throw new IOException("Failed to write data.");
        }
    }

}
