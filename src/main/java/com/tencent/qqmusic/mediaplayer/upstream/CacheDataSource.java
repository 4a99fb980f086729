/*
 * Downloads a URL into a local file on a worker thread while readers take bytes from that file.
 * open truncates the file, connects, reads the size and starts the worker. download copies 32 KiB
 * chunks from the connection into the file and advances downloaded. readAt blocks on lock until
 * the asked position has been downloaded, or the transfer ends, fails or is closed. lock guards
 * the file and the wait/notify between the threads, and the volatile fields let getters and
 * listeners read progress without it.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import android.net.Uri;

import cn.zenrevik.p2p.Logger;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.network.IMediaHTTPConnection;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;

/**
 * Streams a URL into a cache file on a thread of its own and serves reads from that file. A read
 * of bytes not yet downloaded waits for them (reported as buffering to the listener).
 */
public class CacheDataSource implements IDataSource {
    private static final String TAG = "CacheDataSource";
    private static final int CHUNK = 32 * 1024;

    /**
     * Progress of the transfer and of the reads that wait on it.
     */
    public interface Listener {
        void onTransferStart();

        /**
         * download passes each chunk's byte count together with the total size, which may be -1.
         */
        void onUpStreamTransfer(long bytes, long totalBytes);

        void onBytesTransferError(long position, long downloaded, long totalBytes);

        void onTransferEnd();

        void onBufferStarted(long position);

        void onBufferEnded();

        /**
         * Returns how long (ms) to wait before trying again; a negative value gives up.
         */
        long onStreamingError(IOException e);

        void onStreamingFinished();

        void onBytesTransferring(long position, long totalBytes);

        void onBytesTransferred(long position, long totalBytes);
    }

    private final IMediaHTTPConnection connection;
    private final Uri uri;
    private final File cacheFile;
    private final Listener listener;
    private final Object lock = new Object();
    private RandomAccessFile cache;
    /**
     * Bytes written to the file so far, and the offset of the next network read; positions below
     * it are served from the file.
     */
    private volatile long downloaded = 0;
    private volatile long totalSize = -1;
    /**
     * Set when the worker loop ends for any reason, so waiting readers stop waiting.
     */
    private volatile boolean finished = false;
    private volatile boolean closed = false;
    /**
     * Error that ended the transfer; readAt rethrows it only for positions not yet downloaded.
     */
    private volatile IOException failure;
    private Thread worker;

    public CacheDataSource(IMediaHTTPConnection connection, Uri uri, File cacheFile, Listener listener) {
        this.connection = connection;
        this.uri = uri;
        this.cacheFile = cacheFile;
        this.listener = listener;
    }

    @Override
    public void open() throws IOException {
        synchronized (lock) {
            // Already opened, so a second open does not restart the download.
            if (cache != null) {
                return;
            }
            File dir = cacheFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            cache = new RandomAccessFile(cacheFile, "rw");
            // Truncated so that no bytes left from an earlier run are served before they are
            // downloaded again.
            cache.setLength(0);
        }
        // On failure the file is closed and cleared, so a later open can start over.
        if (!connection.connect(new URL(uri.toString()), null)) {
            synchronized (lock) {
                if (cache != null) {
                    cache.close();
                    cache = null;
                }
            }
            throw new IOException("cannot connect " + uri);
        }
        // May be -1 when the server gives no size; the worker still runs until the connection
        // reports the end.
        totalSize = connection.getSize();
        worker = new Thread(this::download, "CacheDataSource");
        worker.start();
    }

    private void download() {
        if (listener != null) {
            listener.onTransferStart();
        }
        byte[] buffer = new byte[CHUNK];
        // close sets closed, which stops the loop before the next network read.
        while (!closed) {
            int n = connection.readAt(downloaded, buffer, buffer.length);
            // 0 is the connection's end of stream.
            if (n == 0) {
                break;
            }
            if (n < 0) {
                IOException e = new IOException("read failed at " + downloaded);
                if (listener != null) {
                    listener.onBytesTransferError(downloaded, downloaded, totalSize);
                }
                // Without a listener there is no retry and the transfer fails at once. A delay
                // below 10 ms is raised to 10, so a retry value of 0 waits 10 ms before reading
                // the same offset again.
                long retry = listener != null ? listener.onStreamingError(e) : -1;
                if (retry < 0) {
                    failure = e;
                    break;
                }
                try {
                    Thread.sleep(Math.max(retry, 10));
                } catch (InterruptedException ie) {
                    break;
                }
                continue;
            }
            synchronized (lock) {
                // close has released the file while this chunk was in flight, so the worker stops
                // without writing.
                if (cache == null) {
                    break;
                }
                try {
                    cache.seek(downloaded);
                    cache.write(buffer, 0, n);
                } catch (IOException e) {
                    failure = e;
                    lock.notifyAll();
                    break;
                }
                // Advanced and announced only after the bytes are in the file, so a woken reader
                // never sees unwritten data.
                downloaded += n;
                lock.notifyAll();
            }
            if (listener != null) {
                listener.onBytesTransferring(downloaded, totalSize);
                listener.onUpStreamTransfer(n, totalSize);
            }
        }
        // Wakes readers waiting for bytes that will now never come.
        synchronized (lock) {
            finished = true;
            lock.notifyAll();
        }
        connection.disconnect();
        // Completion callbacks fire only for a transfer that ended neither in failure nor by
        // close.
        if (listener != null && failure == null && !closed) {
            listener.onBytesTransferred(downloaded, totalSize);
            listener.onTransferEnd();
            listener.onStreamingFinished();
        }
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        synchronized (lock) {
            boolean waited = false;
            // Waits while the byte is not yet in the file and more may still arrive. The 200 ms
            // timeout rechecks the flags even if a notify is missed.
            while (!closed && position >= downloaded && !finished && failure == null) {
                // Buffering is reported once per read, however many wait rounds that read takes.
                if (!waited) {
                    waited = true;
                    if (listener != null) {
                        listener.onBufferStarted(position);
                    }
                }
                try {
                    lock.wait(200);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            if (waited && listener != null) {
                listener.onBufferEnded();
            }
            // Downloaded bytes are still served after a failure; only reads past them throw.
            if (failure != null && position >= downloaded) {
                throw failure;
            }
            // -1 after close, or at the end of a finished transfer.
            if (closed || position >= downloaded) {
                return -1;
            }
            // Never reads past downloaded: with downloaded 100000, position 98304 and size 8192, n
            // is 1696.
            int n = (int) Math.min(size, downloaded - position);
            cache.seek(position);
            return cache.read(buffer, offset, n);
        }
    }

    @Override
    public long getSize() {
        return totalSize;
    }

    @Override
    public AudioFormat.AudioType getAudioType() {
        return AudioFormat.guessAudioType(uri.toString());
    }

    public long getDownloadedSize() {
        return downloaded;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    @Override
    public void close() throws IOException {
        // Set before taking the lock, so the worker and waiting readers see it at once.
        closed = true;
        synchronized (lock) {
            lock.notifyAll();
            if (cache != null) {
                cache.close();
                cache = null;
            }
        }
        Logger.i(TAG, "close " + uri + " downloaded " + downloaded);
    }
}
