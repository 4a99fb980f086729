/*
 * Every public call funnels into fetch, which opens an HttpURLConnection, applies the timeout,
 * cache, header and range settings, writes any POST body, checks the status, and then reads the
 * body into memory or into a file. Async calls first go through startAsync, which marks the
 * session running, binds a notify handler and starts a daemon thread; fetch clears running in its
 * finally block, so only one async exchange runs at a time. The volatile cancelled flag and the
 * connection field let cancel() stop the reads and disconnect from another thread, and once
 * cancelled is set, no callback is delivered. runDownload adds one direct retry after a failed
 * proxy-routed download.
 */
package cn.zenrevik.base.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * One HTTP exchange (GET, POST or a download to a file) over HttpURLConnection. The synchronous
 * calls return the HttpResult; the async ones run the same exchange on a thread of their own and
 * report to the HttpCallback: onResponse once the status line is read (with the total size),
 * onData for every chunk (total size, bytes so far), then onFinish when the exchange finished and
 * onFailed when it failed. With a notify handler set, the callbacks run on it;
 * without one, on the looper of the thread that started the exchange (the caller's, e.g. the UI
 * thread that shows a dialog from the answer), or on the exchange's own thread if it has none.
 * A session serves one exchange at a time; cancel() aborts it from any thread.
 */
public class HttpSession {
    private static final String TAG = "HttpSession";
    /**
     * Size of every read and copy chunk, so each onData call carries at most 16 KB.
     */
    private static final int BUFFER_SIZE = 16 * 1024;
    /**
     * Default timeout in milliseconds; fetch applies the same value to both connect and read.
     */
    private static final long DEFAULT_TIMEOUT = 15000L;

    /** Result of the exchange in progress (or of the last one). */
    public volatile HttpResult httpResult;

    private long timeout = DEFAULT_TIMEOUT;
    /**
     * Insertion order is kept, so headers go out in the order they were set. The map is guarded by
     * its own lock because the setters may run while fetch applies the headers on the exchange
     * thread.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * useCache allows the connection's cache; noCache overrides it and also sends no-cache
     * headers.
     */
    private boolean useCache = true;
    private boolean noCache = false;
    /**
     * When this is null at startAsync, it is filled from the calling thread's looper and then kept
     * for later exchanges of this session.
     */
    private Handler notifyHandler;
    /**
     * Passed to openConnection. proxyHost and proxyType below only label the result and enable the
     * retry; they do not change the connection.
     */
    private Proxy proxy;
    private String proxyHost;
    private IHttpNotifyEx.ProxyType proxyType = IHttpNotifyEx.ProxyType.NONE_PROXY;
    private boolean originRetry;
    private String originUrl;
    private RequestBodyWriter requestBodyWriter;
    /**
     * Set by cancel() and never cleared, so a cancelled session answers every later call with code
     * -2.
     */
    private volatile boolean cancelled = false;
    /**
     * The connection in use, published so that cancel() can disconnect it from another thread;
     * fetch clears it in finally.
     */
    private volatile HttpURLConnection connection;
    private volatile HttpCallback callback;
    /**
     * True from startAsync until fetch's finally block, and it makes startAsync refuse a second
     * async exchange.
     */
    private volatile boolean running = false;

    public HttpSession() {
    }

    public HttpSession(long timeout) {
        setTimeout(timeout);
    }

