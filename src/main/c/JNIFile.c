/*
 * Native side of com.valsalia.concurrent.JNIFile (POSIX).
 *
 * A handle is the file descriptor plus one, so it is always positive; 0 means "closed" on the
 * Java side and a negative value reports a failed open. The descriptor keeps its own file
 * position: seek is lseek, read and write go on from there. LockedFile serializes every call
 * on one handle through its gate, so nothing here is synchronized.
 *
 * Region locks are open-file-description locks (F_OFD_SETLK) where the kernel has them, so a
 * lock belongs to the handle: two handles on one file exclude each other even inside one
 * process, and closing one handle drops only its own locks. Without them, classic per-process
 * F_SETLK locks are used.
 */
#define _GNU_SOURCE
#define _FILE_OFFSET_BITS 64
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <unistd.h>
/* The header javac -h writes checks the prototypes below when the build puts it on the path. */
#if defined(__has_include)
#if __has_include("com_valsalia_concurrent_JNIFile.h")
#include "com_valsalia_concurrent_JNIFile.h"
#endif
#endif

#define CHUNK 65536

static int fdOf(jlong handle)
{
    return (int) (handle - 1);
}

/* Throws IndexOutOfBoundsException unless [off, off+len) lies inside buf. */
static int checkBounds(JNIEnv *env, jbyteArray buf, jint off, jint len)
{
    if (buf == NULL) {
        jclass c = (*env)->FindClass(env, "java/lang/NullPointerException");
        if (c != NULL) (*env)->ThrowNew(env, c, "buffer");
        return 0;
    }
    if (off < 0 || len < 0 || (jlong) off + len > (*env)->GetArrayLength(env, buf)) {
        jclass c = (*env)->FindClass(env, "java/lang/IndexOutOfBoundsException");
        if (c != NULL) (*env)->ThrowNew(env, c, "offset or length out of the buffer");
        return 0;
    }
    return 1;
}

/* Modes 0-3 open read/write, creating a missing file and never truncating; others read-only. */
JNIEXPORT jlong JNICALL Java_com_valsalia_concurrent_JNIFile_getHandle
  (JNIEnv *env, jclass cls, jstring fileName, jint mode)
{
    const char *path;
    int fd;
    if (fileName == NULL) return -1;
    path = (*env)->GetStringUTFChars(env, fileName, NULL);
    if (path == NULL) return -1;
    do {
        if (mode >= 0 && mode <= 3)
            fd = open(path, O_RDWR | O_CREAT | O_CLOEXEC, 0666);
        else
            fd = open(path, O_RDONLY | O_CLOEXEC);
    } while (fd < 0 && errno == EINTR);
    (*env)->ReleaseStringUTFChars(env, fileName, path);
    return fd < 0 ? -1 : (jlong) fd + 1;
}

