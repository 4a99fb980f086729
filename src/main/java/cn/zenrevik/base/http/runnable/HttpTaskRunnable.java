/*
 * Runs one HTTP request as a Runnable and hands a single ApiResponse to the subclass's
 * deliverResult, optionally on a Handler thread. run first tries a subclass-supplied local result.
 * When the network is unavailable it falls back to cached bytes; otherwise it fetches the URL
 * through an HttpSession, parses the body and caches successful payloads under the listener's key.
 * A watcher thread can end the request with a timeout response, and cancel can stop it; the
 * running and cancelled flags let at most one response per run reach deliverResult. Most methods
 * first consult SwordProxy and return its result instead when the matching switch bit is set and
 * the proxy reports support.
 */
package cn.zenrevik.base.http.runnable;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.cache.CacheCategoryNames;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply getUrl, getTimeout and parseResponse and receive the outcome in deliverResult;
 * getLocalResult and getPostBody may be overridden to short-circuit the request or send a POST
 * body.
 */
public abstract class HttpTaskRunnable<T> implements Runnable, Cancelable {

    private static final String TAG = HttpTaskRunnable.class.getSimpleName();
    /**
     * Set true at the start of run and cleared by the first postResult that gets through; volatile
     * because the timeout watcher polls it from another thread.
     */
    private volatile boolean running = false;
    /**
     * Once set by cancel, run returns without doing work and postResult drops every response.
     */
    private boolean cancelled = false;
    private boolean forceFetch = false;

    private HttpResultListener listener;
    /**
     * This one category decides where cached bytes are read from, how expiry is checked, and which
     * expire unit and time are used when saving.
     */
    private CacheCategoryNames cacheCategory = CacheCategoryNames.CATEGORY_QUKU_TYPE;
    /**
     * Thread on which deliverResult runs; null means it runs on whichever thread calls postResult.
     */
    private Handler handler;
    private boolean usePost = false;
    protected boolean skipCache = false;
    /**
     * Session of the latest fetchHttp, kept so that cancel and the timeout watcher can abort a
     * request that is in flight.
     */
    private HttpSession session;

    public HttpTaskRunnable() {
        handler = null;
    }