    /** GET with a new session, body decoded as UTF-8; null when the fetch failed. */
    public static String getString(String url) {
        return new HttpSession().getString(url, "UTF-8");
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setHeader(String key, String value) {
        // setRequestProperty rejects a null key, so such a key is dropped here; a null value is
        // stored, but fetch skips it when applying the headers.
        if (key == null) {
            return;
        }
        synchronized (headers) {
            headers.put(key, value);
        }
    }

    /**
     * Replaces any earlier value, just like setHeader: each key holds one value.
     */
    public void addHeader(String key, String value) {
        setHeader(key, value);
    }

    public void setHeaders(Map<String, String> map) {
        if (map == null) {
            return;
        }
        synchronized (headers) {
            headers.putAll(map);
        }
    }

    public void setNoCache(boolean noCache) {
        this.noCache = noCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setNotifyHandler(Handler handler) {
        this.notifyHandler = handler;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Marks the exchange as going through a proxy route: the route and host are recorded in the
     * result, and an IHttpNotifyEx listener hears of it through onProxyResult.
     */
    public void setProxy(String host, IHttpNotifyEx.ProxyType type) {
        this.proxyHost = host;
        // A null type is taken as NONE_PROXY, which turns off both the result labelling and the
        // retry in runDownload.
        this.proxyType = type == null ? IHttpNotifyEx.ProxyType.NONE_PROXY : type;
    }

    /**
     * The address behind a proxy route: when the routed download fails and retry is true, the
     * session fetches this url directly once.
     */
    public void setOriginUrl(boolean retry, String url) {
        this.originRetry = retry;
        this.originUrl = url;
    }

    public void setRequestBodyWriter(RequestBodyWriter writer) {
        this.requestBodyWriter = writer;
    }

    public HttpResult get(String url) {
        return fetch(url, null, null, null, 0, null);
    }

    /** GET and decode the body with charset; null when the fetch failed. */
    public String get(String url, String charset) {
        HttpResult result = get(url);
        return result.isOk() ? result.dataToString(charset) : null;
    }

    public String getString(String url, String charset) {
        return get(url, charset);
    }

    /** GET and hand back the body; null when the fetch failed. */
    public byte[] download(String url) {
        HttpResult result = get(url);
        return result.isOk() ? result.data : null;
    }

    /** Downloads url into path, resuming at startPos; blocks until done. */
    public boolean download(String url, int startPos, String path, HttpCallback listener) {
        // Runs on the caller's thread. The listener is still called through the notify handler, or
        // inline when no handler is set.
        return runDownload(url, startPos, path, listener).isOk();
    }

    public boolean download(String url, String path, HttpCallback listener) {
        return download(url, 0, path, listener);
    }

    public HttpResult post(String url, byte[] data) {
        // A null body still makes a POST with an empty fixed-length body; e.g. post(url, null)
        // sends Content-Length 0.
        return fetch(url, data == null ? new byte[0] : data, null, null, 0, null);
    }

    /** Posts the stream through the request body writer (plain copy when none is set). */
    public HttpResult postStream(String url, InputStream in) {
        return fetch(url, null, in, null, 0, null);
    }

    public boolean post(String url, HttpCallback listener, byte[] data) {
        // Same as asyncPost: it returns at once, and returns false when the url is empty or an
        // async exchange is already running.
        return asyncPost(url, listener, data);
    }

    public boolean asyncGet(final String url, final HttpCallback listener) {
        return startAsync(url, listener, new Runnable() {
            @Override
            public void run() {
                fetch(url, null, null, null, 0, listener);
            }
        });
    }

    public boolean asyncPost(final String url, final HttpCallback listener, final byte[] data) {
        return startAsync(url, listener, new Runnable() {
            @Override
            public void run() {
                fetch(url, data == null ? new byte[0] : data, null, null, 0, listener);
            }
        });
    }

    public boolean asyncDownload(final String url, final int startPos, final String path,
                                 final HttpCallback listener) {
        return startAsync(url, listener, new Runnable() {
            @Override
            public void run() {
                // A null path becomes empty, so fetch fails with -6 instead of treating the call
                // as an in-memory GET.
                runDownload(url, startPos, path == null ? "" : path, listener);
            }
        });
    }

    public boolean downloadFile(String url, String path, HttpCallback listener) {
        return asyncDownload(url, 0, path, listener);
    }

    /** Aborts the exchange; no further callback is made. */
    public void cancel() {
        // The flag is set first so that the read loops and notify checks stop; disconnecting then
        // breaks a read that is blocked on the socket.
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Throwable ignore) {
            }
        }
    }

    public void release() {
        // Also drops the handler, so a later async call would bind the looper of whichever thread
        // starts it.
        cancel();
        callback = null;
        notifyHandler = null;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private boolean startAsync(String url, HttpCallback listener, Runnable job) {
        // An empty url is refused here, before any thread starts, so no callback is made for it.
        if (TextUtils.isEmpty(url) || running) {
            return false;
        }
        running = true;
        callback = listener;
        // Binding the caller's looper here is what makes callbacks land on the starting thread. On
        // a thread without a looper, the handler stays null and callbacks run on the exchange
        // thread.
        if (notifyHandler == null && Looper.myLooper() != null) {
            notifyHandler = new Handler(Looper.myLooper());
        }
        Thread thread = new Thread(job, "HttpSession");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    private HttpResult runDownload(String url, int startPos, String path, HttpCallback listener) {
        HttpResult result = fetch(url, null, null, path, startPos, listener);
        // Retries only when the failed download was not cancelled, went through a proxy route, and
        // has a different, non-empty origin url to fall back to. E.g. a routed fetch that ends
        // with status 502, with originRetry set and originUrl pointing elsewhere, triggers one
        // direct fetch.
        if (!result.isOk() && !cancelled && originRetry && !TextUtils.isEmpty(originUrl)
                && proxyType != IHttpNotifyEx.ProxyType.NONE_PROXY && !originUrl.equals(url)) {
            KwLogManager.info(TAG, "proxy download failed, fetching the origin url");
            // The route is cleared for good on this session, so the retry and all later results
            // carry no proxy label and cannot retry again.
            proxyType = IHttpNotifyEx.ProxyType.NONE_PROXY;
            proxyHost = null;
            synchronized (headers) {
                // Any Host header set for the route is dropped, so it is not sent with the direct
                // request.
                headers.remove("Host");
            }
            // Uses the same path and startPos, so the file is opened again and written from the
            // same offset.
            result = fetch(originUrl, null, null, path, startPos, listener);
        }
        return result;
    }

    /**
     * The one exchange behind every call. body non-null (or in non-null) makes it a POST; path
     * non-null writes the body to that file from startPos on instead of keeping it in memory.
     */
    private HttpResult fetch(String url, byte[] body, InputStream in, String path, int startPos,
                             HttpCallback listener) {
        HttpResult result = new HttpResult();
        // Published before anything else, so other threads reading httpResult see this exchange
        // even if it fails early.
        httpResult = result;
        result.url = url == null ? "" : url;
        result.startTime = System.currentTimeMillis();
        result.elapsedStartTime = SystemClock.elapsedRealtime();
        // Only a proxy route labels the result; a java.net.Proxy alone does not.
        if (proxyType != IHttpNotifyEx.ProxyType.NONE_PROXY) {
            result.proxyType = proxyType.name();
            result.proxy = proxyHost == null ? "" : proxyHost;
        }
        try {
            // Early returns still pass through finally, so an async listener hears onFailed for
            // the -1 and -6 cases; the -2 case sends nothing, since the session is cancelled.
            if (TextUtils.isEmpty(url)) {
                result.code = -1;
                result.errorDescribe = "url is empty";
                return result;
            }
            if (cancelled) {
                result.code = -2;
                result.errorDescribe = "cancelled";
                return result;
            }
            if (path != null && path.isEmpty()) {
                // nowhere to write the body: -6, the callers' local file I/O error
                result.code = -6;
                result.errorDescribe = "no file path";
                return result;
            }
            URL target = new URL(url);
            result.targetIP = target.getHost();
            HttpURLConnection conn = (HttpURLConnection) (proxy == null ? target.openConnection()
                    : target.openConnection(proxy));
            connection = conn;
            if (conn instanceof HttpsURLConnection) {
                // Uses the socket factory from SslSocketFactoryProvider when it supplies one; a
                // null leaves the connection's default factory in place.
                SSLSocketFactory factory = SslSocketFactoryProvider.createSocketFactory();
                if (factory != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
                }
            }
            // Clamps the long timeout into int range: 15000 stays 15000, and a negative value
            // becomes 0, which HttpURLConnection treats as no timeout.
            int ms = (int) Math.max(0, Math.min(Integer.MAX_VALUE, timeout));
            conn.setConnectTimeout(ms);
            conn.setReadTimeout(ms);
            conn.setInstanceFollowRedirects(true);
            // noCache wins over useCache: setUseCache(true) combined with setNoCache(true) still
            // disables the cache.
            conn.setUseCaches(useCache && !noCache);
            if (noCache) {
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Pragma", "no-cache");
            }
            // Session headers are applied after the no-cache pair, so a Cache-Control value set
            // through setHeader replaces it.
            synchronized (headers) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getValue() != null) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            // Range is sent only for a file download that resumes past 0; e.g. startPos 1000 asks
            // for bytes=1000-.
            if (path != null && startPos > 0) {
                conn.setRequestProperty("Range", "bytes=" + startPos + "-");
            }
            boolean isPost = body != null || in != null;
            conn.setRequestMethod(isPost ? "POST" : "GET");
            if (isPost) {
                conn.setDoOutput(true);
                // Fixed-length streaming needs the exact byte count, which is known only for a
                // plain byte body. A request body writer adds its own bytes through writeStart and
                // writeEnd, and a stream has no known length.
                if (body != null && requestBodyWriter == null) {
                    conn.setFixedLengthStreamingMode(body.length);
                }
            }
            // timeConnect spans the connect, the body upload and the wait for the status line.
            long connectStart = SystemClock.elapsedRealtime();
            new TimeoutUrlConnection(conn, ms).connect();
            if (isPost) {
                // The body is written after connect and before getResponseCode, which finishes
                // sending the request and then blocks until the status arrives.
                writeBody(conn, body, in);
            }
            result.code = conn.getResponseCode();
            result.responseCode = result.code;
            result.timeConnect = SystemClock.elapsedRealtime() - connectStart;
            URL finalUrl = conn.getURL();
            // Redirects are followed, so a final url that differs from the requested one is kept
            // as url302.
            if (finalUrl != null && !url.equals(finalUrl.toString())) {
                result.url302 = finalUrl.toString();
            }
            // A cancel during the exchange leaves code holding the HTTP status, with ok false.
            if (cancelled) {
                result.errorDescribe = "cancelled";
                return result;
            }
            // 416 counts as success only for file downloads. There it is treated as a finished
            // download: no body is read, total becomes startPos, and ok is set.
            boolean statusOk = result.code == 200 || result.code == 201 || result.code == 206
                    || (result.code == 416 && path != null);
            int contentLength = conn.getContentLength();
            // An unknown length (-1) stays -1, which turns off the completeness check in
            // readToFile.
            int total = contentLength < 0 ? -1 : contentLength;
            int offset = 0;
            if (path != null) {
                // Only a 206 answer resumes; after a 200, writing restarts at 0. E.g. startPos
                // 1000 with a 206 and Content-Length 500 gives offset 1000 and total 1500; a 200
                // with Content-Length 1500 gives offset 0 and total 1500.
                offset = result.code == 206 ? startPos : 0;
                if (total >= 0) {
                    total += offset;
                }
                if (result.code == 416) {
                    total = startPos;
                }
            }
            // The error body is kept in data so callers can read the server's message; ok stays
            // false.
            if (!statusOk) {
                result.errorDescribe = "http status " + result.code;
                InputStream err = conn.getErrorStream();
                if (err != null) {
                    result.data = readAll(err);
                }
                return result;
            }
            // onResponse is sent before any body bytes, with the full size when it is known.
            notifyResponse(listener, total, result);
            if (path != null) {
                if (result.code == 416) {
                    result.ok = true;
                } else {
                    result.ok = readToFile(conn.getInputStream(), path, offset, total, result, listener);
                }
            } else {
                // contentLength, not total, bounds the read: a positive length must arrive in full
                // or the read fails, while -1 reads to the end of the stream.
                result.ok = readFromStream(conn.getInputStream(), contentLength, result, listener, total);
            }
            // If a reader left errorDescribe still reading "init", the failure is named here, as
            // cancelled or read failed.
            if (!result.ok && "init".equals(result.errorDescribe)) {
                result.errorDescribe = cancelled ? "cancelled" : "read failed";
            }
            if (result.ok) {
                result.errorDescribe = "";
            }
            return result;
        } catch (Throwable e) {
            KwLogManager.error(TAG, " m:fetch " + url + " " + e);
            // A status that was already read is kept; otherwise -3 marks a failure before any
            // status, such as a connect timeout or an exception while writing the body.
            if (result.code <= 0) {
                result.code = -3;
            }
            result.ok = false;
            result.errorDescribe = String.valueOf(e.getMessage());
            result.exception = HttpUtil.getExceptionName(e);
            result.errorMessage = e.toString();
            return result;
        } finally {
            // Runs for every return and exception: it drops and disconnects the connection, stamps
            // the timings, notifies the listener, and clears running last, so a new async exchange
            // can start only after the end callback has been posted.
            HttpURLConnection conn = connection;
            connection = null;
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable ignore) {
                }
            }
            result.totalTime = System.currentTimeMillis() - result.requestTime;
            result.elapsedTotalTime = SystemClock.elapsedRealtime() - result.elapsedRequestTime;
            // Synchronous calls without a listener get no callbacks; their result is the return
            // value.
            if (listener != null) {
                notifyEnd(listener, result);
            }
            running = false;
        }
    }

