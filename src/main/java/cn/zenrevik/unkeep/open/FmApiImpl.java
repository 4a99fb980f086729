/*
 * Builds one typed protocol request per radio operation and hands it to a shared executor, which
 * attaches a result callback and starts the request. Each public method first asks the Sword proxy
 * whether a replacement is switched on; if the proxy reports support, the method returns the
 * proxy's result instead. Otherwise the method logs, runs the login check on the favorites calls,
 * configures its request and calls executeRequest. executeRequest checks the session, attaches the
 * Handler given to setHandler and executes the request. Login and session failures reach the
 * caller as a RuntimeException thrown at once, not through the callback.
 */
package cn.zenrevik.unkeep.open;

import request.AllLocationRequest;
import request.BaseRequest;
import request.CheckCollectRequest;
import request.FmByCategoryRequest;
import request.FmByLocationRequest;
import request.FmCategoryRequest;
import request.FmCollectListRequest;
import request.FmCollectRequest;
import request.FmProgramRequest;

import android.os.Handler;

import app.fm.FmCategory;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.bean.fm.FmProgramInfo;
import cn.zenrevik.base.bean.fm.Location;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ExpiryUtil;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.ResponseCallback;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.unkeep.base.http.ProtocolRequest;
import cn.zenrevik.unkeep.base.http.ResultCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 电台接口实现
 */
public class FmApiImpl implements FmOpenApi {
    private static final String TAG = "KwFmApiImp";
    /**
     * Set through setHandler and handed to every ProtocolRequest when it is executed; requests
     * started before setHandler is called get null.
     */
    private Handler handler;

    /**
     * 收藏电台
     */
    public int typeCollect = 1;
    /**
     * 获取收藏电台
     */
    public int typePage = 2;
    /**
     * 取消电台收藏
     */
    public int typeCancel = 4;

