/*
 * Runs one CGI request as an HttpTaskRunnable. The base class asks it for the URL, timeout, cache
 * flag and cache key, hands it raw bytes to parse, and passes the parsed ApiResponse back for
 * delivery to the DataCallback. Every answer comes from the BaseCgiRequest held for the worker's
 * life, via NativeApi, CacheKeyUtils, ParserFactory and ModuleProvider. Each overridden method
 * first tests one bit of SwordSwitches.switches1; when that bit is set and SwordProxy reports the
 * call as supported, the proxy's result or handling replaces the method's own body. Cancelling
 * clears the callback, so a later delivery reaches no one.
 */
package cn.zenrevik.open.inner.runnable;

import android.os.Handler;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.runnable.HttpResultListener;
import cn.zenrevik.base.http.runnable.HttpTaskRunnable;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.util.CacheKeyUtils;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.kuwo.fetch.DecodedBean;

import app.cgi.BaseCgiRequest;

import app.module.ModuleProvider;

import parser2.Parser;
import parser2.ParserFactory;

public class HttpRequestWorker<T> extends HttpTaskRunnable<T> {
    /**
     * Receives each delivered result. cancel sets it to null, and delivery is skipped after that.
     */
    private DataCallback<T> callback;
    /**
     * Holds CacheKeyUtils.isCacheEnabled() as read once in the constructor. The listener's
     * isCacheable reports this stored value, so a later change to that setting does not affect
     * this worker.
     */
    private boolean loginRequired;
    private BaseCgiRequest request;

    public HttpRequestWorker(BaseCgiRequest baseCgiRequest, DataCallback<T> dataCallback) {
        this(null, baseCgiRequest, dataCallback);
    }

    /**
     * Installs a listener whose answers all come from this worker's request and stored cache flag.
     * The two-argument constructor reaches here with a null Handler.
     */
    public HttpRequestWorker(Handler handler, BaseCgiRequest baseCgiRequest, DataCallback<T> dataCallback) {
        super(handler);
        this.loginRequired = CacheKeyUtils.isCacheEnabled();
        this.request = baseCgiRequest;
        this.callback = dataCallback;
        setListener(new HttpResultListener() {
            @Override
            public boolean isCacheable() {
                byte[] switches = SwordSwitches.switches1;
                // A missing switch table or a clear bit skips the proxy. An unsupported proxy
                // result also falls back to the stored flag.
                if (switches == null || ((switches[1533] >> 6) & 1) <= 0) {
                    return HttpRequestWorker.this.loginRequired;
                }
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12271);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                return HttpRequestWorker.this.loginRequired;
            }

            @Override
            public void onHttpResult(HttpResult httpResult) {
                CgiRequestLog.Builder cgiProperties;
                byte[] switches = SwordSwitches.switches1;
                // Reporting is skipped only when the proxy bit is set and the proxy claims the
                // call.
                if (switches != null && ((switches[1533] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(httpResult, this, 12267).isSupported) {
                    return;
                }
                // Requests without CGI properties are not reported. For the others, the HTTP
                // result is attached to the builder before CgiRequestLog.report is called.
                if ((cgiProperties = request.getCgiProperties()) != null) {
                    CgiRequestLog.report(cgiProperties.putHttpResult(httpResult));
                }
            }

            @Override
            public String getCacheKey() {
                byte[] switches = SwordSwitches.switches1;
                if (switches == null || ((switches[1534] >> 1) & 1) <= 0) {
                    return CacheKeyUtils.buildMusicRequestKey(request);
                }
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12274);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return CacheKeyUtils.buildMusicRequestKey(request);
            }
        });
    }

    @Override
    public String getUrl() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1535] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12285);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Without a proxy override, the URL is rebuilt natively from the request object on every
        // call, with nothing cached here.
        return NativeApi.buildUrl(this.request);
    }

    @Override
    public int getTimeout() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1535] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12282);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // The timeout is not per request: it is read from the ModuleProvider singleton at the time
        // of each call.
        return ModuleProvider.getInstance().getRequestTimeOut();
    }

    @Override
    public ApiResponse<T> parseResponse(byte[] data) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1535] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 12288);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        // The parser is chosen per request. When ParserFactory has none for it, a DecodedBean with
        // code 3002 is returned instead of an exception. Its message embeds the request's
        // toString, so the caller can see which request lacked a parser.
        Parser parser = ParserFactory.create(this.request);
        ApiResponse apiResponse;
        if (parser == null) {
            apiResponse = new DecodedBean<>();
            apiResponse.setCode(3002);
            apiResponse.setReason("没有支持的解析器");
            apiResponse.setMessage("param: " + this.request);
        } else {
            apiResponse = parser.parse(data);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse<T> getLocalResult() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1534] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12277);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        // skipCache is inherited state. When it is set and the user is not VIP, no local result is
        // consulted and a code-3006 response with a not-logged-in reason comes back. Otherwise the
        // base class decides.
        if (this.skipCache && !UserInfoManager.isVip()) {
            ApiResponse<T> apiResponse = new ApiResponse<>();
            apiResponse.setCode(3006);
            apiResponse.setReason("用户未登录");
            return apiResponse;
        }
        return super.getLocalResult();
    }

    @Override
    public void deliverResult(ApiResponse<T> apiResponse) {
        byte[] switches = SwordSwitches.switches1;
        // Delivery runs unless the proxy bit is set and the proxy handles the call.
        if (switches == null || ((switches[1537] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(apiResponse, this, 12300).isSupported) {
            // Reading the field into a local means the null test and the call see the same
            // reference, even if cancel clears the field in between.
            DataCallback<T> dataCallback = this.callback;
            if (dataCallback != null) {
                dataCallback.onResult(apiResponse);
            }
        }
    }

    @Override
    public void cancel() {
        byte[] switches = SwordSwitches.switches1;
        // Base cancellation runs first. Clearing the callback afterwards stops any deliverResult
        // that still arrives from calling back.
        if (switches == null || ((switches[1534] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 12279).isSupported) {
            super.cancel();
            this.callback = null;
        }
    }
}