    /**
     * Writes writeStart, then the byte body, then the stream in 16 KB chunks, then writeEnd; with
     * no writer, the bytes are copied as they are. The output stream is closed here, and the input
     * stream in is left to the caller.
     */
    private void writeBody(HttpURLConnection conn, byte[] body, InputStream in) throws Exception {
        OutputStream os = conn.getOutputStream();
        try {
            RequestBodyWriter writer = requestBodyWriter;
            if (writer != null) {
                writer.writeStart(os);
            }
            if (body != null) {
                if (writer != null) {
                    writer.writeData(os, body, 0, body.length);
                } else {
                    os.write(body);
                }
            }
            if (in != null) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                // Stops on cancel, or when read returns 0 or less.
                while (!cancelled && (n = in.read(buffer)) > 0) {
                    if (writer != null) {
                        writer.writeData(os, buffer, 0, n);
                    } else {
                        os.write(buffer, 0, n);
                    }
                }
            }
            if (writer != null) {
                writer.writeEnd(os);
            }
            os.flush();
        } finally {
            os.close();
        }
    }

    /**
     * Reads the body into result.data: exactly len bytes when len is positive (false if the
     * stream ends first), else up to the end of the stream. Used by FileTcpProxy as well.
     */
    public boolean readFromStream(InputStream is, int len, HttpResult result) {
        return readFromStream(is, len, result, null, len);
    }

    /**
     * Sends the listener one onData per chunk, with total passed through unchanged as the size to
     * report.
     */
    private boolean readFromStream(InputStream is, int len, HttpResult result, HttpCallback listener,
                                   int total) {
        long readStart = SystemClock.elapsedRealtime();
        // Presized to len when it is known, which avoids growth copies.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(len > 0 ? len : BUFFER_SIZE);
        byte[] buffer = new byte[BUFFER_SIZE];
        int got = 0;
        try {
            while (!cancelled) {
                // With a known len, the last read asks only for what is left: for len 40000, the
                // reads are 16384, 16384 and then 7232, after which want is 0 and the loop ends.
                int want = len > 0 ? Math.min(buffer.length, len - got) : buffer.length;
                if (want <= 0) {
                    break;
                }
                int n = is.read(buffer, 0, want);
                if (n < 0) {
                    break;
                }
                bos.write(buffer, 0, n);
                got += n;
                notifyData(listener, total, got, buffer, n);
            }
        } catch (Throwable e) {
            // When an exception ends the read, data is not set and this message becomes the
            // result's errorDescribe.
            result.errorDescribe = "read:" + e.getMessage();
            result.exception = HttpUtil.getExceptionName(e);
            return false;
        } finally {
            result.timeRead = SystemClock.elapsedRealtime() - readStart;
        }
        // The bytes read so far are kept in data even when the read is cancelled or short.
        result.data = bos.toByteArray();
        if (cancelled) {
            result.errorDescribe = "cancelled";
            return false;
        }
        if (len > 0 && got < len) {
            result.errorDescribe = "incomplete body " + got + "/" + len;
            return false;
        }
        return true;
    }

    /**
     * Writes the body into path from offset on, reporting progress as offset plus the bytes
     * written so far.
     */
    private boolean readToFile(InputStream is, String path, int offset, int total, HttpResult result,
                               HttpCallback listener) {
        long readStart = SystemClock.elapsedRealtime();
        RandomAccessFile file = null;
        int current = offset;
        try {
            File f = new File(path);
            File parent = f.getParentFile();
            // Missing parent directories are created here; any failure surfaces when the file is
            // opened.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file = new RandomAccessFile(f, "rw");
            // setLength(offset) cuts off everything past the resume point, so stale bytes from an
            // earlier, longer file never stay behind; with offset 0 the file is emptied.
            file.setLength(offset);
            file.seek(offset);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while (!cancelled && (n = is.read(buffer)) >= 0) {
                // A zero-length read writes nothing and just reads again.
                if (n == 0) {
                    continue;
                }
                file.write(buffer, 0, n);
                current += n;
                notifyData(listener, total, current, buffer, n);
            }
        } catch (Throwable e) {
            result.errorDescribe = "download:" + e.getMessage();
            result.exception = HttpUtil.getExceptionName(e);
            return false;
        } finally {
            result.timeRead = SystemClock.elapsedRealtime() - readStart;
            if (file != null) {
                try {
                    file.close();
                } catch (Throwable ignore) {
                }
            }
            try {
                is.close();
            } catch (Throwable ignore) {
            }
        }
        if (cancelled) {
            result.errorDescribe = "cancelled";
            return false;
        }
        // Completeness is checked only when the size is known; e.g. current 1200 against total
        // 1500 fails as incomplete file 1200/1500.
        if (total >= 0 && current < total) {
            result.errorDescribe = "incomplete file " + current + "/" + total;
            return false;
        }
        return true;
    }

    /**
     * Reads an error body to its end, swallowing read errors, and returns whatever was read,
     * possibly nothing.
     */
    private static byte[] readAll(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = is.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
        } catch (Throwable ignore) {
        } finally {
            try {
                is.close();
            } catch (Throwable ignore) {
            }
        }
        return bos.toByteArray();
    }

    /**
     * Posts to the notify handler when one is set; otherwise runs inline on the exchange thread.
     */
    private void deliver(Runnable r) {
        Handler h = notifyHandler;
        if (h != null) {
            h.post(r);
        } else {
            r.run();
        }
    }

    private void notifyResponse(final HttpCallback listener, final int total, final HttpResult result) {
        if (listener == null || cancelled) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                // Checked again when the callback runs, since cancel may come between posting and
                // running.
                if (!cancelled) {
                    listener.onResponse(HttpSession.this, total, result);
                }
            }
        });
    }

    private void notifyData(final HttpCallback listener, final int total, final int current,
                            byte[] buffer, final int size) {
        if (listener == null || cancelled) {
            return;
        }
        // The chunk is copied because the next read reuses the buffer, possibly before a posted
        // callback runs.
        final byte[] chunk = new byte[size];
        System.arraycopy(buffer, 0, chunk, 0, size);
        deliver(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onData(HttpSession.this, total, current, chunk, size);
                }
            }
        });
    }

    private void notifyEnd(final HttpCallback listener, final HttpResult result) {
        if (cancelled) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                // IHttpNotifyEx listeners hear onProxyResult when a route is set, and then
                // onSuccess for every result, ok or not, before the onFinish or onFailed split
                // below.
                if (listener instanceof IHttpNotifyEx) {
                    IHttpNotifyEx ex = (IHttpNotifyEx) listener;
                    if (proxyType != IHttpNotifyEx.ProxyType.NONE_PROXY) {
                        ex.onProxyResult(HttpSession.this, result, proxyType);
                    }
                    ex.onSuccess(HttpSession.this, result);
                }
                if (result.isOk()) {
                    listener.onFinish(HttpSession.this, result);
                } else {
                    listener.onFailed(HttpSession.this, result);
                }
            }
        });
    }
}
