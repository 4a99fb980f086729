/*
 * Drives a native decoder through an opaque handle held in mNativePointer. An init overload
 * creates the handle from a Java or native data source. After that, decodeData, seekTo and the
 * position, duration and buffer queries pass the handle to native code, and release frees it and
 * resets it to zero. A read-write lock guards the handle: calls that only use it share the read
 * lock, while init, release and setParameter take the write lock, so none of them overlaps a
 * decode or query in progress.
 */
package com.tencent.qqmusic.mediaplayer.codec.extradecoder;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.NativeLibs;
import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.upstream.FileDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ExtraFormatDecoder extends BaseDecoder {
    private static final String TAG = "ExtraFormatDecoder";

    /**
     * The read lock is for calls that use the handle; the write lock is for calls that replace or
     * free it or change decoder settings.
     */
    private final ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    /**
     * Zero means there is no native decoder: this is the state before a successful init and after
     * release.
     */
    private long mNativePointer = 0;

    @Override
    public int decodeData(int outputSize, byte[] outputArray) {
        mReadWriteLock.readLock().lock();
        try {
            return nativeDecode(mNativePointer, outputArray, 0, outputSize);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public AudioInformation getAudioInformation() {
        mReadWriteLock.readLock().lock();
        try {
            return nativeGetAudioInformation(mNativePointer);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public long getBytePositionOfTime(long timeMS) {
        mReadWriteLock.readLock().lock();
        try {
            return nativeGetBytePositionOfTime(mNativePointer, timeMS);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public long getCurrentTime() {
        mReadWriteLock.readLock().lock();
        try {
            return nativeGetCurrentPosition(mNativePointer);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public long getDuration() {
        mReadWriteLock.readLock().lock();
        try {
            return nativeGetDuration(mNativePointer);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public int getErrorCodeMask() {
        // Every bit is set; no narrower mask is defined here.
        return -1;
    }

    @Override
    public long getMinBufferSize() {
        mReadWriteLock.readLock().lock();
        try {
            return nativeGetMinBufferSize(mNativePointer);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    protected List<NativeLibs> getNativeLibs() {
        return Arrays.asList(NativeLibs.audioCommon, NativeLibs.extraMp4Parser, NativeLibs.extraDecoderJni);
    }

    @Override
    public int init(IDataSource iDataSource) {
        mReadWriteLock.writeLock().lock();
        try {
            // The native side answers with an array whose index 0 is the new handle and index 1 is
            // the result code returned to the caller. A null or shorter array leaves the handle
            // unchanged and gives -1.
            final long[] lArray = nativeInit(iDataSource);
            if (lArray != null && lArray.length >= 2) {
                mNativePointer = lArray[0];
                return (int) lArray[1];
            }
            return -1;
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    @Override
    public int init(INativeDataSource iNativeDataSource) {
        mReadWriteLock.writeLock().lock();
        try {
            long[] lArray = null;
            // A null source skips native init and falls through to -1.
            if (iNativeDataSource != null) {
                lArray = nativeInit(iNativeDataSource.getNativeInstance());
            }
            if (lArray != null && lArray.length >= 2) {
                mNativePointer = lArray[0];
                return (int) lArray[1];
            }
            return -1;
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    @Override
    public int init(String localPath, boolean isTemp) {
        // Wraps the path in a FileDataSource and goes through the IDataSource overload, under its
        // write lock.
        return init(new FileDataSource(localPath));
    }

    @Override
    public int release() {
        mReadWriteLock.writeLock().lock();
        try {
            int result = nativeRelease(mNativePointer);
            // Cleared after the native free, so later calls pass 0 instead of the freed handle.
            mNativePointer = 0;
            return result;
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    @Override
    public int seekTo(int msec) {
        mReadWriteLock.readLock().lock();
        try {
            // The native result is a long and is narrowed to int here.
            return (int)nativeSeekTo(mNativePointer, msec);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public int setParameter(int key, int value) {
        // Takes the write lock, unlike the other calls that only pass the handle, so a parameter
        // change never runs during a decode or query.
        mReadWriteLock.writeLock().lock();
        try {
            return nativeSetParameter(mNativePointer, key, value);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    private native int nativeDecode(long nativePointer, byte[] outputStream, int offset, int outputSize);
    private native AudioInformation nativeGetAudioInformation(long nativePointer);
    private native long nativeGetBytePositionOfTime(long nativePointer, long timeMS);
    private native long nativeGetCurrentPosition(long nativePointer);
    private native int nativeGetDetailErrorCode(long nativePointer);
    private native String nativeGetDetailErrorDescription(long nativePointer);
    private native long nativeGetDuration(long nativePointer);
    private native long nativeGetMinBufferSize(long nativePointer);
    /**
     * Overload for a native data source pointer. Like the IDataSource one, it returns the handle
     * and the result code.
     */
    private native long[] nativeInit(long nativePointer);
    private native long[] nativeInit(IDataSource iDataSource);
    private native int nativeRelease(long nativePointer);
    private native long nativeSeekTo(long nativePointer, long msec);
    private native int nativeSetParameter(long nativePointer, int key, int value);
}
