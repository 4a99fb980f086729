/*
 * Defines the contract every decoder keeps. A decoder is initialized from a Java source, a native
 * source or a file path. It then serves repeated decodeData calls that fill a byte array, along
 * with seek, time and size queries, and is released at the end. Subclasses list their native
 * libraries, and loadNativeLibs loads them in list order.
 */
package com.tencent.qqmusic.mediaplayer.codec;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.NativeLibs;
import com.tencent.qqmusic.mediaplayer.SoNotFindException;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;

import java.util.List;

/**
 * A decoder turning a data source into PCM. Times are in ms; decodeData returns the number of PCM
 * bytes written, 0 at the end of the stream, a negative value on error.
 */
public abstract class BaseDecoder {

    public abstract int init(IDataSource dataSource);

    public abstract int init(INativeDataSource dataSource);

    public abstract int init(String localPath, boolean isTemp);

    /**
     * outputSize is the most bytes that may be written into outputArray.
     */
    public abstract int decodeData(int outputSize, byte[] outputArray);

    public abstract AudioInformation getAudioInformation();

    public abstract long getBytePositionOfTime(long timeMs);

    public abstract long getCurrentTime();

    public abstract long getDuration();

    /**
     * Bits of the decoder's error codes that may be passed on.
     */
    public abstract int getErrorCodeMask();

    public abstract long getMinBufferSize();

    public abstract int release();

    public abstract int seekTo(int msec);

    /**
     * The native libraries this decoder runs on, in load order.
     */
    protected abstract List<NativeLibs> getNativeLibs();

    /**
     * Loads {@link #getNativeLibs()}; throws when one of them cannot be loaded.
     */
    protected void loadNativeLibs() throws SoNotFindException {
        List<NativeLibs> libs = getNativeLibs();
        // A decoder that needs no native library returns null and skips loading.
        if (libs == null) {
            return;
        }
        for (NativeLibs lib : libs) {
            // The throw ends the loop, so libraries after the failing one are never tried.
            if (!lib.load()) {
                throw new SoNotFindException("native library " + lib.getName() + " not loaded");
            }
        }
    }
}
