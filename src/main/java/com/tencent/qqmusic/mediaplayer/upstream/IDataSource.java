/*
 * Declares the byte source a decoder reads from: open it, read at any position, query its size and
 * audio type, and close it through Closeable.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

import java.io.Closeable;
import java.io.IOException;

/**
 * Random access to the bytes of a stream, as the decoders read it.
 */
public interface IDataSource extends Closeable {
    void open() throws IOException;

    /**
     * Reads up to {@code size} bytes at {@code position}; returns the count, or -1 at the end.
     */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    AudioFormat.AudioType getAudioType() throws IOException;
}
