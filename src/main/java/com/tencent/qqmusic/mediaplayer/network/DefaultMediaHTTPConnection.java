/*
 * Serves random-access reads of a URL over HttpURLConnection. connect stores the URL and headers
 * and opens a stream at offset 0. readAt keeps reading from that stream while the asked offset
 * equals mCurrentOffset; otherwise seekTo opens a new request at the new offset. seekTo follows up
 * to five redirects by hand, sends a Range header, and takes the total size from Content-Range or
 * Content-Length. It also copes with servers that answer a ranged request in full.
 */
package com.tencent.qqmusic.mediaplayer.network;

import cn.zenrevik.p2p.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP connection on HttpURLConnection. A read at another offset than the current one opens a new
 * request with a Range header; redirects are followed.
 */
public class DefaultMediaHTTPConnection implements IMediaHTTPConnection {
    private static final String TAG = "DefaultMediaHTTPConnection";
    /**
     * Applied to every request, each redirect hop included.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private URL mURL;
    private final Map<String, String> mHeaders = new HashMap<>();
    private HttpURLConnection mConnection;
    private InputStream mInputStream;
    /**
     * Byte offset the open stream is at, or -1 with no stream; readAt compares the asked offset
     * against it to decide whether to reopen.
     */
    private long mCurrentOffset = -1;
    /**
     * Whole resource size, -1 until a response tells it.
     */
    private long mTotalSize = -1;
    private String mMimeType;

    @Override
    public synchronized boolean connect(URL url, Map<String, String> headers) {
        // Drops any earlier stream before the new URL and headers take effect.
        disconnect();
        mURL = url;
        mHeaders.clear();
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        try {
            seekTo(0);
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "connect " + url + " failed: " + e);
            return false;
        }
    }

    private void teardown() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException ignored) {
            }
            mInputStream = null;
        }
        if (mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }
        // With no stream positioned anywhere, the next readAt must reopen.
        mCurrentOffset = -1;
    }

    private void seekTo(long offset) throws IOException {
        teardown();
        URL url = mURL;
        for (int redirect = 0; redirect < 5; redirect++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            // Redirects are followed in this loop so the stored headers and the Range header are
            // set again on every hop.
            connection.setInstanceFollowRedirects(false);
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            // A relative Location resolves against the current URL; the loop allows five requests
            // in all before giving up.
            if (code >= 300 && code < 400) {
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (location == null) {
                    throw new IOException("redirect without location");
                }
                url = new URL(url, location);
                continue;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                connection.disconnect();
                throw new IOException("http " + code);
            }
            mConnection = connection;
            mMimeType = connection.getContentType();
            long length = connection.getContentLengthLong();
            // For a 206 the total follows the slash, so "bytes 1000-4999/5000" gives 5000;
            // Content-Length would only count the remainder. An unparsable total leaves mTotalSize
            // unchanged.
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                String range = connection.getHeaderField("Content-Range");
                int slash = range == null ? -1 : range.lastIndexOf('/');
                if (slash >= 0) {
                    try {
                        mTotalSize = Long.parseLong(range.substring(slash + 1).trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
            } else if (length >= 0) {
                mTotalSize = length;
            }
            mInputStream = connection.getInputStream();
            // A 200 answer to a ranged request starts at byte 0, so the stream is skipped forward
            // to the asked offset.
            if (code == HttpURLConnection.HTTP_OK && offset > 0) {
                skipFully(mInputStream, offset);
            }
            mCurrentOffset = offset;
            return;
        }
        throw new IOException("too many redirects");
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            // skip may return 0 before the end, so a single read tells a stall apart from end of
            // stream.
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new IOException("unexpected end of stream");
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    @Override
    public synchronized void disconnect() {
        teardown();
    }

    @Override
    public synchronized int readAt(long offset, byte[] data, int size) {
        try {
            // Sequential reads reuse the stream; any jump, and the first read after a failure,
            // costs a new request.
            if (offset != mCurrentOffset || mInputStream == null) {
                seekTo(offset);
            }
            int n = mInputStream.read(data, 0, size);
            // End of stream is reported as 0, as the interface asks, and the offset stays where it
            // is.
            if (n < 0) {
                return 0;
            }
            mCurrentOffset += n;
            return n;
        } catch (IOException e) {
            Logger.e(TAG, "readAt " + offset + " failed: " + e);
            // teardown sets the offset to -1 and clears the stream, so the next readAt reconnects.
            teardown();
            return -1;
        }
    }

    @Override
    public synchronized long getSize() {
        // Probes with a request only while nothing is open; if that response gives no size, -1 is
        // still returned.
        if (mTotalSize < 0 && mURL != null && mConnection == null) {
            try {
                seekTo(0);
            } catch (IOException e) {
                return -1;
            }
        }
        return mTotalSize;
    }

    @Override
    public String getMIMEType() {
        return mMimeType;
    }

    @Override
    public String getUri() {
        return mURL == null ? null : mURL.toString();
    }
}
