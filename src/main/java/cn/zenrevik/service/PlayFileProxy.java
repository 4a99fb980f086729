/*
 * Serves one file at a time to the player through a loopback HTTP server that starts on a free
 * port the first time a URL is needed. The served file is the ServedFile in current, and its URL
 * path starts with the proxy's generation; stopProxy bumps that generation, clears current and
 * wakes waiting readers, so older URLs get 404 and running copies end. Downloads report through
 * ServingDelegate, which creates the ServedFile when a temp path is known and then updates its
 * length, path and end state; local files are served as complete at once. Each connection runs on
 * its own daemon thread.
 */
package cn.zenrevik.service;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.base2.ThreadMessageHandler;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.NativeLibLoader;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.p2p.FileServerJNI;
import cn.zenrevik.unkeep.service.downloader.DownloadManager;

/**
 * Local play proxy: the song being downloaded (or a local file) is served over HTTP on 127.0.0.1, so
 * the player reads it while the download is still writing it. A read past the downloaded part waits
 * for more data until the download ends or the proxy is stopped. One song is served at a time.
 */
public final class PlayFileProxy {

    private static final String TAG = "PlayFileProxy";
    /** Longest wait for data the download has not written yet. */
    private static final long READ_WAIT_MS = 30 * 1000;
    private static final PlayFileProxy INSTANCE = new PlayFileProxy();

    /**
     * Created by ensureServer when first needed and kept open afterwards; stopProxy does not close
     * it.
     */
    private ServerSocket serverSocket;
    private Thread acceptThread;
    /**
     * Its Handler is passed to the download manager, or null when nothing is attached.
     */
    private ThreadMessageHandler handler;
    private boolean mode2496;
    /**
     * Id of the running download, -1 when none; cleared by stopProxy, which cancels it, and by a
     * finish report for the same id.
     */
    private int taskId = -1;
    /** Bumped on every stop, so a served song from before the stop is no longer found. */
    private int generation;
    /**
     * The only file requests are answered for; serve and copyGrowing read it without the lock, and
     * writes happen under it.
     */
    private volatile ServedFile current;

    /**
     * The file one URL of the proxy stands for.
     */
    private static final class ServedFile {
        /**
         * Becomes the first part of the URL path: generation 7 and format flac give "/7.flac".
         */
        final int generation;
        /** Where the bytes are; a finished download may move to its save path. */
        volatile String path;
        final String format;
        /** Full length in bytes once known, else 0. */
        volatile long totalLength;
        /**
         * complete means every byte is on disk and failed means the download ended with an error;
         * either one ends a reader that is waiting for more data.
         */
        volatile boolean complete;
        volatile boolean failed;

        ServedFile(int generation, String path, String format, long totalLength, boolean complete) {
            this.generation = generation;
            this.path = path;
            this.format = format;
            this.totalLength = totalLength;
            this.complete = complete;
        }
    }

    private PlayFileProxy() {
    }

    public static PlayFileProxy getInstance() {
        return INSTANCE;
    }

    /**
     * The handler on whose thread the download reports come.
     */
    public synchronized void attachHandler(ThreadMessageHandler handler) {
        this.handler = handler;
        // Both attach methods write the same two fields, so whichever ran last decides the handler
        // and the 2496 flag.
        this.mode2496 = false;
    }

    /**
     * As attachHandler, for the 24bit/96kHz songs.
     */
    public synchronized void attach2496Handler(ThreadMessageHandler handler) {
        this.handler = handler;
        this.mode2496 = true;
    }

    public int startDownload(Music music, boolean isPre, MusicQuality quality, DownloadDelegate listener) {
        // A pre-download (isPre) uses the RADIO type, and any other download uses PLAY.
        DownloadProxy.DownType type = isPre ? DownloadProxy.DownType.RADIO : DownloadProxy.DownType.PLAY;
        return startSpecialDownload(music, type, quality, listener);
    }