    public HttpTaskRunnable(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns the cached body for the listener's key. It returns null after already posting a
     * no-network response when the listener is missing or not cacheable, when forceFetch is set,
     * or when the key is empty.
     */
    private byte[] getCachedBytes() {
        byte[] result = null;
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and the proxy supports the call, the proxy's result replaces
        // the rest of the method; the same pattern opens most methods below.
        if (switches1 != null && (switches1[1044] >> 4 & 1) > 0) {
            SwordProxyResult returnedBytes = SwordProxy.proxyOneArg(null, this, 8357);
            if (returnedBytes.isSupported) {
                return (byte[]) returnedBytes.result;
            }
        }
        if (listener != null && listener.isCacheable()) {
            if (forceFetch) {
                postResult(handler, createNoNetworkResult());
                KwLogManager.infoPlain(TAG, "forceFetchData");
                return null;
            } else {
                String cacheKey = listener.getCacheKey();
                if (TextUtils.isEmpty(cacheKey)) {
                    postResult(handler, createNoNetworkResult());
                    KwLogManager.info(TAG, "cache key is null");
                    return null;
                } else {
                    result = readCacheByKey(cacheKey);
                }
            }
        } else {
            postResult(handler, createNoNetworkResult());
            KwLogManager.error(TAG, "no network");
            return null;
        }

        return result;
    }

    /**
     * Code 1000 is used both when the network is down and when no usable cached data exists.
     */
    private ApiResponse<T> createNoNetworkResult() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1044] >> 7 & 1) > 0) {
            SwordProxyResult createNetWorkResult = SwordProxy.proxyOneArg(null, this, 8360);
            if (createNetWorkResult.isSupported) {
                return (ApiResponse<T>) createNetWorkResult.result;
            }
        }
        ApiResponse<T> r = new ApiResponse<>();
        r.setCode(1000);
        r.setReason("无网络");
        return r;
    }

    /**
     * Offline path of run. If getCachedBytes already posted a response, the extra no-network post
     * below finds running cleared and is dropped, so deliverResult sees only the first one.
     */
    private void deliverCachedResult() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1044] >> 0 & 1) > 0) {
            SwordProxyResult deliverProxyResult = SwordProxy.proxyOneArg(null, this, 8353);
            if (deliverProxyResult.isSupported) {
                return;
            }
        }
        byte[] data = getCachedBytes();
        // Null means getCachedBytes gave up; an empty array comes from an empty key or an expired
        // entry.
        if (data == null || data.length == 0) {
            postResult(handler, createNoNetworkResult());
            KwLogManager.info(TAG, "cache data is null");
            return;
        }
        ApiResponse<T> r;
        // A parser failure becomes a code 3102 response carrying the exception message instead of
        // escaping from run.
        try {
            r = parseResponse(data);
        } catch (Throwable e) {
            r = new ApiResponse<>();
            r.setCode(3102);
            r.setReason("解析异常");
            r.setMessage("e： " + e.getMessage());
        }
        postResult(handler, r);
        KwLogManager.info(TAG, "get from cache");
    }

    /**
     * Gives an empty array, never null, for an empty or expired key; otherwise returns whatever
     * CacheManager.getBytes yields for the task's category.
     */
    private byte[] readCacheByKey(String key) {
        byte[] bs = null;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1042] >> 4 & 1) > 0) {
            SwordProxyResult readCacheByKeyProxy = SwordProxy.proxyOneArg(key, this, 8341);
            if (readCacheByKeyProxy.isSupported) {
                return (byte[]) readCacheByKeyProxy.result;
            }
        }
        // 缓存Key为空
        if (TextUtils.isEmpty(key)) {
            return new byte[0];
        }
        // check对应的缓存是否过期
        if (CacheManager.getInstance().isExpired(cacheCategory.getCategoryName(), key)) {
            // 缓存过期，删除掉对应的key
            CacheManager.getInstance().remove(cacheCategory.getCategoryName(), key);
            // Because the entry is removed on read, the stale data is gone from the cache after
            // this lookup.
            bs = new byte[0];
        } else {
            bs = CacheManager.getInstance().getBytes(cacheCategory.getCategoryName(), key);
        }

        return bs;
    }

    /**
     * Starts a pooled watcher that sleeps 1000 ms at a time while running is true. The elapsed
     * time is checked only after each sleep, so expiry rounds up to a whole second: with timeout
     * 2500 the watcher fires at about 3000 ms. If the request finishes first, the watcher exits
     * after its current sleep.
     */
    private void startTimeoutCheck(final int timeout) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1041] >> 6 & 1) > 0) {
            SwordProxyResult startCheckProxy = SwordProxy.proxyOneArg(timeout, this, 8335);
            if (startCheckProxy.isSupported) return;
        }
        if (timeout > 0) {
            KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {

                @Override
                public void run() {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[1034] >> 7 & 1) > 0) {
                        SwordProxyResult sProxyResult = SwordProxy.proxyOneArg(null, this, 8280);
                        if (sProxyResult.isSupported) return;
                    }
                    long start = System.currentTimeMillis();
                    // polls once a second until the request finishes or the timeout elapses
                    while (running) {
                        try {
                            Thread.sleep(1000);
                        } catch (Throwable e) {
                            KwLogManager.warn(TAG, "e:" + e.getMessage());
                        }

                        if ((System.currentTimeMillis() - start) >= timeout) {
                            KwLogManager.info(TAG, " startCheckTimeout timeout running:" + running);
                            // running is read again because the request may have finished during
                            // the sleep. If it has not, the session is cancelled and a code 2000
                            // response is posted, and since that post clears running, any later
                            // post from the network thread is dropped.
                            if (running) {
                                ApiResponse<T> r = new ApiResponse<>();
                                r.setCode(2000);
                                r.setReason("链接超时: " + timeout + " ms");
                                HttpSession session = getSession();
                                if (session != null)
                                    session.cancel();
                                postResult(handler, r);
                            }
                            break;
                        } else {
                            KwLogManager.info(TAG, " startCheckTimeout waiting timeout running:" + running);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void cancel() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1041] >> 4 & 1) > 0) {
            SwordProxyResult cancelProxy = SwordProxy.proxyOneArg(null, this, 8333);
            if (cancelProxy.isSupported) return;
        }
        // running stays set, so a timeout watcher keeps polling until its deadline; its post there
        // is then dropped by the cancelled check.
        HttpSession s = getSession();
        if (s != null)
            s.cancel();
        cancelled = true;
    }

    public void cacheData(String key, byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1046] >> 1 & 1) > 0) {
            SwordProxyResult cacheDataProxy = SwordProxy.proxyMoreArgs(new Object[]{key, data}, this, 8370);
            if (cacheDataProxy.isSupported) return;
        }
        KwLogManager.info(TAG, "cacheData, " + key);

        // The bytes are stored as a String under the task's category with that category's expire
        // unit and time; null data is logged and nothing is stored.
        if (data != null) {
            CacheManager.getInstance().saveString(cacheCategory.getCategoryName(), cacheCategory.getExpireUnit(),
                    cacheCategory.getExpireTime(), key, new String(data));
        } else {
            KwLogManager.error(TAG, " cacheData data is null");
        }
    }

    public void cacheIfAllowed(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1045] >> 5 & 1) > 0) {
            SwordProxyResult cacheAllowedProxy = SwordProxy.proxyOneArg(data, this, 8366);
            if (cacheAllowedProxy.isSupported) return;
        }
        // Caches only when a listener exists, reports isCacheable and gives a non-empty key.
        if (listener != null && listener.isCacheable()) {
            String key = listener.getCacheKey();
            if (!TextUtils.isEmpty(key))
                cacheData(key, data);
        }

    }

    /**
     * Single delivery point. It is ignored after cancel and ignored unless running. Because
     * running is cleared before dispatch, only the first caller delivers. The flag is volatile
     * and cleared under a lock, so the network thread and the timeout watcher cannot both deliver.
     */
    public void postResult(Handler handler, final ApiResponse<T> response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1046] >> 4 & 1) > 0) {
            SwordProxyResult postProxy = SwordProxy.proxyMoreArgs(new Object[]{handler, response}, this, 8373);
            if (postProxy.isSupported) return;
        }
        if (cancelled) {
            KwLogManager.infoPlain(TAG, "callBack cancelled");
            return;
        }
        synchronized (this) {
            if (running) {
                running = false;
            } else {
                KwLogManager.warn(TAG, "callBack not running " + response);
                return;
            }
        }
        KwLogManager.warn(TAG, "callBack " + response);

        // With a handler, deliverResult runs later on the handler's thread; without one it runs
        // synchronously on the caller, which may be the network thread or the timeout watcher.
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[1035] >> 2 & 1) > 0) {
                        SwordProxyResult deliverProxy = SwordProxy.proxyOneArg(null, this, 8283);
                        if (deliverProxy.isSupported) return;
                    }
                    deliverResult(response);
                }
            });
        } else {
            deliverResult(response);
        }
    }

    /**
     * Receives the single response that passes postResult; nothing arrives if the task was
     * cancelled first.
     */
    abstract public void deliverResult(final ApiResponse<T> response);

    /**
     * A non-null return skips both the network and the cache; the default null always lets run
     * continue.
     */
    public ApiResponse<T> getLocalResult() {
        return null;
    }

    /**
     * Each call builds a fresh session with the shared header map and a fixed 10000 ms timeout,
     * independent of getTimeout. The session is stored before the request starts so cancel can
     * reach it mid-request. POST sends getPostBody, which is null by default.
     */
    public HttpResult fetchHttp(final String url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1045] >> 1 & 1) > 0) {
            SwordProxyResult fetchHttpProxy = SwordProxy.proxyOneArg(url, this, 8362);
            if (fetchHttpProxy.isSupported) return (HttpResult) fetchHttpProxy.result;
        }
        HttpSession session = new HttpSession();
        session.setHeaders(headers);
        session.setTimeout(10000L);
        this.session = session;
        HttpResult httpResult;
        if (usePost) {
            KwLogManager.infoPlain(TAG, "use post");
            httpResult = session.post(url, getPostBody());
        } else {
            httpResult = session.get(url);
        }
        return httpResult;
    }

    public HttpSession getSession() {
        return session;
    }

    /**
     * Milliseconds allowed to the watcher; zero or negative disables it.
     */
    abstract public int getTimeout();

    public byte[] getPostBody() {
        return null;
    }

    abstract public String getUrl();

    /**
     * May return null, which run reports as code 3000; exceptions thrown here become code 3102.
     */
    abstract public ApiResponse<T> parseResponse(byte[] data);

    @Override
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1042] >> 7 & 1) > 0) {
            SwordProxyResult runProxy = SwordProxy.proxyOneArg(null, this, 8344);
            if (runProxy.isSupported) return;
        }
        // A task cancelled before it starts returns without posting anything, so deliverResult is
        // never called.
        if (cancelled) {
            KwLogManager.infoPlain(TAG, "run cancelled");
            return;
        } else {
            // running must be set before the watcher starts and before any postResult, because
            // postResult drops responses while it is false.
            running = true;
        }

        final long start = System.currentTimeMillis();
        int timeout = getTimeout();
        if (timeout > 0) {
            startTimeoutCheck(timeout);
        }

        // Fallback order: local result first, then the cache when offline, then the network.
        ApiResponse<T> localResult = getLocalResult();
        if (localResult != null) {
            postResult(handler, localResult);
            KwLogManager.info(TAG, "check, request complete time: " + (System.currentTimeMillis() - start) + "ms");
            return;
        }

        if (!NetworkStateUtil.isAvailable()) {
            deliverCachedResult();
            KwLogManager.info(TAG, "no network, request complete time: " + (System.currentTimeMillis() - start) + "ms");
            return;
        }

        String url = getUrl();
        ApiResponse<T> response = new ApiResponse<>();
        // An empty URL is reported as code 1001 with the URL in the message.
        if (TextUtils.isEmpty(url)) {
            response.setCode(1001);
            response.setReason("URL错误");
            response.setMessage("url: " + url);
            postResult(handler, response);
            KwLogManager.info(TAG, "url is null, request complete time: " + (System.currentTimeMillis() - start) + "ms");
            return;
        }

        HttpResult httpResult = null;
        // An exception from the fetch is logged and handled like a null result, giving code 2000.
        try {
            httpResult = fetchHttp(url);
        } catch (Throwable e) {
            KwLogManager.info(TAG, "fetch e: " + e);
        }

        if (httpResult == null) {
            KwLogManager.info(TAG, "httpResult is null");
            response.setCode(2000);
            response.setReason("httpResult is null");
            postResult(handler, response);
            return;
        }

        response.setHttpResult(httpResult);
        // The listener sees every non-null HttpResult, failed ones included, before the status
        // check.
        if (listener != null) {
            listener.onHttpResult(httpResult);
        }

        // On failure the reason carries the error description and the message the numeric status
        // code.
        if (!httpResult.ok) {
            response.setCode(2000);
            response.setReason(httpResult.errorDescribe);
            response.setMessage(String.valueOf(httpResult.code));
            postResult(handler, response);
            KwLogManager.info(TAG, "request result fail, request complete time: " + (System.currentTimeMillis() - start) + "ms");
            return;
        }

        byte[] data = httpResult.data;

        // An empty or missing body skips parsing, so the response posted is the initial one that
        // holds only the HttpResult.
        if (data != null && data.length > 0) {
            ApiResponse<T> r;
            try {
                r = parseResponse(data);
            } catch (Throwable e) {
                r = new ApiResponse<>();
                r.setCode(3102);
                r.setReason("解析异常");
                r.setMessage("e： " + e.getMessage());
            }
            if (r != null) {
                r.setHttpResult(httpResult);
                // The raw bytes are cached, not the parsed object, so offline reads go back
                // through parseResponse.
                if (r.getCode() == 0 && r.getData() != null && r.isSuccess()) {
                    //只有code 为0 且有数据的 缓存
                    cacheIfAllowed(data);
                }
                response = r;
            } else {
                response.setCode(3000);
                response.setReason("解析器返回空");
            }
        }

        postResult(handler, response);
        KwLogManager.info(TAG, "request complete time: " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * The timeout and offline paths read this field when they post, so a change applies to
     * responses posted afterwards.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(HttpResultListener listener) {
        this.listener = listener;
    }

    public void setSkipCache(boolean skip) {
        this.skipCache = skip;
    }

    /**
     * Add headers before run starts, because fetchHttp passes this map to each new session.
     */
    Map<String, String> headers = new HashMap<String, String>();

    public void addHeader(String key, String val) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1040] >> 4 & 1) > 0) {
            SwordProxyResult addProxy = SwordProxy.proxyMoreArgs(new Object[]{key, val}, this, 8325);
            if (addProxy.isSupported) return;
        }
        headers.put(key, val);
    }

    /**
     * Switches fetchHttp to POST with getPostBody; set it before run.
     */
    public void setUsePost(boolean usePost) {
        this.usePost = usePost;
    }

}
