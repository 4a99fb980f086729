/*
 * Serves video search, album video lists and video URL lookups by building one request per call
 * and sending it through a common executor. searchVideos also logs a search event and stamps the
 * request with search tracking values. getVideosByAlbum can answer at once with a login error, and
 * getVideoUrl and the executor both require a valid session. The executor sets no-login, method 0
 * and a network flag tied to the cache setting, and forwards only code, message and data to the
 * VideoResponseCallback.
 */
package cn.zenrevik.unkeep.open;

import request.BaseRequest;
import request.MvSearchRequest;
import request.MvUrlRequest;
import request.VideoListRequest;

import android.os.Handler;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.bean.video.VideoList;
import cn.zenrevik.base.log.SearchConvertLog;
import cn.zenrevik.base.log.SearchMode;
import cn.zenrevik.base.util.CacheKeyUtils;
import cn.zenrevik.base.util.ExpiryUtil;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;
import cn.zenrevik.open.VideoResponseCallback;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.unkeep.base.http.ProtocolRequest;
import cn.zenrevik.unkeep.base.http.ResultCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * mv实现
 */
public class MvApiImpl implements VideoOpenApi {

    /**
     * Given to every ProtocolRequest built by executeRequest; it is null until setHandler is
     * called.
     */
    private Handler handler;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Page and size are passed through unchanged. A precise search maps to search type 0 and any
     * other search to 1, so isPreciseSearch true gives 0.
     */
    @Override
    public Cancelable searchVideos(String keyword, int page, int size, boolean isPreciseSearch,
                                   VideoResponseCallback<VideoList> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1748] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{keyword, page, size, isPreciseSearch, callback}, this, 13986);
            if (result.isSupported) return (Cancelable) result.result;
        }
        MvSearchRequest request = new MvSearchRequest();
        request.setKeyword(keyword);
        request.setPageIndex(page);
        request.setPageSize(size);
        if (isPreciseSearch) {
            request.setSearchType(0);
        } else {
            request.setSearchType(1);
        }
        //添加搜索埋点
        final SearchMode mode = SearchMode.MV;
        // The search is logged before the singleton's search number and snum are read, so the
        // request carries the values they hold after this log call.
        SearchConvertLog.sendSearchLog(keyword, mode);
        request.setSearchNo(SearchConvertLog.getInstance().getSearchNo());
        request.setSnum(SearchConvertLog.getInstance().getSnum());
        request.setSearchMode(mode.toString());
        return execute(callback, request);
    }

    @Override
    public Cancelable getVideosByAlbum(long albumId, VideoResponseCallback<List<Video>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1750] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{albumId, callback}, this, 14008);
            if (result.isSupported) return (Cancelable) result.result;
        }
        VideoListRequest request = new VideoListRequest();
        request.setAlbumId(albumId);

        // When strong login is required, the callback gets code -10003 at once and the method
        // returns a Cancelable whose cancel does nothing; no request is sent. The callback has no
        // null check on this path, so it must not be null.
        if (StrongLoginManager.getInstance().needStrongLogin(false)) {
            callback.onResponse(-10003, "请登录后使用", null);
            return new Cancelable() {
                @Override
                public void cancel() {

                }
            };
        }

        return execute(callback, request);
    }

    @Override
    public Cancelable getVideoUrl(long videoId, VideoResponseCallback<String> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1751] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{videoId, callback}, this, 14013);
            if (result.isSupported) return (Cancelable) result.result;
        }
        // The session is checked here before the MvUrlRequest is built, so an invalid session
        // throws before any request object exists; executeRequest runs the same check again.
        if (!ExpiryUtil.hasValidSession()) {
            throw new RuntimeException("此版本必须设置vincode,请联系示例技术确认设置逻辑");
        }

        MvUrlRequest request = new MvUrlRequest();
        request.setVideoId(videoId);
        return execute(callback, request);
    }

    /**
     * Sets the options for all three public calls: needLogin false, method 0 and
     * isNetworkAvailable true.
     */
    private <T> ProtocolRequest<T> execute(VideoResponseCallback<T> callback, BaseRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1752] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{callback, request}, this, 14018);
            if (result.isSupported) return (ProtocolRequest<T>) result.result;
        }
        return executeRequest(callback, request, false, 0, true);
    }

    /**
     * Builds, configures and starts a ProtocolRequest, then returns it as the caller's Cancelable.
     * It throws a RuntimeException when no valid session exists.
     */
    private <T> ProtocolRequest<T> executeRequest(final VideoResponseCallback<T> callback,
                                                  BaseRequest request, boolean needLogin, int method, boolean isNetworkAvailable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1752] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{callback, request, needLogin, method, isNetworkAvailable}, this, 14020);
            if (result.isSupported) return (ProtocolRequest<T>) result.result;
        }
        if (!ExpiryUtil.hasValidSession()) {
            throw new RuntimeException("此版本必须设置vincode,请联系示例技术确认设置逻辑");
        }

        ProtocolRequest<T> protocolRequest = new ProtocolRequest<T>(request);
        protocolRequest.setCallback(new ResultCallback<T>() {
            @Override
            public void onResult(int code, String message, String extra, T data) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[1743] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{code, message, extra, data}, this, 13951);
                    if (result.isSupported) return;
                }
                // Only code, message and data reach the caller, so extra is dropped. A null
                // callback discards the result.
                if (callback != null) {
                    callback.onResponse(code, message, data);
                }
            }
        });
        protocolRequest.setHandler(handler);
        protocolRequest.setNeedLogin(needLogin);
        protocolRequest.setMethod(method);
        // The flag is the argument ANDed with CacheKeyUtils.isCacheEnabled(). Through execute the
        // argument is always true, so the flag equals the cache setting; for example, true with
        // caching off gives false.
        protocolRequest.setNetworkAvailable(isNetworkAvailable && CacheKeyUtils.isCacheEnabled());
        protocolRequest.setStatBean(request.getStatBean());
        protocolRequest.execute();
        return protocolRequest;
    }

}