    /**
     * Starts the download of the song; the listener hears of it as from the download manager, but
     * with the proxy's URL of the file in place of the remote one.
     */
    public int startSpecialDownload(Music music, DownloadProxy.DownType type, MusicQuality quality, DownloadDelegate listener) {
        // Ends the previous song first: its task is cancelled and the generation bumped, so the
        // new delegate captures the fresh generation and the old delegate's reports become stale.
        stopProxy();
        ServingDelegate delegate;
        synchronized (this) {
            delegate = new ServingDelegate(generation, listener);
        }
        // Read once into a local, so the null check and getHandler use the same handler.
        ThreadMessageHandler h = handler;
        int id = DownloadManager.getInstance(DownloadProxy.DownGroup.MUSIC).addTask(music, type, quality, delegate,
                h == null ? null : h.getHandler());
        synchronized (this) {
            // Recorded after addTask returns, so that stopProxy can cancel this task.
            taskId = id;
        }
        KwLogManager.infoPlain(TAG, "startDownload rid:" + music.rid + " type:" + type + " quality:" + quality + " 2496:" + mode2496 + " task:" + id);
        return id;
    }

    /**
     * The proxy URL of a whole local 24bit/96kHz file.
     */
    public String open2496File(String path, DownloadDelegate listener) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            KwLogManager.error(TAG, "open2496File no file: " + path);
            return null;
        }
        // Served as complete with its current length from the start, with no download behind it.
        return serveLocal(path);
    }

    /**
     * The proxy URL of the plain audio of an encrypted local file, or null when it can't be opened
     * (no key, or the p2p library that decrypts it is not loaded).
     */
    public String openEncryptedFile(String src, String ekey, DownloadDelegate listener) {
        if (TextUtils.isEmpty(src) || !new File(src).isFile()) {
            KwLogManager.error(TAG, "openEncryptedFile no file: " + src);
            return null;
        }
        if (ekey == null || !NativeLibLoader.isLoaded("p2p")) {
            KwLogManager.error(TAG, "openEncryptedFile can't decrypt: " + src);
            return null;
        }
        // Decrypts into one fixed play-cache file; formatOf strips its ".song" ending and, with no
        // other extension left, the served format is mp3.
        String dest = PathUtils.getDir(PathUtils.DIR_PLAY_CACHE) + "proxy.song";
        if (!FileServerJNI.Decrypt(src, dest)) {
            KwLogManager.error(TAG, "openEncryptedFile decrypt failed: " + src);
            return null;
        }
        return serveLocal(dest);
    }

    /**
     * Whether more of the current song is still to come from the download.
     */
    public boolean downloadNext(float lastPos, float duration) {
        // Depends only on the served file: false when nothing is served or the download completed
        // or failed, true while bytes may still arrive.
        ServedFile file = current;
        return file != null && !file.complete && !file.failed;
    }

    /**
     * Stops serving and the download behind it.
     */
    public void stopProxy() {
        int id;
        synchronized (this) {
            id = taskId;
            taskId = -1;
            // Every ServingDelegate made before this point becomes stale, and every URL built
            // before it now gets 404.
            generation++;
            current = null;
            // Wakes readers waiting in copyGrowing; they find current no longer equal to their
            // file and stop.
            notifyAll();
        }
        // The cancel call runs after the lock is released.
        if (id > -1) {
            DownloadManager.cancelTask(id);
        }
    }

    private String serveLocal(String path) {
        stopProxy();
        File file = new File(path);
        ServedFile served;
        synchronized (this) {
            // Marked complete with the length known now, so readers stop at the end of the file
            // instead of waiting.
            served = new ServedFile(generation, path, formatOf(path), file.length(), true);
            current = served;
        }
        return urlOf(served);
    }

    private static String formatOf(String path) {
        if (path == null) {
            return "mp3";
        }
        String name = path;
        // A trailing ".song" is dropped first, so "a/b.flac.song" gives flac; the dot must come
        // after the last slash and must not be the last character, or the result is mp3.
        if (name.endsWith(".song")) {
            name = name.substring(0, name.length() - 5);
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        if (dot > slash && dot < name.length() - 1) {
            return name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        return "mp3";
    }

    private String urlOf(ServedFile file) {
        int port = ensureServer();
        // When no server socket could be opened, the player gets the file path itself and reads
        // the file directly.
        if (port <= 0) {
            return file.path;
        }
        return "http://127.0.0.1:" + port + "/" + file.generation + "." + file.format;
    }

    private synchronized int ensureServer() {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return serverSocket.getLocalPort();
        }
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            KwLogManager.errorWithCause(TAG, "proxy server", e);
            serverSocket = null;
            return -1;
        }
        // The loop tests this captured socket, not the field, and ends only once that socket is
        // closed.
        final ServerSocket socket = serverSocket;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "PlayFileProxy-conn");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // An accept failure on a socket that is still open is logged and the loop
                        // goes on.
                        if (!socket.isClosed()) {
                            KwLogManager.error(TAG, "accept: " + e);
                        }
                    }
                }
            }
        }, "PlayFileProxy");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return serverSocket.getLocalPort();
    }

    private void serve(Socket client) {
        try {
            // The 30 s data wait also bounds each read of the request, so a silent client ends in
            // the SocketTimeoutException branch.
            client.setSoTimeout((int) READ_WAIT_MS);
            InputStream in = client.getInputStream();
            // Only the header block is read; anything after the blank line is never consumed.
            String request = readHead(in);
            OutputStream out = client.getOutputStream();
            String[] lines = request.split("\r\n");
            String[] first = lines.length > 0 ? lines[0].split(" ") : new String[0];
            // Read once, so the whole request uses one file even if stopProxy or a new download
            // replaces current meanwhile.
            ServedFile file = current;
            // The path must start with the current generation: a request for "/6.mp3" while the
            // generation is 7 gets 404.
            if (first.length < 2 || file == null || !first[1].startsWith("/" + file.generation + ".")) {
                writeStatus(out, "404 Not Found", 0, -1, -1, null);
                return;
            }
            long start = 0;
            // Only the start of a "bytes=" range is parsed; the reply always runs to the end of
            // the file.
            for (String line : lines) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("range:")) {
                    int eq = lower.indexOf("bytes=");
                    int dash = lower.indexOf('-', eq);
                    if (eq >= 0 && dash > eq) {
                        try {
                            start = Long.parseLong(lower.substring(eq + 6, dash).trim());
                        } catch (NumberFormatException ignored) {
                            start = 0;
                        }
                    }
                }
            }
            long total = file.totalLength;
            if (total > 0 && start >= total) {
                writeStatus(out, "416 Range Not Satisfiable", 0, -1, total, file.format);
                return;
            }
            if (start > 0) {
                // Start 1000 of total 5000 gives 206 with Content-Length 4000 and Content-Range
                // "bytes 1000-4999/5000"; with the length unknown, Content-Length is left out.
                writeStatus(out, "206 Partial Content", total > 0 ? total - start : -1, start, total, file.format);
            } else {
                writeStatus(out, "200 OK", total > 0 ? total : -1, -1, total, file.format);
            }
            // A HEAD request gets the same headers and no body.
            if (first[0].equalsIgnoreCase("HEAD")) {
                return;
            }
            copyGrowing(file, start, out);
        } catch (SocketTimeoutException e) {
            KwLogManager.warn(TAG, "request timeout");
        } catch (IOException e) {
            // the player closed the connection (seek or stop)
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Sends the file from start on, waiting for the parts the download has not written yet.
     */
    private void copyGrowing(ServedFile file, long start, OutputStream out) throws IOException {
        byte[] buf = new byte[16 * 1024];
        long pos = start;
        long waitedSince = 0;
        RandomAccessFile raf = null;
        String openedPath = null;
        try {
            // Runs only while this file is still the one served; stopProxy or a new ServedFile
            // ends the copy on the next pass.
            while (current == file) {
                long total = file.totalLength;
                // Stops once the known length has been sent.
                if (total > 0 && pos >= total) {
                    break;
                }
                String path = file.path;
                // When a finished download has moved to its save path, the file is reopened at the
                // new path and reading goes on from the same offset.
                if (raf != null && !path.equals(openedPath)) {
                    raf.close();
                    raf = null;
                }
                if (raf == null) {
                    File f = new File(path);
                    // The temp file may not exist yet; the loop then waits as it does for any
                    // other shortage of data.
                    if (f.isFile()) {
                        raf = new RandomAccessFile(f, "r");
                        openedPath = path;
                    }
                }
                int n = -1;
                // Reads only what is on disk now, at most 16 KB per pass.
                if (raf != null && raf.length() > pos) {
                    raf.seek(pos);
                    n = raf.read(buf, 0, (int) Math.min(buf.length, raf.length() - pos));
                }
                if (n > 0) {
                    out.write(buf, 0, n);
                    pos += n;
                    // Any data resets the stall timer, so the 30 s limit counts only time with no
                    // new bytes.
                    waitedSince = 0;
                    continue;
                }
                // With nothing more to read, a finished or failed download ends the response.
                if (file.complete || file.failed) {
                    break;
                }
                // The first empty pass starts the stall timer; a stall that begins at t=0 ends the
                // copy on the first empty pass after t=30000 ms.
                if (waitedSince == 0) {
                    waitedSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - waitedSince > READ_WAIT_MS) {
                    KwLogManager.warn(TAG, "no data for " + READ_WAIT_MS + "ms at " + pos);
                    break;
                }
                synchronized (this) {
                    try {
                        // Waits at most 50 ms on the proxy's monitor; progress and finish reports
                        // and stopProxy call notifyAll to wake it sooner.
                        wait(50);
                    } catch (InterruptedException e) {
                        // Keeps the interrupt flag and ends the copy.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            // serve closes the socket afterwards, and with "Connection: close" in the headers that
            // close ends the body.
            out.flush();
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            sb.append((char) c);
            int len = sb.length();
            // Stops at the blank line that ends the headers (CR LF CR LF), at end of stream, or
            // once more than 8192 characters have been read.
            if (len >= 4 && sb.charAt(len - 4) == '\r' && sb.charAt(len - 3) == '\n'
                    && sb.charAt(len - 2) == '\r' && sb.charAt(len - 1) == '\n') {
                break;
            }
            if (len > 8192) {
                break;
            }
        }
        return sb.toString();
    }

    private static void writeStatus(OutputStream out, String status, long length, long start, long total, String format) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(status).append("\r\n");
        // Only real files get Content-Type and Accept-Ranges; the 404 passes a null format and
        // gets neither.
        if (format != null) {
            sb.append("Content-Type: ").append(mimeOf(format)).append("\r\n");
            sb.append("Accept-Ranges: bytes\r\n");
        }
        // A negative length means unknown and the header is left out; the body then runs until the
        // connection closes.
        if (length >= 0) {
            sb.append("Content-Length: ").append(length).append("\r\n");
        }
        if (start >= 0 && total > 0) {
            sb.append("Content-Range: bytes ").append(start).append('-').append(total - 1).append('/').append(total).append("\r\n");
        } else if (status.startsWith("416") && total > 0) {
            sb.append("Content-Range: bytes */").append(total).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String mimeOf(String format) {
        // Unlisted formats, mp3 among them, fall back to audio/mpeg.
        switch (format) {
            case "aac":
            case "m4a":
            case "mp4":
                return "audio/mp4";
            case "flac":
                return "audio/flac";
            case "wav":
                return "audio/wav";
            case "ogg":
                return "audio/ogg";
            default:
                return "audio/mpeg";
        }
    }

    /**
     * Passes the download's reports on to the player's listener, with the proxy URL of the file
     * being written in place of the remote URL.
     */
    private final class ServingDelegate extends DownloadDelegate {
        /**
         * The generation current when the delegate was made; once stopProxy bumps the proxy's
         * generation, every report from this delegate is dropped.
         */
        private final int generation;
        private final DownloadDelegate listener;
        /**
         * The ServedFile this download writes; null until onDownloadStart, so earlier progress
         * reports touch no file.
         */
        private ServedFile file;

        ServingDelegate(int generation, DownloadDelegate listener) {
            this.generation = generation;
            this.listener = listener;
        }

        /**
         * Takes the proxy's lock because the proxy's generation is a plain field written under
         * that lock.
         */
        private boolean stale() {
            synchronized (PlayFileProxy.this) {
                return generation != PlayFileProxy.this.generation;
            }
        }

        @Override
        public void DownloadDelegate_NotifyResult(int type, ErrorExtraInfo errorInfo) {
            if (!stale() && listener != null) {
                listener.DownloadDelegate_NotifyResult(type, errorInfo);
            }
        }

        @Override
        public void onDownloadStart(int taskId, int downType, String url, String tempPath, int fileLen, int fromOffset, int curLen, DataSrc dataSrc) {
            if (stale()) {
                return;
            }
            String playUrl = url;
            // Without a temp path nothing is served locally, and the listener gets the remote url
            // unchanged.
            if (!TextUtils.isEmpty(tempPath)) {
                ServedFile served;
                synchronized (PlayFileProxy.this) {
                    // Checked again under the lock, so a stopProxy between the first check and
                    // here cannot install a file of an old generation.
                    if (stale()) {
                        return;
                    }
                    // A LOCAL_FULL source means the whole file is already on disk, so it is
                    // complete from the start; a length of 0 or less is stored as unknown.
                    served = new ServedFile(generation, tempPath, formatOf(tempPath), fileLen > 0 ? fileLen : 0,
                            dataSrc == DataSrc.LOCAL_FULL);
                    current = served;
                }
                file = served;
                // The listener then sees the proxy URL: generation 7 and an mp3 temp file give a
                // URL ending in "/7.mp3".
                playUrl = urlOf(served);
            }
            if (listener != null) {
                listener.onDownloadStart(taskId, downType, playUrl, tempPath, fileLen, fromOffset, curLen, dataSrc);
            }
        }

        @Override
        public void DownloadDelegate_Progress(int taskId, int downType, int fileLen, int curLen, float speedAvg) {
            if (stale()) {
                return;
            }
            // A positive fileLen fills in or corrects the length at which readers stop.
            if (file != null && fileLen > 0) {
                file.totalLength = fileLen;
            }
            synchronized (PlayFileProxy.this) {
                // Wakes readers waiting for the data written since the last report.
                PlayFileProxy.this.notifyAll();
            }
            if (listener != null) {
                listener.DownloadDelegate_Progress(taskId, downType, fileLen, curLen, speedAvg);
            }
        }

        @Override
        public void onDownloadFinish(int taskId, int downType, ErrorCode err, String savePath, ErrorExtraInfo extraInfo) {
            if (stale()) {
                return;
            }
            if (file != null) {
                if (err == ErrorCode.SUCCESS) {
                    // the finished file may have been moved to its save path
                    if (!TextUtils.isEmpty(savePath) && new File(savePath).isFile()) {
                        file.path = savePath;
                    }
                    // The length comes from the file on disk, so readers stop at its real size.
                    file.totalLength = new File(file.path).length();
                    file.complete = true;
                } else {
                    // Waiting readers send what is on disk and then end their response.
                    file.failed = true;
                }
            }
            synchronized (PlayFileProxy.this) {
                // Clears the id only if it is still this task, so stopProxy won't cancel a task
                // that has finished, and a newer id stays in place.
                if (PlayFileProxy.this.taskId == taskId) {
                    PlayFileProxy.this.taskId = -1;
                }
                // Wakes readers so they see the complete or failed flag at once instead of after
                // their 50 ms wait.
                PlayFileProxy.this.notifyAll();
            }
            if (listener != null) {
                listener.onDownloadFinish(taskId, downType, err, savePath, extraInfo);
            }
        }
    }
}
