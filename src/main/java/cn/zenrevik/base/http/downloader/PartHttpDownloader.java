/*
 * Downloads one URL into a local file on the calling thread, resuming from a byte offset and
 * fetching the body as ranged HttpDownloadTask parts that are released one at a time as playback
 * advances. run() first prepares the file with preDownload, which truncates it to startPos.
 * connectAndDownload then sends a HEAD request and follows 302 redirects, and downloadFile reads
 * the length, splits the range into parts and loops over them. The loop runs the part at partIndex
 * synchronously, then releases the next part itself when the played ratio plus a margin passes the
 * part's end, or otherwise polls every 300 ms until another thread calls downloadNextPart or
 * tryDownloadNext. partIndex, downloading and cancelled are shared between that loop and those
 * callers, and events reach the DownloadCallback, posted through the handler when one is set.
 */
package cn.zenrevik.base.http.downloader;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.base.http.SslSocketFactoryProvider;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 支持断点续传，分段连接异步下载
 */
public class PartHttpDownloader implements Runnable, HttpDownloadTask.DownloadListener {
    private static final String TAG = "PartHttpDownloader";

    // 起始百分比
    private float startRatio = 0.0f;
    // 每段占当前剩余百分比
    private float endRatio = 0.0f;
    // 起始地点
    private int startPos = 0;

    /**
     * Index into parts of the part the loop runs next. splitIntoParts raises it past parts that
     * end at or before startPos, and downloadNextPart raises it by one to release another part.
     */
    private int partIndex = 0;
    // 标识是否在下载中
    private volatile boolean downloading = false;
    // 总大小
    private int totalSize = 0;
    // 是否已经取消
    private boolean cancelled = false;
    // 每段信息
    private List<HttpDownloadTask> parts;
    // 下载地址
    private String url;
    // 文件路径
    private String filePath;

    // 回调handler
    private Handler handler;

    /**
     * Receives range, part start, progress, part result, status and finish events. While it is
     * null, events are dropped.
     */
    private DownloadCallback listener;
    // 总段数
    private int totalPart = 0;
    // 最后总共提交下载的大小
    private int currentPos = 0;
    // 当前正在下载的任务
    private HttpDownloadTask activePart;
    // 请求头
    private Map<String, String> requestHeaders = new HashMap<String, String>();
    // 当前播放使用率
    private float playRate = 0f;
    /**
     * Supplies url and filePath and is handed to every HttpDownloadTask so each part writes the
     * same file.
     */
    private DownloadRequest task;

    /**
     * startPos is the resume offset in bytes. startRatio and endRatio are used only by
     * splitIntoParts: the first is the share of the size that forms a leading part, the second is
     * the share of the remainder that each later part takes. Nothing happens until run is called.
     */
    public PartHttpDownloader(DownloadRequest task, int startPos, float startRatio, float endRatio) {
        this.task = task;
        this.url = task.url;
        this.filePath = task.filePath;
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        this.startPos = startPos;
    }

    /**
     * Range support is judged only by a Content-Range header in the reply. openConnection always
     * sends "Range: bytes=0-" so that a server which supports ranges answers with that header.
     */
    private boolean isRangeSupported(HttpURLConnection httpUrlConnection) {
        // When the indexed switch bit is on and the proxy reports support, the proxy's result
        // replaces the normal body. The same guard pattern opens many methods below, and each of
        // them otherwise runs as written.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1045] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(httpUrlConnection, this, 8364);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Any status that carries the header counts, and the header's value is not parsed.
        boolean rangeSupported = httpUrlConnection.getHeaderFields().containsKey("Content-Range");
        return rangeSupported;
    }

