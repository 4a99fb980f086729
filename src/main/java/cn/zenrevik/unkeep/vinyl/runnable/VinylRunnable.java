package cn.zenrevik.unkeep.vinyl.runnable;

import android.os.Handler;

import app.module.ModuleProvider;
import app.vinyl.parser.Parser;
import app.vinyl.parser.ParserFactory;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.runnable.HttpResultListener;
import cn.zenrevik.base.http.runnable.HttpTaskRunnable;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.util.CpuAbi;
import cn.zenrevik.base.util.SwordConfig;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.CacheHolder;
import cn.zenrevik.open.QukuCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VinylRunnable<T> extends HttpTaskRunnable<T> {

    private static final String TAG = "VinlyRunnable";
    private String requestUrl;
    private String url;
    private boolean cacheable;
    private VinylExtra extra;
    private CgiRequestLog.Builder serviceLog;
    private CacheHolder<QukuCallback<T>> callbackHolder;

    public interface VinylExtra {
    }

    public VinylRunnable(String url, CacheHolder<QukuCallback<T>> cacheHolder, VinylExtra vinylExtra) {
        this(null, url, cacheHolder, vinylExtra);
    }

    public VinylRunnable(Handler handler, String url, CacheHolder<QukuCallback<T>> cacheHolder, VinylExtra vinylExtra) {
        super(handler);
        this.url = url;
        this.callbackHolder = cacheHolder;
        this.extra = vinylExtra;
        setListener(new HttpResultListener() {
            @Override
            public boolean isCacheable() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[1807] >> 2) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14459);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                return VinylRunnable.this.cacheable;
            }

            @Override
            public void onHttpResult(HttpResult httpResult) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[1806] >> 7) & 1) > 0
                        && SwordProxy.proxyOneArg(httpResult, this, 14456).isSupported) {
                    return;
                }
                if (VinylRunnable.this.serviceLog != null) {
                    CgiRequestLog.report(VinylRunnable.this.serviceLog.putHttpResult(httpResult));
                }
            }

            @Override
            public String getCacheKey() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[1807] >> 3) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14460);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return VinylRunnable.this.requestUrl;
            }
        });
    }

    private QukuRequestState toRequestState(int code) {
        if (code != 0) {
            if (code == 1000) {
                return QukuRequestState.NET_UNAVAILABLE;
            }
            if (code == 3006) {
                return QukuRequestState.NOT_LOGIN;
            }
            if (code != 4001) {
                return QukuRequestState.FAILURE;
            }
            return QukuRequestState.CPU_NOALLOW;
        } else {
            return QukuRequestState.SUCCESS;
        }
    }

    public void setUrl(String url) {
        this.requestUrl = url;
    }

    public void setServiceLog(CgiRequestLog.Builder builder) {
        this.serviceLog = builder;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    @Override
    public ApiResponse<T> getLocalResult() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1808] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14467);
            if (proxyOneArg.isSupported) {
                return (ApiResponse) proxyOneArg.result;
            }
        }
        ApiResponse<T> vinylResult;
        if (!SwordConfig.hasValidSession()) {
            vinylResult = new VinylResult<>();
            vinylResult.setCode(3009);
            vinylResult.setReason("此版本必须设置vincode,请联系Acme技术确认设置逻辑");
            return vinylResult;
        } else if (!SwordConfig.isBeforeExpiry()) {
            vinylResult = new VinylResult<>();
            vinylResult.setCode(3009);
            vinylResult.setReason("版本已过期");
            return vinylResult;
        } else if (CpuAbi.isSupportedType(4)) {
            if (this.skipCache && !UserInfoManager.isVip()) {
                vinylResult = new VinylResult<>();
                vinylResult.setCode(3006);
                vinylResult.setReason("用户未登录");
                return vinylResult;
            }
            return super.getLocalResult();
        } else {
            vinylResult = new VinylResult<>();
            vinylResult.setCode(4001);
            vinylResult.setReason("当前cpu架构不支持黑胶");
            return vinylResult;
        }
    }

    @Override
    public int getTimeout() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1808] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14465);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        return ModuleProvider.getSettingManager().getHttpTimeout();
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void deliverResult(ApiResponse<T> apiResponse) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1809] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(apiResponse, this, 14480).isSupported) {
            return;
        }
        QukuCallback qukuCallback = this.callbackHolder.getValue();
        String tag = TAG;
        KwLogManager.infoPlain(tag, "onResult listener: " + qukuCallback + " result: " + apiResponse);
        if (qukuCallback != null) {
            QukuRequestState requestState = toRequestState(apiResponse.getCode());
            KwLogManager.infoPlain(tag, "state： " + requestState);
            qukuCallback.onResult(requestState, apiResponse.getReason(), apiResponse.getData());
        }
    }

    @Override
    public ApiResponse<T> parseResponse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1808] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, this, 14471);
            if (proxyResult.isSupported) {
                return (ApiResponse) proxyResult.result;
            }
        }
        Parser parser = ParserFactory.createParser(this.extra);
        ApiResponse apiResponse;
        if (parser == null) {
            apiResponse = new VinylResult<>();
            apiResponse.setCode(3002);
            apiResponse.setReason("没有支持的解析器");
            apiResponse.setMessage("extra: " + this.extra);
            return apiResponse;
        }
        ApiResponse parsed = null;
        try {
            parsed = parser.parse(data);
        } catch (Throwable th) {
            KwLogManager.warn(TAG, "parse: " + th);
        }
        if (parsed == null) {
            parsed = new VinylResult<>();
            parsed.setCode(3102);
            parsed.setReason("解析异常");
        }
        return parsed;
    }
}
