/*
 * Network task that turns a BaseCgiRequest param into an ad-service request and a typed result.
 * getUrl builds the URL from the param and signs it when a JSON body is used. getPostBody supplies
 * that JSON body when one was given. parseResponse asks AdParserFactory for a parser keyed to the
 * param's class, and deliverResult hands the response to the callback. Each of these
 * HttpTaskRunnable overrides first consults a SwordProxy switch that can replace its result.
 */
package ad;

import android.os.Handler;

import app.ad.AdUrlUtils;
import app.cgi.BaseCgiRequest;
import app.kuwo.fetch.DecodedBean;
import parser2.Parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.http.runnable.HttpTaskRunnable;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.open.DataCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AdHttpRunnable<T> extends HttpTaskRunnable<T> {

    private static final String TAG = AdHttpRunnable.class.getSimpleName();

    private BaseCgiRequest param;
    private DataCallback<T> callback;
    private String jsonBody;
    /**
     * Only the second constructor sets this. It controls the Content-Type header and URL signing,
     * while getPostBody sends jsonBody whenever it is non-empty, regardless of this flag.
     */
    private boolean useJsonBody = false;

    public AdHttpRunnable(Handler handler, BaseCgiRequest param, DataCallback<T> callback) {
        super(handler);
        this.param = param;
        this.callback = callback;
    }

    public AdHttpRunnable(Handler handler, BaseCgiRequest param, String jsonBody, boolean useJsonBody, DataCallback<T> callback) {
        super(handler);
        this.param = param;
        this.callback = callback;
        this.useJsonBody = useJsonBody;
        this.jsonBody = jsonBody;
        if (useJsonBody){
            addHeader("Content-Type", "application/json");
        }
    }

    @Override
    public int getTimeout() {
        return 0;
    }

    @Override
    public byte[] getPostBody() {
        // Hotfix hook: a patch may supply the result instead
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[112] >> 3 & 1) > 0) {
            SwordProxyResult get = SwordProxy.proxyOneArg(null, this, 900);
            if (get.isSupported) {
                return (byte[]) get.result;
            }
        }
        // The hook runs first, so a patched body takes precedence over jsonBody, and an empty
        // jsonBody falls back to the base body. getBytes uses the platform default charset, which
        // is UTF-8 on Android.
        if (StringUtils.isNotEmpty(jsonBody)){
            return jsonBody.getBytes();
        }
        return super.getPostBody();
    }

    @Override
    public String getUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[110] >> 1 & 1) > 0) {
            SwordProxyResult get = SwordProxy.proxyOneArg(null, this, 882);
            if (get.isSupported) {
                return (String) get.result;
            }
        }
        String adUrl = AdUrlUtils.buildParamUrl(param);
        if (useJsonBody){
            // The signature covers the result of getPostBody, so the signed bytes match the posted
            // body as long as that method returns the same bytes on each call.
            adUrl = AdUrlUtils.signUrl(adUrl, getPostBody());
        }
        // A null param is logged as an empty name. AdUrlUtils.buildParamUrl still receives it as-is.
        KwLogManager.info(TAG, StringUtils.format(" getUrl param:%s adUrl:%s ", param != null ? param.getClass().getSimpleName() : "", adUrl));
        return adUrl;
    }

    @Override
    public void deliverResult(ApiResponse<T> response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[119] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 959).isSupported) {
            return;
        }
        // With no callback, the response is dropped without notice.
        if (callback != null) {
            callback.onResult(response);
        }
    }

    @Override
    public ApiResponse<T> parseResponse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[118] >> 4 & 1) > 0) {
            SwordProxyResult get = SwordProxy.proxyOneArg(data, this, 949);
            if (get.isSupported) {
                return (ApiResponse<T>) get.result;
            }
        }
        ApiResponse<T> apiResponse;
        Parser<T> parser = AdParserFactory.createParser(param);
        // Reached when the param's class has no case in AdParserFactory. Instead of throwing, it
        // builds a DecodedBean with code 3002, a reason saying no parser is supported, and the
        // param's toString in the message.
        if (parser == null) {
            apiResponse = new DecodedBean<>();
            apiResponse.setCode(3002);
            apiResponse.setReason("没有支持的解析器");
            apiResponse.setMessage("param: " + param);
        } else {
            apiResponse = parser.parse(data);
        }
        return apiResponse;
    }

}