/* Closing also releases every lock taken through this handle. */
JNIEXPORT jboolean JNICALL Java_com_valsalia_concurrent_JNIFile_closeHandle
  (JNIEnv *env, jclass cls, jlong handle)
{
    if (handle <= 0) return JNI_FALSE;
    return close(fdOf(handle)) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_com_valsalia_concurrent_JNIFile_length
  (JNIEnv *env, jclass cls, jlong handle)
{
    struct stat st;
    if (handle <= 0 || fstat(fdOf(handle), &st) != 0) return -1;
    return (jlong) st.st_size;
}

/* Reads until len bytes or end of file; -1 when nothing is left, -2 on an error. */
JNIEXPORT jint JNICALL Java_com_valsalia_concurrent_JNIFile_read
  (JNIEnv *env, jclass cls, jlong handle, jbyteArray buf, jint off, jint len)
{
    char chunk[CHUNK];
    jint done = 0;
    if (!checkBounds(env, buf, off, len)) return -2;
    if (handle <= 0) return -2;
    while (done < len) {
        size_t want = (size_t) (len - done) < sizeof chunk ? (size_t) (len - done) : sizeof chunk;
        ssize_t n = read(fdOf(handle), chunk, want);
        if (n < 0) {
            if (errno == EINTR) continue;
            return -2;
        }
        if (n == 0) break;
        (*env)->SetByteArrayRegion(env, buf, off + done, (jsize) n, (jbyte *) chunk);
        done += (jint) n;
    }
    return done == 0 && len > 0 ? -1 : done;
}

/* Writes all len bytes; returns the count written, which is less than len only on an error. */
JNIEXPORT jint JNICALL Java_com_valsalia_concurrent_JNIFile_write
  (JNIEnv *env, jclass cls, jlong handle, jbyteArray buf, jint off, jint len)
{
    char chunk[CHUNK];
    jint done = 0;
    if (!checkBounds(env, buf, off, len)) return -1;
    if (handle <= 0) return -1;
    while (done < len) {
        jint part = len - done < CHUNK ? len - done : CHUNK;
        jint put = 0;
        (*env)->GetByteArrayRegion(env, buf, off + done, part, (jbyte *) chunk);
        while (put < part) {
            ssize_t n = write(fdOf(handle), chunk + put, (size_t) (part - put));
            if (n < 0) {
                if (errno == EINTR) continue;
                return done + put;
            }
            put += (jint) n;
        }
        done += part;
    }
    return done;
}

/* The position may lie beyond the end of the file. */
JNIEXPORT jboolean JNICALL Java_com_valsalia_concurrent_JNIFile_seek
  (JNIEnv *env, jclass cls, jlong handle, jlong pos)
{
    if (handle <= 0 || pos < 0) return JNI_FALSE;
    return lseek(fdOf(handle), (off_t) pos, SEEK_SET) == (off_t) pos ? JNI_TRUE : JNI_FALSE;
}

/* Truncates, or extends with zero bytes. */
JNIEXPORT jboolean JNICALL Java_com_valsalia_concurrent_JNIFile_setLength
  (JNIEnv *env, jclass cls, jlong handle, jlong newLen)
{
    int r;
    if (handle <= 0 || newLen < 0) return JNI_FALSE;
    do {
        r = ftruncate(fdOf(handle), (off_t) newLen);
    } while (r != 0 && errno == EINTR);
    return r == 0 ? JNI_TRUE : JNI_FALSE;
}

/* F_OFD_SETLK when the kernel knows it, otherwise F_SETLK; never blocks. */
static int setLock(jlong handle, short type, jlong pos, jlong len)
{
    struct flock fl;
    int r;
    if (handle <= 0 || pos < 0 || len < 0) return -1;
    fl.l_type = type;
    fl.l_whence = SEEK_SET;
    fl.l_start = (off_t) pos;
    fl.l_len = (off_t) len;
    fl.l_pid = 0;
#ifdef F_OFD_SETLK
    r = fcntl(fdOf(handle), F_OFD_SETLK, &fl);
    if (r == 0 || errno != EINVAL) return r;
    fl.l_pid = 0;
#endif
    return fcntl(fdOf(handle), F_SETLK, &fl);
}

/*
 * Locks [pos, pos+len): a write lock if exclusive, else a read lock. False if another handle
 * holds a conflicting lock, or on an error (an exclusive lock needs a read/write handle).
 */
JNIEXPORT jboolean JNICALL Java_com_valsalia_concurrent_JNIFile_tryLock
  (JNIEnv *env, jclass cls, jlong handle, jlong pos, jlong len, jboolean exclusive)
{
    return setLock(handle, exclusive ? F_WRLCK : F_RDLCK, pos, len) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_valsalia_concurrent_JNIFile_unlock
  (JNIEnv *env, jclass cls, jlong handle, jlong pos, jlong len)
{
    return setLock(handle, F_UNLCK, pos, len) == 0 ? JNI_TRUE : JNI_FALSE;
}
