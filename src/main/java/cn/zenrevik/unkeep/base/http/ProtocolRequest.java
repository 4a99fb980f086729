/*
 * Builds a request from a BaseRequest and derives its URL, cache key and parser from it, unless
 * setUrl or the parser field supplies one. execute hands the task to KwThreadPool, where
 * HttpRequestTask.run drives the request, cache and callback. The login check reads VIP status
 * from UserInfoManager. Every override except getStatBean and getPostBody may be served by
 * SwordProxy when its switch bit is set.
 */
package cn.zenrevik.unkeep.base.http;

import request.BaseRequest;

import android.text.TextUtils;

import app.http.parser.ParserFactory;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.CacheKeyUtils;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.mod.userinfo.UserInfoManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProtocolRequest<T> extends HttpRequestTask<T> {

    private String url = "";
    private BaseRequest requestParams;
    private Parser<T> parser;
    private CgiRequestLog.Builder statBean;

    public ProtocolRequest(BaseRequest request) {
        this.requestParams = request;
    }

    @Override
    public String getCacheKey() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1634] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13073);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A non-null key enables caching in HttpRequestTask: reads while offline and writes after
        // a successful parse.
        return CacheKeyUtils.buildFmVideoKey(requestParams);
    }

    @Override
    public Parser<T> getParser() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1635] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13084);
            if (result.isSupported) {
                return (Parser) result.result;
            }
        }
        if (parser != null) {
            return parser;
        }
        // While the field is null, every call creates a fresh parser, once per response in run or
        // per cache read.
        return ParserFactory.create(requestParams);
    }

    @Override
    public CgiRequestLog.Builder getStatBean() {
        // Null until setStatBean is called, and run reports statistics only when it is non-null.
        return statBean;
    }

    @Override
    public byte[] getPostBody() {
        // This is used only when setMethod gives a non-zero method, so such a POST carries an
        // empty body.
        return new byte[0];
    }

    @Override
    public String getUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1633] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13068);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // Used only while url is empty (url starts empty until setUrl), so this path is the
        // default.
        return NativeApi.buildRequestUrl(requestParams);
    }

    @Override
    public boolean isLoggedIn() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1634] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13076);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only VIP users count as logged in, so with needLogin set a non-VIP user gets -10003.
        return UserInfoManager.isVip();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatBean(CgiRequestLog.Builder statBean) {
        this.statBean = statBean;
    }

    public void execute() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1635] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13086).isSupported) {
            return;
        }
        // callback and handler are read at delivery on the pool thread, so without a handler the
        // callback runs there.
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, this);
    }
}
