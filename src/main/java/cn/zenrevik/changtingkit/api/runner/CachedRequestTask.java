/*
 * Fetches one URL's response for a subclass, using a CacheManager entry when one is present and
 * unexpired and otherwise downloading it, then parses the bytes and hands an ErrorInfo plus the
 * parsed data to onResult. run() drives the whole path: loadCache, an HTTP GET if the cache gave
 * nothing, parseResponse, saveCache for fresh 200 responses, and finally postResult. Subclasses
 * supply getUrl, parseResponse and onResult, and the setters should be called before run() starts
 * because run reads the flags and handler as it goes. Each method first checks a bit in
 * SwordSwitches.switches1 and, when SwordProxy reports the call as supported, lets the proxy
 * handle it instead of the body below.
 */
package cn.zenrevik.changtingkit.api.runner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.base.cache.CacheCategoryNames;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.NetworkStateUtil;

import app.book.ErrorInfo;
import app.log2.AppLogger;
import app.registry.ApiResponse;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class CachedRequestTask<T> implements Runnable {

    private static final String TAG = CachedRequestTask.class.getSimpleName();

    /**
     * Gates only writes in saveCache; reads are skipped through cacheBypass instead.
     */
    private boolean cacheEnabled = true;
    /**
     * When true, loadCache returns null so every run goes to the network, though a fresh 200
     * response is still stored if cacheEnabled is set.
     */
    private boolean cacheBypass = false;
    /**
     * Supplies the cache name, time unit and lifetime for both loadCache and saveCache; nothing in
     * this class changes it.
     */
    private CacheCategoryNames cacheCategory = CacheCategoryNames.CATEGORY_QUKU_TYPE;
    /**
     * Null means onResult is called directly on the thread executing run().
     */
    private Handler handler = null;
    private Context context = null;

    public CachedRequestTask() {
    }

    public void setEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCacheBypass(boolean cacheForce) {
        this.cacheBypass = cacheForce;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1254] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 10036).isSupported) {
            return;
        }
        // The elapsed time logged at the end covers the cache lookup, download, parse and
        // dispatch, and also onResult itself when no handler is set.
        long start = System.currentTimeMillis();
        String url = getUrl();
        AppLogger.info(TAG, "url:" + url);

        byte[] bytes = loadCache(url);
        // Stays true only when the cache supplied non-empty bytes, which stops saveCache from
        // rewriting data just read from the cache.
        boolean fromCache = true;

        ErrorInfo error = new ErrorInfo();
        // A null or zero-length cache read counts as a miss.
        if (bytes == null || bytes.length <= 0) {
            fromCache = false;
            if (!NetworkStateUtil.isAvailable()) {
                // With no network, 30000 is reported and bytes stays null, so parsing is skipped
                // and onResult gets a null result.
                error.code = 30000;
                error.msg = "";
            } else {
                HttpSession session = new HttpSession();
                // Ten-second timeout, given in milliseconds.
                session.setTimeout(10 * 1000L);
                HttpResult result = session.get(url);
                if (result.ok) {
                    bytes = result.data;
                } else {
                    // Transport failures are offset by 10000, e.g. a result.code of 404 is
                    // reported as 10404.
                    error.code = result.code + 10000;
                    error.msg = "";
                    error.extra = result.errorDescribe;
                }
            }
        }

        T result = null;
        // Reached with bytes from the cache or from a successful GET; a successful GET with empty
        // data skips parsing and leaves error as it was constructed.
        if (bytes != null && bytes.length > 0) {
            ApiResponse<T> response = parseResponse(bytes);
            if (response != null) {
                // Once parsed, the response's own code, message and extra replace any earlier
                // values.
                error.code = response.getCode();
                error.msg = response.getMessage();
                error.extra = response.getExtra();

                // Only a 200 response fetched from the network is written to the cache, so error
                // responses are not stored and cached bytes are not rewritten.
                if (response.getCode() == 200) {
                    if (!fromCache) {
                        saveCache(url, bytes);
                    }
                }
                // The data is passed on whatever the code, so a non-200 response can still deliver
                // non-null data; error.code tells the cases apart.
                result = response.getData();
            } else {
                // parseResponse returning null is reported as 20003 with a null result.
                error.code = 20003;
                error.msg = "";
            }
        }

        // Every path through run that does not throw ends here, so onResult is reached once per
        // run.
        postResult(handler, error, result);
        long elapsed = System.currentTimeMillis() - start;
        AppLogger.info(TAG, "request complete time: " + elapsed + "");
    }

    private void saveCache(String url, byte[] bytes) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1255] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { url, bytes }, this, 10046).isSupported) {
            return;
        }
        if (cacheEnabled) {
            // The bytes are stored as a String built with the platform default charset, keyed by
            // the URL.
            CacheManager.getInstance().saveString(cacheCategory.getName(), cacheCategory.getTimeUnit(),
                    cacheCategory.getTimeValue(), url, new String(bytes));
        }
    }

    private byte[] loadCache(String url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1253] >> 7 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(url, this, 10032);
            if (proxy.isSupported) {
                return (byte[])proxy.result;
            }
        }
        // An empty URL never touches the cache; run still passes it on to the HTTP GET.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (cacheBypass) {
            return null;
        }

        // An expired entry is deleted as well as skipped, so the next run downloads again.
        if (CacheManager.getInstance().isExpired(cacheCategory.getName(), url)) {
            CacheManager.getInstance().remove(cacheCategory.getName(), url);
            return null;
        }

        return CacheManager.getInstance().getBytes(cacheCategory.getName(), url);
    }

    /**
     * Called once per run; the value is both the request URL and the cache key.
     */
    public abstract String getUrl();

    /**
     * Return null when the bytes cannot be parsed; run then reports 20003.
     */
    public abstract ApiResponse<T> parseResponse(byte[] bytes);

    public abstract void onResult(final ErrorInfo code, final T result);

    private void postResult(Handler handler, final ErrorInfo info, final T data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1256] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { handler, info, data }, this, 10054).isSupported) {
            return;
        }
        // With a handler, onResult runs later on the handler's thread; without one it runs
        // synchronously before run() returns.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1253] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 10027).isSupported) {
                        return;
                    }
                    onResult(info, data);
                }
            });
        } else {
            onResult(info, data);
        }
    }
}
