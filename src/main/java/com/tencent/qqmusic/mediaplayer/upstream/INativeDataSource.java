/*
 * Declares a native data source handle with its audio type; NativeDecoder passes the handle to its
 * native init.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

/**
 * A data source that lives in native code; the decoders take its handle.
 */
public interface INativeDataSource {
    long getNativeInstance();

    AudioFormat.AudioType getAudioType();
}
