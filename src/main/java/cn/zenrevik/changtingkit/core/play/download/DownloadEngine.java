/*
 * Downloads one audiobook chapter per task on a network pool thread. The task fills the request's
 * path fields and asks a resolver from DownloadResolverFactory for the final and temporary paths.
 * If a finished file already exists, it reports it at once. Otherwise it gets an audio URL, either
 * preset or through the anti-stealing loader, streams it into the temporary file with HTTP Range
 * resume, and renames the result into place. All engines share one static id counter and one
 * running-task map, which cancel consults, and every callback goes through post and is dropped
 * once the task is cancelled.
 */
package cn.zenrevik.changtingkit.core.play.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.download.path.DownloadResolverFactory;
import app.model.FileEntry;
import app.model.StatusCallback;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.changtingkit.core.play.download.antistealing.AntiStealingUrlLoader;
import cn.zenrevik.changtingkit.service.DownloadDelegate;

import download.DownloadPathResolver;

import eventbus.EventException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 听书章节的下载：按请求类型定出文件位置，已下载完成的直接返回；否则取得下载地址后从网络下载到
 * 临时文件（支持续传），完成后改名为正式文件。每组一个实例，任务号在进程内唯一。
 * 回调发到 start 给的 Handler；没有时发到调用 start 的线程；该线程没有 Looper 时发到 setChannel 设的下载线程；都没有时在下载线程上直接调用。
 */
public final class DownloadEngine {

    private static final String TAG = "CtDownloadEngine";
    /**
     * Timeouts are in milliseconds; READ_TIMEOUT also bounds how long fetchAudioUrl waits for the
     * anti-stealing result.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;
    /**
     * Minimum gap between progress callbacks, so a fast stream reports at most about twice a
     * second.
     */
    private static final long PROGRESS_INTERVAL = 500L;

    /**
     * Only touched inside the synchronized getEngine, since EnumMap itself is not thread-safe.
     */
    private static final Map<DownloadGroup, DownloadEngine> engines = new EnumMap<>(DownloadGroup.class);
    /**
     * Concurrent because start adds entries, while the worker's finally, notifyFinish and cancel
     * remove them from different threads; removing an absent id does nothing.
     */
    private static final Map<Integer, Task> runningTasks = new ConcurrentHashMap<>();
    /**
     * Shared by every group and starting at 1, so task ids never repeat within the process.
     */
    private static final AtomicInteger nextTaskId = new AtomicInteger(1);
    /**
     * Volatile so post on a worker thread sees the channel set from any other thread.
     */
    private static volatile EventException channel;

    private final DownloadGroup group;

    private DownloadEngine(DownloadGroup group) {
        this.group = group;
    }

    /**
     * 设置下载消息所在的线程，没有给 Handler 的任务在这里回调。
     */
    public static void setChannel(EventException downloadChannel) {
        channel = downloadChannel;
    }

    public static synchronized DownloadEngine getEngine(DownloadGroup group) {
        DownloadEngine engine = engines.get(group);
        if (engine == null) {
            engine = new DownloadEngine(group);
            engines.put(group, engine);
        }
        return engine;
    }

