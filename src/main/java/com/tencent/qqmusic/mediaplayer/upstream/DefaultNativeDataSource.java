/*
 * Holder that gives a decoder a native data source handle and the audio type stored with it. It
 * does not open, read or free the handle itself.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

/**
 * A native data source handle together with the audio type it holds.
 */
public class DefaultNativeDataSource implements INativeDataSource {
    private final long nativeInstance;
    private final AudioFormat.AudioType audioType;

    public DefaultNativeDataSource(long nativeInstance, AudioFormat.AudioType audioType) {
        this.nativeInstance = nativeInstance;
        this.audioType = audioType;
    }

    @Override
    public long getNativeInstance() {
        return nativeInstance;
    }

    @Override
    public AudioFormat.AudioType getAudioType() {
        return audioType;
    }
}
