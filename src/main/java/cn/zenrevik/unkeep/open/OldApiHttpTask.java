/*
 * Base class for HTTP tasks that deliver their results through a DataCallback. The constructor
 * installs a listener that answers cacheability from a flag read once per instance. The listener
 * also reports each HttpResult through a service log that the subclass builds, and takes its cache
 * key from the task's getCacheKey. Timeouts come from ModuleProvider, and delivered results go to
 * the data callback when one is set.
 */
package cn.zenrevik.unkeep.open;

import app.module.ModuleProvider;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.runnable.HttpResultListener;
import cn.zenrevik.base.http.runnable.HttpTaskRunnable;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.util.CacheKeyUtils;
import cn.zenrevik.open.DataCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 原api http请求任务
 */
public abstract class OldApiHttpTask<T> extends HttpTaskRunnable<T> {
    private static final String TAG = "KwOldApiHttpRunnable";
    /**
     * Optional; deliverResult drops results while it is null.
     */
    private DataCallback<T> dataCallback;
    /**
     * Field initializers run before the constructor body, so this flag is set once per instance
     * before the listener that reads it is installed.
     */
    private final boolean cacheEnabled = CacheKeyUtils.isCacheEnabled();

    public OldApiHttpTask() {
        // The listener is installed in the constructor, so every subclass instance has it without
        // calling anything else.
        setListener(new HttpResultListener() {
            @Override
            public boolean isCacheable() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1742] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13943);
                    if (result.isSupported) return (Boolean) result.result;
                }
                return cacheEnabled;
            }

            @Override
            public void onHttpResult(HttpResult httpResult) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1742] >> 3 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(httpResult, this, 13940);
                    if (result.isSupported) return;
                }

                // Called once per HTTP result. A subclass may return null to skip reporting that
                // result.
                CgiRequestLog.Builder builder = createServiceLog();
                if (builder != null) {
                    CgiRequestLog.report(builder.putHttpResult(httpResult));
                }
            }

            @Override
            public String getCacheKey() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1743] >> 0 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13945);
                    if (result.isSupported) return (String) result.result;
                }
                // The call is qualified with the outer class, so it reaches the task's getCacheKey
                // and any subclass override. An unqualified call would resolve to this listener
                // method and recurse.
                return OldApiHttpTask.this.getCacheKey();
            }
        });
    }

    public abstract CgiRequestLog.Builder createServiceLog();

    public void setDataCallback(DataCallback<T> listener) {
        this.dataCallback = listener;
    }

    @Override
    public int getTimeout() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1743] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13950);
            if (result.isSupported) return (Integer) result.result;
        }
        // The timeout is read from ModuleProvider each time it is asked for, not stored in the
        // task.
        return ModuleProvider.getInstance().getHttpTimeout();
    }

    @Override
    public void deliverResult(ApiResponse<T> result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1744] >> 1 & 1) > 0) {
            SwordProxyResult result1 = SwordProxy.proxyOneArg(result, this, 13954);
            if (result1.isSupported) return;
        }
        // A result is passed on only when a callback was set through setDataCallback; otherwise it
        // is discarded.
        if (dataCallback != null) {
            dataCallback.onResult(result);
        }
    }

    /**
     * By default the cache key is the request URL itself, logged on each call, so two tasks with
     * the same URL share a key. Subclasses can override this to key the cache differently.
     */
    public String getCacheKey() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1744] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13957);
            if (result.isSupported) return (String) result.result;
        }
        KwLogManager.infoPlain(TAG, "getCacheKey:" + getUrl());
        return getUrl();
    }

}
