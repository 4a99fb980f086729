/*
 * Wraps a native decoder instance whose handle lives in mNativePointer. An init call creates the
 * instance through JNI from a Java source, a native source handle or a file path, and every later
 * call passes that handle back. loadNativeLibs runs before each native call, so a missing library
 * surfaces as SoNotFindException. release frees the instance and clears the handle, so a second
 * release does nothing.
 */
package com.tencent.qqmusic.mediaplayer.codec;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.NativeLibs;
import com.tencent.qqmusic.mediaplayer.SoNotFindException;
import com.tencent.qqmusic.mediaplayer.upstream.FileDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;

import java.util.Arrays;
import java.util.List;

/**
 * The software decoder of the native decoder library. Each call first makes sure the library is
 * loaded and throws {@link SoNotFindException} when it is not.
 */
public class NativeDecoder extends BaseDecoder {
    /**
     * 0 means there is no native instance; applyInit sets it and release resets it.
     */
    private long mNativePointer = 0;

    @Override
    protected List<NativeLibs> getNativeLibs() {
        return Arrays.asList(NativeLibs.audioCommon, NativeLibs.decoder);
    }

    @Override
    public int init(IDataSource dataSource) {
        loadNativeLibs();
        long[] result = nativeInit(dataSource);
        return applyInit(result);
    }

    @Override
    public int init(INativeDataSource dataSource) {
        loadNativeLibs();
        if (dataSource == null) {
            // Checked after the library load, so a missing library still throws before a null
            // source returns -1.
            return -1;
        }
        long[] result = nativeInitWithPointer(dataSource.getNativeInstance());
        return applyInit(result);
    }

    @Override
    public int init(String localPath, boolean isTemp) {
        // Opens the path as a FileDataSource and takes the Java-source init path.
        return init(new FileDataSource(localPath));
    }

    /**
     * Native init returns a pair: element 0 is the instance handle and element 1 is the status
     * handed to the caller. A null or shorter array yields -1 and leaves the handle unchanged.
     */
    private int applyInit(long[] result) {
        if (result != null && result.length >= 2) {
            mNativePointer = result[0];
            return (int) result[1];
        }
        return -1;
    }

    @Override
    public int decodeData(int outputSize, byte[] outputArray) {
        loadNativeLibs();
        return nativeDecode(mNativePointer, outputArray, outputSize);
    }

    @Override
    public AudioInformation getAudioInformation() {
        loadNativeLibs();
        return nativeGetAudioInformation(mNativePointer);
    }

    @Override
    public long getBytePositionOfTime(long timeMs) {
        loadNativeLibs();
        return nativeGetBytePositionOfTime(mNativePointer, timeMs);
    }

    @Override
    public long getCurrentTime() {
        loadNativeLibs();
        return nativeGetCurrentTime(mNativePointer);
    }

    @Override
    public long getDuration() {
        loadNativeLibs();
        return nativeGetDuration(mNativePointer);
    }

    @Override
    public int getErrorCodeMask() {
        // -1 has every bit set, so all of this decoder's error bits pass the mask.
        return -1;
    }

    @Override
    public long getMinBufferSize() {
        loadNativeLibs();
        return nativeGetMinBufferSize(mNativePointer);
    }

    @Override
    public int release() {
        // Returns before the library check, so release on a decoder that never initialized needs
        // no library.
        if (mNativePointer == 0) {
            return 0;
        }
        loadNativeLibs();
        int result = nativeRelease(mNativePointer);
        // Cleared after the native call so that later calls pass 0 rather than a freed handle.
        mNativePointer = 0;
        return result;
    }

    @Override
    public int seekTo(int msec) {
        loadNativeLibs();
        return nativeSeekTo(mNativePointer, msec);
    }

    private native long[] nativeInit(IDataSource dataSource);

    private native long[] nativeInitWithPointer(long nativeDataSource);

    private native int nativeDecode(long nativePointer, byte[] output, int size);

    private native AudioInformation nativeGetAudioInformation(long nativePointer);

    private native long nativeGetBytePositionOfTime(long nativePointer, long timeMs);

    private native long nativeGetCurrentTime(long nativePointer);

    private native long nativeGetDuration(long nativePointer);

    private native long nativeGetMinBufferSize(long nativePointer);

    private native int nativeRelease(long nativePointer);

    private native int nativeSeekTo(long nativePointer, int msec);
}