    private void splitIntoParts() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1055] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8443);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Worked example: totalSize 1,000,000, startRatio 0.1, endRatio 0.25 gives a leading part
        // [0,100000], remain 900000, expectSize 225000 and partCount 4.
        int offset1 = (int) (totalSize * getStartRatio());
        // A zero offset adds no leading part, and the ranged parts then start at byte 0.
        if (offset1 > 0) {
            HttpDownloadTask part = new HttpDownloadTask(task, 0, offset1);
            parts.add(part);
        } else {
            offset1 = 0;
        }
        int remain = totalSize - offset1;
        int expectSize = (int) (remain * getEndRatio());
        // An endRatio of 0 makes expectSize 0, so partCount is 0 and everything after offset1
        // becomes the single final part.
        int partCount = expectSize != 0 ? SafeMath.divideInt(remain, expectSize) : 0;

        // Ends are treated as inclusive, so each part starts one byte after the previous end. In
        // the example, start is 100001.
        int start = offset1 > 0 ? offset1 + 1 : 0;
        if (partCount > 0) {
            // Creates partCount-1 equal parts, and the final part below absorbs the rest. In the
            // example these are [100001,325001], [325002,550002] and [550003,775003], leaving
            // start at 775004.
            for (int i = 0; i < partCount - 1; i++) {
                HttpDownloadTask part = new HttpDownloadTask(task, start, start + expectSize);
                KwLogManager.infoPlain(TAG, "start : " + part.getStartPos() + " stop: "
                        + part.getEndPos() + " " + "startPos: " + startPos);
                parts.add(part);
                start += expectSize + 1;
                // Middle parts that end at or before the resume offset are counted past, so the
                // loop starts at the part that contains startPos.
                if (startPos >= part.getEndPos()) {
                    KwLogManager.infoPlain(TAG, "startPos: " + startPos + " 大于 downloader.getEndPos()： "
                                    + part.getEndPos());
                    partIndex++;
                }
            }
        }

        KwLogManager.infoPlain(TAG, "currentPart: " + partIndex);
        // The last part always ends at totalSize and also takes any division remainder, which is
        // [775004,1000000] in the example.
        HttpDownloadTask part = new HttpDownloadTask(task, start, totalSize);
        parts.add(part);
    }

    /**
     * 小于768k文件分2段
     */
    private void splitIntoTwo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1051] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8413);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(TAG, "file size: " + totalSize + " 文件中等分两段");
        // For 500000 bytes, this gives [0,250000] and [250001,500000]. partIndex is not adjusted
        // here, and the loop skips a part that lies wholly before startPos.
        int offset = totalSize / 2;
        HttpDownloadTask part = new HttpDownloadTask(task, 0, offset);
        KwLogManager.infoPlain(TAG, "start : " + part.getStartPos() + " stop: " + part.getEndPos() + " startPos: " + startPos);
        parts.add(part);

        HttpDownloadTask part1 = new HttpDownloadTask(task, offset + 1, totalSize);
        KwLogManager.infoPlain(TAG, "start : " + part1.getStartPos() + " stop: " + part1.getEndPos() + " startPos: " + startPos);
        parts.add(part1);
    }

    /**
     * 小于256k文件直接整个下载
     */
    private void downloadWhole() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1050] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8402);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(TAG, "file size: " + totalSize + " 文件太小不分段");
        // A single part [0,totalSize] serves both small files and servers that did not answer with
        // Content-Range.
        HttpDownloadTask part = new HttpDownloadTask(task, 0, totalSize);
        KwLogManager.infoPlain(TAG, "start : " + part.getStartPos() + " stop: " + part.getEndPos() + " startPos: " + startPos);
        parts.add(part);
    }

    private void disconnect(HttpURLConnection httpUrlConnection) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1060] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(httpUrlConnection, this, 8483);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Null and exceptions are tolerated, and a failure is only logged, so the finally block in
        // connectAndDownload can call this whatever happened before.
        try {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        } catch (Exception e) {
            KwLogManager.warn(TAG, "disconnect: " + e);
        }
    }

    private void connectAndDownload(String downloadUrl) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1045] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(downloadUrl, this, 8367);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(TAG, "connectAndDownload:" + downloadUrl);
        HttpURLConnection httpUrlConnection = null;
        try {
            // Only headers are requested here, to learn the length and range support. The body
            // bytes are fetched later by the HttpDownloadTask parts.
            httpUrlConnection = openConnection(downloadUrl);
            httpUrlConnection.setRequestMethod("HEAD");
            httpUrlConnection.connect();
            int code = httpUrlConnection.getResponseCode();
            KwLogManager.infoPlain(TAG, "code:" + code);
            // Statuses 200, 201 and 206 are accepted. The whole part loop runs inside this call,
            // so it returns only when the download ends.
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED || code == HttpURLConnection.HTTP_PARTIAL) {
                downloadFile(httpUrlConnection);
            } else {
                // Statuses 404, 410 and 403 are treated as an invalid URL. Because shouldRetry
                // returns false, these are reported with code 1.
                if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_GONE
                || code == HttpURLConnection.HTTP_FORBIDDEN) {
                    KwLogManager.infoPlain(TAG, "code "
                            + code + ",open url invalid");
                    if (!shouldRetry()) {
                        KwLogManager.infoPlain(TAG, "http error code: "
                                + code);
                        notifyFailed(1, "网络请求错误: " + code);
                    }
                } else {
                    // For a 302 with a Location value, the recursive call handles the new URL
                    // completely, including its own redirects. The return skips the failure
                    // report, and the finally block still disconnects this connection.
                    if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String redirectUrl = httpUrlConnection.getHeaderField("Location");
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            KwLogManager.infoPlain(TAG, "code 302," + "open url: "
                                    + redirectUrl);
                            connectAndDownload(redirectUrl);
                            return;
                        }
                    }
                    // Any other status, or a 302 without Location, is reported as code 1 with the
                    // status in the message.
                    KwLogManager.infoPlain(TAG, "http error code: " + code);
                    notifyFailed(1, "网络请求错误: " + code);
                }
            }
        } catch (IOException e) {
            // IOException maps to code 2 and any other exception to code 3, each carrying the
            // exception message.
            KwLogManager.errorWithCause(TAG, " m:connectAndDownload1", e);
            notifyFailed(2, e.getMessage());
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:connectAndDownload2", e);
            notifyFailed(3, e.getMessage());
        } finally {
            disconnect(httpUrlConnection);
        }
    }

    private boolean shouldRetry() {
        return false;
    }

    private void downloadFile(HttpURLConnection httpUrlConnection) throws IOException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1047] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(httpUrlConnection, this, 8377);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Sets totalSize and builds parts. When the length is 0, prepareParts has already reported
        // failure 4 and left parts unbuilt, which is why the check below returns early.
        prepareParts(httpUrlConnection);

        if (totalSize == 0) {
            return;
        }

        totalPart = parts.size();

        // Reports the total size and the resume offset through onRange before any part runs.
        notifyStart(totalSize, startPos);
        currentPos = startPos;
        KwLogManager.infoPlain(TAG, "totalPart: " + totalPart);
        if (currentPos < 0) {
            currentPos = 0;
        }
        downloading = true;
        // i is the index of the last part handled. A part runs only when partIndex has moved
        // beyond i. For example, i starts at -1 and partIndex at 0, so part 0 runs at once;
        // afterwards i is 0, and the loop sleeps in 300 ms steps until partIndex becomes 1.
        int i = -1;
        while (!cancelled) {
            if (i >= partIndex) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    KwLogManager.errorWithCause(TAG, "downloadFile sleep ", e);
                }
                continue;
            }

            // downloadNextPart raises partIndex and sets downloading together, so a release
            // normally arrives with this flag already set.
            if (!downloading) {
                continue;
            }

            i = partIndex;

            activePart = parts.get(i);
            activePart.setListener(this);
            int start = activePart.getStartPos();
            int end = activePart.getEndPos();
            // The part lies wholly before the resume offset, so it is not fetched. For example,
            // with end 300000 of 1,000,000 (ratio 0.3), playRate 0.25 and extra 0.1, the need of
            // 0.35 exceeds 0.3, so the next part is released at once. downloading is cleared first
            // because downloadNextPart only advances while it is false.
            if (startPos > end) {
                downloading = false;
                float extra = getExtraRate();
                if (SafeMath.divideFloat((1.0f * end), totalSize) < (playRate + extra)) {
                    KwLogManager.infoPlain(TAG, "播放器需要:" + (playRate + extra) + " 继续下载");
                    downloadNextPart();
                } else {
                    KwLogManager.infoPlain(TAG, "downloaded waiting nextPart");
                }
                continue;
            }
            // When resuming inside a part, its start moves to startPos so bytes already kept by
            // preDownload are not fetched again.
            if (startPos > start && startPos < end) {
                activePart.setStartPos(startPos);
            }
            currentPos = activePart.getStartPos();
            notifyPartStart(partIndex);
            // This runs the part on the current thread and blocks until it ends or cancel stops
            // it.
            activePart.run();
            // Clearing downloading lets downloadNextPart or tryDownloadNext release the next part.
            downloading = false;
            currentPos = activePart.getEndPos();
            activePart.setListener(null);
            HttpDownloadTask.DownloadResult result = activePart.getResult();
            // Every part's result, including success, is sent through notifyPartFinish with its
            // index and code.
            notifyPartFinish(partIndex, result.code, result.message);

            // A failed part ends the whole download with notifyFinish(false) and returns.
            if (!result.isSuccess()) {
                notifyFinish(result.isSuccess(), result.message);
                KwLogManager.infoPlain(TAG, "下载 currentPart: " + partIndex + " 失败" + " message " + result.message);
                return;
            }

            // When more parts remain, the next part is released only if playback plus the margin
            // has passed this part's end. For example, end 325001 of 1,000,000 (ratio about 0.325)
            // with playRate 0.3 and extra 0.1 gives 0.4, so the next part is released. Otherwise
            // the loop waits in the sleep branch.
            if (partIndex < parts.size() - 1 && currentPos < totalSize) {
                float extra = getExtraRate();
                if (SafeMath.divideFloat((1.0f * end), totalSize) < (playRate + extra)) {
                    KwLogManager.infoPlain(TAG, "播放器需要:"
                            + (playRate + extra) + " 继续下载");
                    downloadNextPart();
                }
            } else {
                // Reached after the last part, or once currentPos has reached totalSize. Success
                // is reported and the loop exits.
                notifyFinish(true, "");
                KwLogManager.infoPlain(TAG, "下载完成");
                return;
            }

        }
    }

    private void prepareParts(HttpURLConnection httpUrlConnection) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1056] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(httpUrlConnection, this, 8453);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The length comes from the HEAD reply's Content-Length. Zero reports failure 4 and
        // returns before parts is created.
        totalSize = httpUrlConnection.getContentLength();
        if (totalSize == 0) {
            notifyFailed(4, "totalsize 为 0");
            return;
        }
        disconnect(httpUrlConnection);

        KwLogManager.infoPlain(TAG, "total size: " + totalSize);

        parts = new ArrayList<HttpDownloadTask>();

        // Chooses the split: no range support, or at most 262144 bytes, downloads whole. At most
        // 786432 bytes splits into two halves. Anything larger uses the ratio split.
        if (!isRangeSupported(httpUrlConnection)) {
            /**
             * 不支持range 无法断点下载
             */
            downloadWhole();
        } else if (totalSize <= 256 * 1024) {
            /**
             * 文件小于256k直接整个下载
             */
            downloadWhole();
        } else if (totalSize <= 256 * 3 * 1024) {
            /**
             * 小于768k文件分2段
             */
            splitIntoTwo();
        } else {
            splitIntoParts();
        }
    }

    private float getExtraRate() {
        // The margin added to playRate before releasing a part is 0.1 above 524288 bytes and 0.2
        // otherwise. For example, a 400000-byte file gets 0.2.
        if (totalSize > 512 * 1024)
            return 0.1f;
        return 0.2f;
    }

    private HttpURLConnection openConnection(String toURL) throws IOException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1057] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(toURL, this, 8462);
            if (proxyResult.isSupported) {
                return (HttpURLConnection) proxyResult.result;
            }
        }
        // HTTPS connections get the socket factory from SslSocketFactoryProvider, and plain HTTP
        // connections are left as opened.
        URL url = new URL(toURL);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        boolean https = (urlConnection instanceof HttpsURLConnection);
        if (https) {
            SSLSocketFactory sslSocketFactory = SslSocketFactoryProvider.createSocketFactory();
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
            httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
        }
        // put replaces any earlier value, so each connection carries this Range header once. It
        // asks a range-capable server to answer with Content-Range.
        requestHeaders.put("Range", "bytes=0-");
        if (requestHeaders != null && requestHeaders.size() > 0) {
            Set<String> keys = requestHeaders.keySet();
            for (String key : keys) {
                urlConnection.addRequestProperty(key, requestHeaders.get(key));
            }
        }
        return urlConnection;
    }

    /**
     * All notify methods follow the same rule: nothing is reported after cancel. With a handler
     * the callback is posted to its thread; without one it runs on the download thread.
     */
    private void notifyFailed(final int code, final String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1063] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{code, message}, this, 8511);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.error(TAG, "notifyFailed: " + code + " msg: " + message + " cancel: " + cancelled);
        if (cancelled) {
            return;
        }
        // With a handler, the callback is posted, and the cancelled check above runs at post time
        // rather than when the runnable executes.
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This guard belongs to the posted runnable, so it passes the anonymous
                    // Runnable rather than the downloader to the proxy.
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1031] >> 1 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(null, this, 8250);
                        if (proxyResult2.isSupported) {
                            return;
                        }
                    }
                    if (listener != null) {
                        // Failures reach the listener through onStatus with the numeric code: 1
                        // for HTTP status, 2 for IO or an empty path, 3 for other exceptions, 4
                        // for zero length.
                        listener.onStatus(code, message);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onStatus(code, message);
            }
        }
    }

    private void notifyFinish(final boolean success, final String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1063] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{success, message}, this, 8508);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.error(TAG, "notifyFinish cancel: " + cancelled);
        if (cancelled) {
            return;
        }
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1030] >> 7 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(null, this, 8248);
                        if (proxyResult2.isSupported) {
                            return;
                        }
                    }
                    if (listener != null) {
                        // Called once per run on the paths in downloadFile: success after the last
                        // part, or failure after a failed part.
                        listener.onFinish(success, message);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onFinish(success, message);
            }
        }
    }

    private void notifyPartFinish(final int index, final int code, final String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1062] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{index, code, message}, this, 8500);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(TAG, "notifyPartFinish: " + index + " size: "
                + currentPos + " cancel: " + cancelled + " code: " + code
                + " message：" + message);

        if (cancelled) {
            return;
        }
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1030] >> 5 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(null, this, 8246);
                        if (proxyResult2.isSupported) {
                            return;
                        }
                    }
                    if (listener != null) {
                        // Every part's outcome, success or not, is delivered through onFailure
                        // with the part index and result code.
                        listener.onFailure(index, code, message);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onFailure(index, code, message);
            }
        }
    }

    private void notifyPartStart(final int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1062] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(index, this, 8497);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.error(TAG, "notifyPartStart: " + index + " cancel: " + cancelled);
        if (cancelled) {
            return;
        }
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1030] >> 3 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(null, this, 8244);
                        if (proxyResult2.isSupported) {
                            return;
                        }
                    }
                    if (listener != null) {
                        // The start of a part is delivered through onSize with the part index.
                        listener.onSize(index);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onSize(index);
            }
        }
    }

    private void notifyProgress(final int total, final int current) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1061] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{total, current}, this, 8493);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // No log is written here, because this runs for every progress report from a part.
        if (cancelled) {
            return;
        }
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1030] >> 2 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(null, this, 8243);
                        if (proxyResult2.isSupported) {
                            return;
                        }
                    }
                    if (listener != null) {
                        // Progress is delivered through onRetry as the total size and the part's
                        // current value.
                        listener.onRetry(total, current);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onRetry(total, current);
            }
        }
    }

    private void notifyStart(final int total, final int current) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1060] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{total, current}, this, 8487);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.error(TAG, "notifyStart total" + total + " current: " + current);
        if (cancelled) {
            return;
        }
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1030] >> 0 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(null, this, 8241);
                        if (proxyResult2.isSupported) {
                            return;
                        }
                    }
                    if (listener != null) {
                        // Delivered through onRange before the first part runs, with the total
                        // size and the resume offset.
                        listener.onRange(total, current);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onRange(total, current);
            }
        }
    }

    private boolean preDownload() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1058] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8468);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        boolean result = false;
        KwLogManager.error(TAG, "filePath is" + filePath);
        // An empty path reports code 2 and returns false, so run does nothing further.
        if (TextUtils.isEmpty(filePath)) {
            KwLogManager.error(TAG, "filePath is null");
            notifyFailed(2, "filePath is empty");
            return false;
        }
        File file = null;
        try {
            file = new File(filePath);
            // An existing file is reused so a download can resume. Otherwise a new file is
            // created, and an exception while creating it leaves result false.
            if (file.exists()) {
                result = true;
                KwLogManager.infoPlain(TAG, "文件已存在无需创建");
            } else {
                result = file.createNewFile();
                KwLogManager.infoPlain(TAG, "create new file result:"
                        + result + " path: " + filePath);
            }
        } catch (Exception e) {
            KwLogManager.warn(TAG, " m:preDownload create file fail " + e.getMessage());
        }
        if (result) {
            long fileLength = file.length();
            KwLogManager.infoPlain(TAG, "startPos: " + startPos
                    + " fileLength: " + fileLength);
            // A file shorter than the claimed offset cannot hold those bytes, so the download
            // restarts from 0. For example, a 100000-byte file with startPos 300000 restarts at 0.
            if (fileLength < startPos) {
                //异常情况，从头开始下载
                KwLogManager.infoPlain(TAG, "文件大小小于传入进度，从头开始下载");
                startPos = 0;
            }
            try {
                RandomAccessFile randAccessFile = new RandomAccessFile(filePath, "rw");
                try {
                    // Truncates to startPos so only the kept prefix remains. For example, a
                    // 400000-byte file with startPos 300000 is cut to 300000, and the parts write
                    // the rest.
                    randAccessFile.setLength(startPos);
                } finally {
                    randAccessFile.close();
                }
            } catch (Exception e) {
                KwLogManager.error(TAG, " m:preDownload " + e.getMessage());
                // A failure to open or resize the file makes run stop without reporting.
                return false;
            }
            return true;
        }
        return true;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The loop compares this against part end ratios, and tryDownloadNext overwrites it.
     */
    public void setPlayRate(float playRate) {
        this.playRate = playRate;
    }

    /**
     * Part results are read through getResult after the part's run returns, so nothing is done
     * here.
     */
    @Override
    public void onResult(int code, String message) {

    }

    public void cancel(boolean removeFile) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1040] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(removeFile, this, 8327);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The loop checks this flag each pass, and every notify method returns early once it is
        // set.
        cancelled = true;
        if (activePart != null) {
            // Stops the part that is running, so its blocking run inside the loop returns.
            activePart.cancel();
        }
        if (removeFile) {
            KwLogManager.infoPlain(TAG, "cancel and delete file: " + filePath);
            // Deletion happens on the caller's thread, regardless of whether a part is still
            // running.
            FileUtils.deletePath(filePath);
        }
    }

    /**
     * Synchronized so concurrent callers cannot both advance partIndex. It returns true only when
     * no part is running, and the loop then picks up the raised index within one 300 ms sleep.
     */
    public synchronized boolean downloadNextPart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1038] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8308);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        KwLogManager.infoPlain(TAG, "downloadNextPart: " + downloading);
        if (!downloading) {
            if (partIndex < totalPart) {
                downloading = true;
                partIndex++;
                return true;
            }
        }
        return false;
    }

    public boolean tryDownloadNext(float playedValue, float listenCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1039] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{playedValue, listenCount}, this, 8314);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Nothing is released while a part is running, and the call only logs in that case.
        if (!downloading) {
            int index = partIndex;
            // totalPart stays 0 until downloadFile builds the parts, so calls made earlier release
            // nothing.
            if (index >= 0 && index < totalPart) {
                HttpDownloadTask part = parts.get(index);
                float downloadedRate = SafeMath.divideFloat((1.0f * part.getEndPos()), totalSize);
                // Example: with played 45 of 100, playRate is 0.45. A part ending at 550002 of
                // 1,000,000 gives a ratio of about 0.55, and minus the 0.1 margin that is about
                // 0.45, which is not above 0.45, so the next part is released.
                playRate = SafeMath.divideFloat(playedValue, listenCount);
                float extra = getExtraRate();
                if (downloadedRate - extra <= playRate) {
                    KwLogManager.infoPlain(TAG, "downloadNextPart downloadedRate is "
                            + downloadedRate + " playRate:" + playRate + " extra: " + extra);
                    return downloadNextPart();
                }
            }
        } else {
            KwLogManager.infoPlain(TAG, "downloadNextPart currentPart is "
                    + partIndex + " downloading:" + downloading);
        }
        return false;
    }

    public int getPartIndex() {
        return partIndex;
    }

    @Override
    public void onProgress(int current) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1057] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(current, this, 8459);
            if (proxyResult.isSupported) {
                return;
            }
        }
        notifyProgress(this.totalSize, current);
    }

    @Override
    public void onStart() {

    }

    public float getStartRatio() {
        return startRatio;
    }

    public float getEndRatio() {
        return endRatio;
    }

    @Override
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1045] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8361);
            if (proxyResult.isSupported) {
                return;
            }
        }
        boolean prepared = preDownload();
        if (!prepared) {
            return;
        }
        // Starts from the request's URL, and redirects are followed inside connectAndDownload.
        connectAndDownload(url);
    }


    /**
     * Remains 0 until downloadFile has built the parts.
     */
    public int getTotalPart() {
        return totalPart;
    }

}