    /**
     * 取消任务；已取消的任务不再有回调。
     */
    public static void cancel(int taskId) {
        // Removing first means a second cancel of the same id finds nothing; the flag stops the
        // worker at its next check and silences callbacks already queued.
        Task task = runningTasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
            KwLogManager.infoPlain(TAG, "cancel task " + taskId);
        }
    }

    /**
     * 开始下载。
     *
     * @return 任务号，回调里以它区分任务
     */
    public int start(DownloadRequest request, DownloadDelegate delegate, Handler handler) {
        // Read on the calling thread before work moves to the pool; it is null on a thread without
        // a looper, leaving the task's handler null so post falls back to the channel.
        Looper caller = Looper.myLooper();
        final Task task = new Task(nextTaskId.getAndIncrement(), request, delegate,
                handler == null && caller != null ? new Handler(caller) : handler);
        // Registered before the job is queued, so cancel works even before the worker starts.
        runningTasks.put(task.id, task);
        KwLogManager.infoPlain(TAG, group + " start task " + task.id + " chapter " + request.chapterId);
        KwThreadPool.execute(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                try {
                    task.download();
                } catch (Throwable e) {
                    KwLogManager.error(TAG, "task " + task.id + " " + e);
                    task.notifyFinish(DownloadDelegate.ErrorCode.OTHERS, null);
                } finally {
                    runningTasks.remove(task.id);
                }
            }
        });
        return task.id;
    }

    private static final class Task {
        final int id;
        final DownloadRequest request;
        final DownloadDelegate delegate;
        final Handler handler;
        volatile boolean cancelled = false;

        Task(int id, DownloadRequest request, DownloadDelegate delegate, Handler handler) {
            this.id = id;
            this.request = request;
            this.delegate = delegate;
            this.handler = handler;
        }

        /**
         * Every outcome below reports through notifyFinish, except a cancellation, which returns
         * without a callback.
         */
        void download() {
            if (request.downloadType == null) {
                request.downloadType = DownloadType.Play;
            }
            // Must be filled before the resolver computes paths; dirName is the book id as text,
            // e.g. 12 becomes "12".
            request.songId = request.chapterId;
            request.dirName = String.valueOf(request.bookId);

            DownloadPathResolver<DownloadRequest> resolver = DownloadResolverFactory.create(request.downloadType);
            request.filePath = resolver.getFilePath(request);
            // A valid finished file is reported as a full local copy: total, start and current all
            // equal its size, then SUCCESS with its path.
            if (resolver.isValid(request)) {
                int size = (int) new File(request.filePath).length();
                notifyStart(null, request.filePath, size, size, size, DownloadDelegate.DataSrc.LOCAL_FULL);
                notifyFinish(DownloadDelegate.ErrorCode.SUCCESS, request.filePath);
                return;
            }
            // 同一章的其他格式已下载完成时也直接用
            String existing = DownloadHelper.findDownloadedFile(request.bookId, request.chapterId, null);
            // For Download requests, a copy found elsewhere is not reused, so the download still
            // goes to the path this resolver chose.
            if (existing != null && request.downloadType != DownloadType.Download) {
                int size = (int) new File(existing).length();
                notifyStart(null, existing, size, size, size, DownloadDelegate.DataSrc.LOCAL_FULL);
                notifyFinish(DownloadDelegate.ErrorCode.SUCCESS, existing);
                return;
            }

            // Checked only after the local lookups, so chapters already on disk are served
            // offline.
            if (!NetworkStateUtil.isAvailable()) {
                notifyFinish(DownloadDelegate.ErrorCode.NO_NET, null);
                return;
            }

            String url = request.downloadUrl;
            if (TextUtils.isEmpty(url)) {
                // The resolver builds the anti-stealing request URL, and fetchAudioUrl may also
                // set request.format, which the paths computed below depend on.
                url = fetchAudioUrl(resolver.getUrl(request, resolver.getTempPath(request)));
            }
            // Resolving the URL can block for up to READ_TIMEOUT, so cancellation is checked again
            // before reporting anything.
            if (cancelled) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                notifyFinish(DownloadDelegate.ErrorCode.ANTISTEALING_FAILED, null);
                return;
            }
            // 格式改变时路径随之改变
            request.filePath = resolver.getFilePath(request);
            String tempPath = resolver.getTempPath(request);
            fetchToFile(url, tempPath, request.filePath);
        }

        /**
         * 经防盗链接口取得音频地址，并记下格式。
         */
        private String fetchAudioUrl(String antiStealingUrl) {
            // An empty request URL yields null, which download reports as ANTISTEALING_FAILED.
            if (TextUtils.isEmpty(antiStealingUrl)) {
                return null;
            }
            // The one-element array carries the callback's result back, and the latch makes this
            // pool thread wait for it.
            final String[] result = new String[1];
            final CountDownLatch latch = new CountDownLatch(1);
            new AntiStealingUrlLoader(null).onResult(antiStealingUrl, new StatusCallback() {
                @Override
                public void onStatus(boolean success, String desc, FileEntry entry) {
                    if (success && entry != null && !TextUtils.isEmpty(entry.path)) {
                        result[0] = entry.path;
                        if (!TextUtils.isEmpty(entry.name)) {
                            request.format = entry.name;
                        }
                    } else {
                        KwLogManager.warn(TAG, "task " + id + " anti stealing failed: " + desc);
                    }
                    latch.countDown();
                }
            });
            try {
                // Waits at most 15 s; on timeout or interrupt, result[0] stays null unless the
                // callback already ran, and the interrupt flag is restored.
                latch.await(READ_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return result[0];
        }

        private void fetchToFile(String url, String tempPath, String filePath) {
            File temp = new File(tempPath);
            File parent = temp.getParentFile();
            // Missing parent folders are created first; if that fails, the task ends with IO_ERROR
            // before any network use.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                notifyFinish(DownloadDelegate.ErrorCode.IO_ERROR, null);
                return;
            }
            // Bytes left in the temp file by an earlier attempt become the resume offset; e.g.
            // 40960 bytes sends "Range: bytes=40960-".
            long startOffset = temp.isFile() ? temp.length() : 0;
            HttpURLConnection conn = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setInstanceFollowRedirects(true);
                if (startOffset > 0) {
                    conn.setRequestProperty("Range", "bytes=" + startOffset + "-");
                }
                int code = conn.getResponseCode();
                // The body is not read in this case, and the temp file's current length becomes
                // the recorded size.
                if (code == 416 && startOffset > 0) {
                    // 临时文件已是全部内容
                    finish(temp, filePath, startOffset);
                    return;
                }
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    KwLogManager.warn(TAG, "task " + id + " http " + code);
                    notifyFinish(DownloadDelegate.ErrorCode.NET_ERROR, null);
                    return;
                }
                // Resume counts only when a Range request got 206; a 200 carries the full body, so
                // the offset drops to 0 and the temp file is reopened without append, truncating
                // it.
                boolean resumed = code == HttpURLConnection.HTTP_PARTIAL && startOffset > 0;
                if (!resumed) {
                    startOffset = 0;
                }
                long length = conn.getContentLengthLong();
                // The offset is added to the remaining length, e.g. 40960 + 100000 = 140960;
                // without a Content-Length the total is 0, which also turns off the short-body
                // check after the loop.
                long total = length >= 0 ? startOffset + length : 0;
                notifyStart(url, tempPath, (int) total, (int) startOffset, (int) startOffset,
                        resumed ? DownloadDelegate.DataSrc.LOCAL_PART : DownloadDelegate.DataSrc.NET);

                in = conn.getInputStream();
                out = new FileOutputStream(temp, resumed);
                byte[] buf = new byte[16 * 1024];
                long current = startOffset;
                long begin = System.currentTimeMillis();
                // Starting at 0 makes the first chunk always trigger a progress callback.
                long lastNotify = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    // A cancelled task stops silently; finally closes the streams and the partial
                    // temp file stays, so a later start resumes from it.
                    if (cancelled) {
                        return;
                    }
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastNotify >= PROGRESS_INTERVAL) {
                        lastNotify = now;
                        notifyProgress((int) total, (int) current, speedOf(current - startOffset, now - begin));
                    }
                }
                out.flush();
                // A body shorter than the announced total is a network error; the partial temp
                // file is kept for resuming.
                if (total > 0 && current < total) {
                    notifyFinish(DownloadDelegate.ErrorCode.NET_ERROR, null);
                    return;
                }
                // This last report passes current as both total and current, so it reads as
                // complete even when the length was unknown.
                notifyProgress((int) current, (int) current, speedOf(current - startOffset, System.currentTimeMillis() - begin));
                // Closed and nulled before the rename, so the file is not held open while it moves
                // and finally does not close it twice.
                out.close();
                out = null;
                finish(temp, filePath, current);
            } catch (java.io.IOException e) {
                KwLogManager.warn(TAG, "task " + id + " " + e);
                if (!cancelled) {
                    // 连上后才打开本地文件，此时仍没有输出流说明是本地文件打不开
                    notifyFinish(in != null && out == null
                            ? DownloadDelegate.ErrorCode.IO_ERROR : DownloadDelegate.ErrorCode.NET_ERROR, null);
                }
            } finally {
                closeQuietly(in);
                closeQuietly(out);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * Replaces any old final file, creates its folder and renames the temp file into place; a
         * failed rename reports IO_ERROR and leaves the temp file where it is.
         */
        private void finish(File temp, String filePath, long size) {
            File target = new File(filePath);
            if (target.exists()) {
                target.delete();
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            if (!temp.renameTo(target)) {
                notifyFinish(DownloadDelegate.ErrorCode.IO_ERROR, null);
                return;
            }
            // Stored as decimal text, the same form DownloadHelper.isFileValid compares with the
            // file length.
            request.checkValue = String.valueOf(size);
            notifyFinish(DownloadDelegate.ErrorCode.SUCCESS, filePath);
        }

        private float speedOf(long bytes, long millis) {
            // Average KB per second over the transfer: 512000 bytes in 2000 ms gives 500 / 2 =
            // 250; zero or negative elapsed time gives 0.
            return millis <= 0 ? 0f : bytes / 1024f / (millis / 1000f);
        }

        private void closeQuietly(java.io.Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }

        private void post(Runnable r) {
            Handler target = handler;
            if (target == null) {
                // Read once into a local, because setChannel may change the field on another
                // thread.
                EventException ch = channel;
                target = ch == null ? null : ch.getHandler();
            }
            if (target != null) {
                target.post(r);
            } else {
                // With neither a handler nor a channel, the callback runs synchronously on the
                // worker thread.
                r.run();
            }
        }

        void notifyStart(final String url, final String savePath, final int total, final int start,
                         final int current, final DownloadDelegate.DataSrc src) {
            // cancelled is checked both before posting and when the runnable runs, because cancel
            // can happen while the message is queued.
            if (delegate == null || cancelled) return;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) delegate.onDownloadStart(id, url, savePath, total, start, current, src);
                }
            });
        }

        void notifyProgress(final int total, final int current, final float speed) {
            if (delegate == null || cancelled) return;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) delegate.onDownloadProgress(id, total, current, speed);
                }
            });
        }

        void notifyFinish(final DownloadDelegate.ErrorCode code, final String savePath) {
            // Removed here too, so a finished task leaves the map before its callback and a later
            // cancel of its id does nothing.
            runningTasks.remove(id);
            if (delegate == null || cancelled) return;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) delegate.onDownloadFinish(id, code, savePath);
                }
            });
        }
    }
}
