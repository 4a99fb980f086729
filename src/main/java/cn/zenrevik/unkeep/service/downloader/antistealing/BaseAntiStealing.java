/*
 * Runs a lookup as one HTTP GET. startRequest hands request() to the thread pool, which builds the
 * URL through the subclass, fetches it, reports the call, parses the body through the subclass and
 * passes the outcome to finish(). finish() delivers at most one listener callback per run, either
 * on the handler's thread or directly on the pool thread. The volatile fields are shared between
 * the pool thread, the caller and cancel(). cancelled is checked after the fetch, before the
 * callback is posted and again when it runs.
 */
package cn.zenrevik.unkeep.service.downloader.antistealing;

import android.os.Handler;
import android.text.TextUtils;

import antistealing.AntiStealingResult;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.thread.KwThreadPool;

/**
 * 通过HTTP请求换取下载地址的防盗链任务：子类给出请求地址和结果解析，请求在线程池里执行，
 * 结果回到构造时传入的 handler 所在线程（handler 为空时就地回调）。
 */
public abstract class BaseAntiStealing<T extends AntiStealingResult> implements AntiStealing<T> {
    /**
     * Used as the log tag for every message this task writes.
     */
    protected final String tag;
    private final Handler handler;
    private AntiStealingListener<T> listener;
    private volatile HttpSession session;
    private volatile HttpResult httpResult;
    private volatile String url;
    private volatile boolean running;
    private volatile boolean cancelled;

    public BaseAntiStealing(String tag, Handler handler) {
        this.tag = tag;
        this.handler = handler;
    }

    /**
     * An empty result or an exception ends the run as a failure with "url is empty".
     */
    public abstract String buildUrl(RequestParam requestParam);

    /**
     * A null return or an exception ends the run as "parse failed".
     */
    public abstract T parseResult(String response);

    /**
     * 1 普通防盗链，2 试听。
     */
    public int getRequestType() {
        // Only the value 2 changes the reported request name, from ANTI_STEALING_MUSIC to
        // ANTI_STEALING_TRY.
        return 1;
    }

    public void setListener(AntiStealingListener<T> listener) {
        this.listener = listener;
    }

    public AntiStealingListener<T> getListener() {
        return listener;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public HttpResult getResult() {
        return httpResult;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void startRequest(final RequestParam param) {
        // Resetting cancelled lets one instance be started again after cancel. running is set
        // before the job is queued, so isRunning is already true when startRequest returns.
        cancelled = false;
        running = true;
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                request(param);
            }
        });
    }

    private void request(RequestParam param) {
        String requestUrl = null;
        try {
            // Exceptions from the subclass are caught here so they become a failed result instead
            // of escaping on the pool thread.
            requestUrl = buildUrl(param);
        } catch (Throwable e) {
            KwLogManager.errorWithCause(tag, " m:buildUrl ", e);
        }
        // Stored even when empty, so getUrl shows what was attempted.
        url = requestUrl;
        if (TextUtils.isEmpty(requestUrl)) {
            // A synthetic result keeps getResult non-null for callers that inspect the failure.
            HttpResult result = new HttpResult();
            result.errorDescribe = "url is empty";
            httpResult = result;
            finish(false, "url is empty", null);
            return;
        }
        KwLogManager.info(tag, "playProcess -> antiStealing request: " + requestUrl);
        HttpSession httpSession = new HttpSession();
        // The session is published before the blocking get so that cancel() on another thread can
        // abort it.
        session = httpSession;
        HttpResult result = httpSession.get(requestUrl);
        httpResult = result;
        // A cancelled run ends silently, with no report and no callback.
        if (cancelled) {
            running = false;
            return;
        }
        CgiRequestLog.report(new CgiRequestLog.Builder(getRequestType() == 2 ? "ANTI_STEALING_TRY" : "ANTI_STEALING_MUSIC")
                .putHttpResult(result)
                .putMusicRid(param.music == null ? 0 : param.music.rid));
        if (result == null || !result.isOk()) {
            // For example, a 404 response yields the message "http error 404".
            finish(false, result == null ? "no result" : ("http error " + result.code), null);
            return;
        }
        T parsed = null;
        String body = result.getDataString();
        // An empty body skips parsing and ends as "parse failed".
        if (!TextUtils.isEmpty(body)) {
            try {
                parsed = parseResult(body);
            } catch (Throwable e) {
                KwLogManager.errorWithCause(tag, " m:parseResult ", e);
            }
        }
        if (parsed == null) {
            finish(false, "parse failed", null);
        } else {
            finish(true, "success", parsed);
        }
    }

    private void finish(final boolean success, final String msg, final T result) {
        // Cleared before the listener runs, so the listener already sees isRunning as false.
        running = false;
        if (cancelled) {
            return;
        }
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                // The listener is read once, so a concurrent setListener cannot change it between
                // the null check and the call.
                AntiStealingListener<T> l = listener;
                if (!cancelled && l != null) {
                    l.onResult(BaseAntiStealing.this, success, msg, result);
                }
            }
        };
        if (handler == null) {
            // With no handler, the listener runs on the pool thread.
            notify.run();
        } else {
            handler.post(notify);
        }
    }

    @Override
    public void cancel() {
        // The listener is kept; only the flags stop delivery, so a later startRequest reports to
        // it again.
        cancelled = true;
        running = false;
        HttpSession httpSession = session;
        if (httpSession != null) {
            httpSession.cancel();
        }
    }
}
