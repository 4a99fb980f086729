/*
 * Downloads one URL, or a byte range of it, into a local file when run() is invoked. run() reports
 * start to the listener and calls downloadFromUrl, which opens the connection, adds a Range header
 * built from startPos and endPos, connects and branches on the status code. Statuses 200, 201 and
 * 206 go to saveResponse, which writes the body into the file starting at offset startPos. Each
 * outcome passes through notifyResult, which stores it in the result object read by getResult and
 * forwards it to the listener. cancel() sets a flag that the copy loop checks after each chunk.
 */
package cn.zenrevik.base.http.downloader;

import android.text.TextUtils;

import cn.zenrevik.base.http.SslSocketFactoryProvider;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpDownloadTask implements Runnable {

    /**
     * Mutable outcome holder: code 0 means success, and negative codes name the failing step (-1
     * bad URL, -2 connection not opened or cancelled, -3 connect, -4 HTTP status, -6 stream or
     * file).
     */
    public static class DownloadResult {
        /**
         * Stays at -1 until notifyResult or cancel writes a code.
         */
        int code = -1;
        String message = "未知错误";
        public boolean isSuccess() {
            return code == 0;
        }

    }

    /**
     * onResult gets every final outcome, including success with code 0.
     */
    public interface DownloadListener {
        void onStart();
        /**
         * downloadSize is the absolute file offset reached, not the bytes fetched by this task:
         * with startPos 1000, the first 10240-byte chunk reports 11240.
         */
        void onProgress(int downloadSize);
        void onResult(int errCode, String errMsg);
    }

    private static final String TAG = "HttpDownloader";

    /**
     * Optional; every notify method null-checks it, so a task without a listener still records its
     * outcome in result.
     */
    private DownloadListener listener;

    private String filePath;
    private String url;
    /**
     * Byte offsets into the remote resource and the local file; an HTTP Range end is inclusive, so
     * 0 and 1023 ask for 1024 bytes, and equal values send no Range header.
     */
    private int startPos = 0;
    private int endPos = 0;
    private Map<String, String> requestHeaders = new HashMap<>();

    private boolean cancelled = false;
    /**
     * Written by both notifyResult and cancel; getResult returns this same object, so callers see
     * later updates.
     */
    private DownloadResult result = new DownloadResult();

    /**
     * Copies url and filePath out of the request, so later changes to the request don't affect
     * this task.
     */
    public HttpDownloadTask(DownloadRequest request, int startPos, int endPos) {
        this.filePath = request.filePath;
        this.url = request.url;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    /**
     * Accepts null and logs instead of throwing, so the finally block in saveResponse closes both
     * streams even if one close fails.
     */
    private void closeQuietly(Closeable closeable) {
        // When this switch bit is set and the proxy call reports support, the method returns
        // before its own body runs; the same kind of guard opens saveResponse, the notify methods,
        // downloadFromUrl, cancel and run.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1034] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(closeable, this, 8277).isSupported) {
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                KwLogManager.error(TAG, "close: " + e);
            }
        }
    }

    private boolean canRetry() {
        return false;
    }

    /**
     * Copies the body of an accepted response into filePath and reports the result itself; an
     * early exit closes what it has already opened.
     */
    private void saveResponse(HttpURLConnection conn) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1033] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(conn, this, 8265).isSupported) {
            return;
        }
        KwLogManager.error(TAG, "getInputStream");
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(conn.getInputStream());
        } catch (IOException e) {
            KwLogManager.error(TAG, "getInputStream: " + e);
        }
        // inputStream is null only when getInputStream threw, and that is reported as -6 like the
        // file errors.
        if (inputStream == null) {
            KwLogManager.error(TAG, "getInputStream fail");
            notifyResult(-6, "getInputStream fail");
            return;
        }
        RandomAccessFile outputFile = null;
        try {
            // Mode rw creates the file if it is missing and does not truncate it, so tasks with
            // different ranges can write their parts into the same file.
            outputFile = new RandomAccessFile(filePath, "rw");
        } catch (IOException e) {
            KwLogManager.error(TAG, "new RandomAccessFile:" + e);
        }
        if (outputFile == null) {
            closeQuietly(inputStream);
            KwLogManager.error(TAG, "new RandomAccessFile fail");
            notifyResult(-6, "new RandomAccessFile fail");
            return;
        }
        // Starts at startPos because bytes are written at their position in the whole file; a
        // negative startPos is treated as 0.
        int downloadSize = startPos >= 0 ? startPos : 0;
        byte[] buf = new byte[1024 * 10 * 1];
        boolean isSuccess = true;
        String errMsg = null;
        try {
            // read returns -1 at end of stream, which ends the loop; seeking before each write
            // keeps the file position equal to downloadSize.
            for (int size = 0; (size = inputStream.read(buf, 0, buf.length)) > 0; ) {
                outputFile.seek(downloadSize);
                outputFile.write(buf, 0, size);
                downloadSize += size;
                notifyProgress(downloadSize);
                // Breaking out still runs the finally block and the result checks below.
                if (cancelled) {
                    break;
                }
            }
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, "read bytes:", e);
            isSuccess = false;
            errMsg = e.getMessage();
        } finally {
            closeQuietly(outputFile);
            closeQuietly(inputStream);
        }
        KwLogManager.infoPlain(TAG, "downloadFinish" +
                " downloadSize: " + downloadSize +
                " startPos:" + startPos +
                " endPos: " + endPos);
        // Checked in this order: a read error or an endPos of 0 or less gives -6, only otherwise
        // does a set cancelled flag give -2, and a clean read with endPos above 0 gives 0.
        if (endPos <= 0 || !isSuccess) {
            KwLogManager.infoPlain(TAG, "notifyFinish fail downloadSize size error");
            notifyResult(-6, "read exception: " + errMsg);
        } else if (cancelled) {
            KwLogManager.infoPlain(TAG, "notifyFinish cancelled");
            notifyResult(-2, "user cancel");
        } else {
            KwLogManager.infoPlain(TAG, "notifyFinish success");
            notifyResult(0, "success");
        }
    }

    /**
     * Records the code and message in result before calling the listener, so getResult already
     * holds the outcome when onResult runs.
     */
    private void notifyResult(int errCode, String errMsg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1034] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{errCode, errMsg}, this, 8275).isSupported) {
            return;
        }
        result.code = errCode;
        result.message = errMsg;
        if (listener != null) {
            listener.onResult(errCode, errMsg);
        }
    }

    private void notifyProgress(int downloadSize) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1034] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(downloadSize, this, 8273).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onProgress(downloadSize);
        }
    }

    private void notifyStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1033] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 8272).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Each setup step that fails reports its own code (-1 URL, -2 openConnection, -3 connect, -4
     * no status) and returns at once.
     */
    public void downloadFromUrl(String eUrl) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1032] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(eUrl, this, 8257).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "获取url" + eUrl);
        String errMsg = null;
        // 打开url
        URL url = null;
        try {
            // new URL throws MalformedURLException, an IOException subclass, for a malformed
            // string, leaving url null.
            url = new URL(eUrl);
        } catch (IOException e) {
            KwLogManager.errorWithCause(TAG, "openConnection: ", e);
            errMsg = e.getMessage();
        }
        if (url == null) {
            KwLogManager.error(TAG, "获取url异常:" + eUrl);
            notifyResult(-1, "url invalid:" + errMsg);
            return;
        }

        // 打开链接
        KwLogManager.infoPlain(TAG, "openConnection");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            KwLogManager.errorWithCause(TAG, "openConnection: ", e);
            errMsg = e.getMessage();
        }
        if (conn == null) {
            KwLogManager.error(TAG, "openConnection fail");
            notifyResult(-2, "openConnection fail: " + errMsg);
            return;
        }
        // 设置SSLSocketFactory
        if (conn instanceof HttpsURLConnection) {
            SSLSocketFactory sslSocketFactory =
                    SslSocketFactoryProvider.createSocketFactory();
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) conn;
            httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
        }

        // Examples: 0 and 1023 give bytes=0-1023; 500 and 0 give the open-ended bytes=500-; a
        // negative startPos adds no header.
        if (startPos != endPos) {
            if (startPos >= 0 && endPos > startPos) {
                requestHeaders.put("Range", "bytes=" + startPos + "-" + endPos);
            } else if (startPos >= 0) {
                requestHeaders.put("Range", "bytes=" + startPos + "-");
            }
        }
        KwLogManager.infoPlain(TAG, "startPos: " + startPos + " endPos: " + endPos);

        // 添加请求头
        if (requestHeaders != null && requestHeaders.size() > 0) {
            // requestHeaders persists across the redirect recursion, so the Range put above only
            // replaces its own earlier value.
            for (String key : requestHeaders.keySet()) {
                String value = requestHeaders.get(key);
                conn.addRequestProperty(key, value);
            }
        }

        // 连接
        KwLogManager.infoPlain(TAG, "connect");
        boolean isConnSuccess = true;
        try {
            // Headers have to be added before this, because HttpURLConnection rejects request
            // property changes once connected.
            conn.connect();
        } catch (IOException e) {
            KwLogManager.errorWithCause(TAG, "connect: ", e);
            isConnSuccess = false;
        }
        if (!isConnSuccess) {
            KwLogManager.error(TAG, "connect fail");
            notifyResult(-3, "connect fail");
            return;
        }

        // 获取状态码
        KwLogManager.infoPlain(TAG, "getResponseCode");
        int code = -1;
        try {
            code = conn.getResponseCode();
        } catch (IOException e) {
            KwLogManager.errorWithCause(TAG, "getResponseCode: ", e);
        }
        KwLogManager.infoPlain(TAG, "http code: " + code);
        // code stays -1 when getResponseCode throws, and HttpURLConnection also returns -1 for a
        // response that isn't valid HTTP.
        if (code == -1) {
            KwLogManager.error(TAG, "getResponseCode fail");
            notifyResult(-4, "网络请求错误: " + code);
            return;
        }
        switch (code) {
            // Only these statuses save the body; 206 is the expected answer to a Range request.
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_CREATED:
            case HttpURLConnection.HTTP_PARTIAL:
                // 保存文件
                KwLogManager.infoPlain(TAG, "downloadFile");
                saveResponse(conn);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
            case HttpURLConnection.HTTP_GONE:
            case HttpURLConnection.HTTP_FORBIDDEN:
                KwLogManager.infoPlain(TAG, "code " + code + ",open url invalid");
                // canRetry always returns false, so these statuses report -4 the same way the
                // default branch does.
                if (!canRetry()) {
                    KwLogManager.infoPlain(TAG, "http error code: " + code);
                    notifyResult(-4, "网络请求错误: " + code);
                }
                break;
            // Follows the Location header by recursing with the same startPos, endPos and headers;
            // the inner call reports the result, and this connection is disconnected only after it
            // returns.
            case HttpURLConnection.HTTP_MOVED_TEMP:
                // 重定向
                String location = conn.getHeaderField("Location");
                if (!TextUtils.isEmpty(location)) {
                    KwLogManager.infoPlain(TAG, "code 302,open url: " + location);
                    downloadFromUrl(location);
                }
                break;
            default:
                KwLogManager.infoPlain(TAG, "http error code: " + code);
                notifyResult(-4, "网络请求错误: " + code);
                break;
        }
        // Runs after the switch, so each path that got a status code releases the connection,
        // including after saveResponse has closed the stream.
        conn.disconnect();
        KwLogManager.infoPlain(TAG, "disconnect : " + eUrl);
    }

    /**
     * Only sets a flag. The copy loop stops after its next chunk, and the task still ends as
     * cancelled.
     */
    public void cancel() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1903] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 15232).isSupported) {
            return;
        }
        cancelled = true;
        result.code = -2;
        result.message = "user cancel";
    }

    public int getEndPos() {
        return endPos;
    }

    public DownloadResult getResult() {
        return result;
    }

    public int getStartPos() {
        return startPos;
    }

    /**
     * Must be set before run() to receive onStart; notifications made before it is set are not
     * replayed.
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only if called before run(), since startPos sets both the Range header and the
     * file offset.
     */
    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    @Override
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1031] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 8255).isSupported) {
            return;
        }
        // onStart fires before any network work, so a listener sees it even when the URL is
        // invalid.
        notifyStart();
        downloadFromUrl(url);
    }
}