    @Override
    public Cancelable getChannels(ResponseCallback<List<FmCategory>> callback) {
        // The switch array may be null. The proxy is asked only when the array exists and the
        // selected bit is 1, and only a result marked supported ends the method early. The same
        // guard opens every method in these files.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1745] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, this, 13962);
            if (result.isSupported) return (Cancelable) result.result;
        }
        KwLogManager.infoPlain(TAG, "fetchFmCategory");
        FmCategoryRequest request = new FmCategoryRequest();
        return executeRequest(request, callback);
    }

    /**
     * Runs checkLogin, then sends an FmCollectRequest for the channel with type typeCollect; the
     * callback receives the Boolean result.
     */
    @Override
    public Cancelable addFavorite(String channelId, ResponseCallback<Boolean> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1747] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{channelId, callback}, this, 13979);
            if (result.isSupported) return (Cancelable) result.result;
        }
        KwLogManager.infoPlain(TAG, "collectFm channelId=" + channelId);
        // Runs before the request object is created, so a failed check throws with no network call
        // and no callback.
        checkLogin();
        FmCollectRequest request = new FmCollectRequest();
        request.setChannelId(channelId).setType(typeCollect).setPage(0).setCount(0);
        return executeRequest(request, callback);
    }

    /**
     * Runs the same login check as the other favorites calls, then sends a CheckCollectRequest
     * that carries only the channel id.
     */
    @Override
    public Cancelable removeFavorite(String channelId, ResponseCallback<Boolean> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1747] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{channelId, callback}, this, 13984);
            if (result.isSupported) return (Cancelable) result.result;
        }
        KwLogManager.infoPlain(TAG, "checkCollectState channelId=" + channelId);
        checkLogin();
        CheckCollectRequest request = new CheckCollectRequest();
        request.setChannelId(channelId);
        return executeRequest(request, callback);
    }

    /**
     * Fetches program info for one channel through an FmProgramRequest; no login check is made.
     */
    @Override
    public Cancelable getDetail(String channelId, ResponseCallback<FmProgramInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1748] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{channelId, callback}, this, 13988);
            if (result.isSupported) return (Cancelable) result.result;
        }
        KwLogManager.infoPlain(TAG, "getFmProgramList channelId=" + channelId);
        FmProgramRequest request = new FmProgramRequest();
        request.setChannelId(channelId);
        return executeRequest(request, callback);
    }

    /**
     * Login-checked FmCollectListRequest whose type is typePage.
     */
    @Override
    public Cancelable getContents(int page, int count, ResponseCallback<List<FMContent>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1748] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{page, count, callback}, this, 13987);
            if (result.isSupported) return (Cancelable) result.result;
        }
        KwLogManager.infoPlain(TAG, "getFmCollectList page=" + page + ",count=" + count);
        checkLogin();
        FmCollectListRequest request = new FmCollectListRequest();
        request.setType(typePage).setPage(0).setCount(0);
        return executeRequest(request, callback);
    }

    /**
     * Requests the full location list; this call takes only the callback and needs no login.
     */
    @Override
    public Cancelable getLocations(ResponseCallback<List<Location>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1746] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, this, 13969);
            if (result.isSupported) return (Cancelable) result.result;
        }
        KwLogManager.infoPlain(TAG, "fetchAllLocation");
        AllLocationRequest request = new AllLocationRequest();
        return executeRequest(request, callback);
    }

    /**
     * Lists content for a category id through an FmByCategoryRequest, with no login check.
     */
    @Override
    public Cancelable getContentsByChannel(long categoryId, ResponseCallback<List<FMContent>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1745] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{categoryId, callback}, this, 13965);
            if (result.isSupported) return (Cancelable) result.result;
        }
        KwLogManager.infoPlain(TAG, "fetchFmByCateGory categoryId=" + categoryId);
        FmByCategoryRequest request = new FmByCategoryRequest();
        request.setCategoryId(categoryId);
        return executeRequest(request, callback);
    }

    /**
     * Lists content for a location id through an FmByLocationRequest, with no login check.
     */
    @Override
    public Cancelable getRecommend(long locationId, ResponseCallback<List<FMContent>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1746] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{locationId, callback}, this, 13971);
            if (result.isSupported) return (Cancelable) result.result;
        }
        KwLogManager.infoPlain(TAG, "fetchFmByLocation locationId=" + locationId);
        FmByLocationRequest request = new FmByLocationRequest();
        request.setLocationId(locationId);
        return executeRequest(request, callback);
    }

    /**
     * Builds the same FmCollectRequest as addFavorite, but with type typeCancel. With the fields'
     * initial values the two calls differ only in the type they send, 1 here in addFavorite and 4
     * here.
     */
    @Override
    public Cancelable checkStatus(String channelId, ResponseCallback<Boolean> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1747] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{channelId, callback}, this, 13982);
            if (result.isSupported) return (Cancelable) result.result;
        }
        KwLogManager.infoPlain(TAG, "cancelCollectFm channelId=" + channelId);
        checkLogin();
        FmCollectRequest request = new FmCollectRequest();
        request.setChannelId(channelId).setType(typeCancel).setPage(0).setCount(0);
        return executeRequest(request, callback);
    }

    /**
     * Throws a RuntimeException unless UserInfoManager.isVip() returns true. When the proxy branch
     * is taken, the method returns early and the check is skipped.
     */
    private void checkLogin() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1749] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13993);
            if (result.isSupported) return;
        }
        if (!UserInfoManager.isVip()) {
            throw new RuntimeException("用户未登录，请先登录");
        }
    }

    /**
     * Throws a RuntimeException when ExpiryUtil.hasValidSession() is false. executeRequest calls
     * it, so it guards every request from this class, including those that skip checkLogin.
     */
    private void checkVinCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1750] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14006);
            if (result.isSupported) return;
        }
        if (!ExpiryUtil.hasValidSession()) {
            throw new RuntimeException("此版本必须设置vincode,请联系示例技术确认设置逻辑");
        }
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Wraps any BaseRequest in a ProtocolRequest whose T is fixed by the caller's
     * ResponseCallback, not by the request class. Returns the started request, which the public
     * methods hand back as their Cancelable.
     */
    private <T> ProtocolRequest<T> executeRequest(BaseRequest request,
                                                  final ResponseCallback<T> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1749] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{request, callback}, this, 13997);
            if (result.isSupported) return (ProtocolRequest<T>) result.result;
        }
        // The session check comes before construction, so no ProtocolRequest exists when it
        // throws.
        checkVinCode();
        ProtocolRequest<T> protocolRequest = new ProtocolRequest<T>(request);
        protocolRequest.setCallback(new ResultCallback<T>() {

            @Override
            public void onResult(int code, String message, String extra, T data) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[1742] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{code, message, extra, data}, this, 13939);
                    if (result.isSupported) return;
                }
                // The log line and the callback both join message and extra with no separator, and
                // Java turns a null part into the text null.
                KwLogManager.infoPlain(TAG, "onResult code=" + code + ",message=" + message + extra);
                if (callback != null) {
                    // A message of "ok" with an extra of "" reaches the caller as "ok". When the
                    // callback is null, the result is dropped.
                    callback.onResponse(code, message + extra, data);
                }
            }
        });
        // The Handler and stat bean are attached before execute() so the request starts with both
        // in place.
        protocolRequest.setHandler(handler);
        protocolRequest.setStatBean(request.getStatBean());

        protocolRequest.execute();
        return protocolRequest;
    }

}
