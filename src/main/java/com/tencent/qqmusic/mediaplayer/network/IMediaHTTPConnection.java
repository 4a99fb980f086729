/*
 * Declares one HTTP connection as the streaming code uses it: connect to a URL with extra headers,
 * read at byte offsets, report size, MIME type and URI, then disconnect.
 */
package com.tencent.qqmusic.mediaplayer.network;

import java.net.URL;
import java.util.Map;

/**
 * One HTTP connection to a media URL with ranged reads.
 */
public interface IMediaHTTPConnection {
    boolean connect(URL url, Map<String, String> headers);

    void disconnect();

    /**
     * Reads up to {@code size} bytes from {@code offset}; returns the count, 0 at the end, or a
     * negative value on error.
     */
    int readAt(long offset, byte[] data, int size);

    long getSize();

    String getMIMEType();

    String getUri();
}
