/*
 * Implements the cloud song-list operations by turning each call into a CGI request object and
 * sending it through one shared path. Each operation method fills in a request (list query, list
 * create or delete, song add or delete, or a page of songs) and hands it to executeRequest.
 * executeRequest wraps the request in an HttpRequestWorker built with the current handler. Before
 * queueing, checkCallback rejects a null callback, and checkLoggedIn reports an error result when
 * no user is logged in; a rejected task is returned to the caller but not queued. Every method
 * except setHandler first offers the call to SwordProxy when its switch bit is set.
 */
package app.cloudlist;

import android.os.Handler;

import app.cgi.BaseCgiRequest;
import app.kuwo.fetch.DecodedBean;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.runnable.HttpTaskRunnable;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.inner.runnable.HttpRequestWorker;
import cn.zenrevik.open.base.FetchSongLitMusicType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cloud.CloudListOperationRequest;
import cloud.CloudListQueryRequest;
import cloud.CloudSongsOperationRequest;
import cloud.CloudSongsPageRequest;

import java.util.List;

/**
 * 云音乐列表接口实现
 */
public class CloudMusicListManager implements CloudMusicListApi {

    /**
     * Log tag used by both log calls in this class.
     */
    private static final String TAG = "a";

    /**
     * Starts as the main handler from App. executeRequest reads this field each time it builds a
     * worker, so setHandler affects only tasks created after it is called.
     */
    private Handler handler = App.getMainHandler();

    @Override
    public void setHandler(Handler handler) {
        // There is no null check; whatever is set here is passed to every later worker.
        this.handler = handler;
    }

    @Override
    public Cancelable getCloudMusicLists(DataCallback<List<CloudMusicList>> callback) {
    byte[] switches1 = SwordSwitches.switches1;
    // The gate shared by every method: bit 0 of switches1[1664]. When it is set and the proxy
    // reports support, the proxy's result is returned and none of the code below runs.
    if (switches1 != null && (switches1[1664] >> 0 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(callback, this, 13313);
        if (proxyResult.isSupported) {
        return (Cancelable) proxyResult.result;
    }
}
            // A fresh CloudListQueryRequest needs no parameters; the lists reach the caller
            // through the callback, not through the returned Cancelable.
            return executeRequest(new CloudListQueryRequest(), callback);
    }

    @Override
    public Cancelable createCloudMusicList(CloudMusicList cloudMusicList, DataCallback<Long> callback) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1665] >> 6 & 1) > 0) {
    // With several parameters, the proxy takes them boxed into an Object array in declaration
    // order.
    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cloudMusicList,callback}, this, 13327);
        if (proxyResult.isSupported) {
        return (Cancelable) proxyResult.result;
    }
}
        	    // Create sends operation type 4 and delete sends type 2, both with
        	    // CloudListOperationRequest; here the caller's list entity is passed as it is.
        	    CloudListOperationRequest request = new CloudListOperationRequest();
            request.setOpType(4);
            request.setCloudList(cloudMusicList);
            return executeRequest(request, callback);
    }

    @Override
    public Cancelable deleteSongsFromCloudList(CloudMusicList cloudMusicList, long[] songIds, DataCallback<Boolean> callback) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1663] >> 6 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cloudMusicList,songIds,callback}, this, 13311);
        if (proxyResult.isSupported) {
        return (Cancelable) proxyResult.result;
    }
}
            // The operation is chosen by the constructor string: DEL here and ADD in
            // addSongsToCloudList. Apart from that, both methods build the request the same way.
            CloudSongsOperationRequest request = new CloudSongsOperationRequest("DEL");
            request.setCloudList(cloudMusicList);
            request.setSongIds(songIds);
            return executeRequest(request, callback);
    }

    @Override
    public Cancelable deleteCloudMusicList(long listId, DataCallback<Boolean> callback) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1665] >> 0 & 1) > 0) {
    // listId is autoboxed to a Long so it fits in the proxy's argument array.
    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{listId,callback}, this, 13321);
        if (proxyResult.isSupported) {
        return (Cancelable) proxyResult.result;
    }
}
            CloudListOperationRequest request = new CloudListOperationRequest();
            request.setOpType(2);
            // The request takes a list entity, so a new one is built that carries only listId; its
            // other fields keep their defaults.
            CloudMusicList cloudMusicList = new CloudMusicList();
            cloudMusicList.setListId(listId);
            request.setCloudList(cloudMusicList);
            return executeRequest(request, callback);
    }

    @Override
    public Cancelable addSongsToCloudList(CloudMusicList cloudMusicList, long[] songIds, DataCallback<Boolean> callback) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1663] >> 2 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cloudMusicList,songIds,callback}, this, 13307);
        if (proxyResult.isSupported) {
        return (Cancelable) proxyResult.result;
    }
}
            CloudSongsOperationRequest request = new CloudSongsOperationRequest("ADD");
            request.setCloudList(cloudMusicList);
            request.setSongIds(songIds);
            return executeRequest(request, callback);
    }

    @Override
    public Cancelable fetchCloudListSongs(CloudMusicList cloudMusicList, int pn, int rn, DataCallback<KwList<Music>> callback) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1664] >> 3 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cloudMusicList,pn,rn,callback}, this, 13316);
        if (proxyResult.isSupported) {
        return (Cancelable) proxyResult.result;
    }
}
            // Delegates with NotFilter as the filter type. For example, fetchCloudListSongs(list,
            // 1, 20, cb) becomes fetchCloudListSongsPage(list, NotFilter, 1, 20, cb).
            return fetchCloudListSongsPage(cloudMusicList, FetchSongLitMusicType.NotFilter, pn, rn, callback);
    }

    /**
     * Fetches one page of a cloud list's songs with an explicit filter type. pn and rn are not
     * checked here and go to the request unchanged.
     */
    public Cancelable fetchCloudListSongsPage(
            CloudMusicList cloudMusicList,
            FetchSongLitMusicType type,
            int pn,
            int rn,
            DataCallback<KwList<Music>> callback) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1664] >> 6 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cloudMusicList,type,pn,rn,callback}, this, 13319);
        if (proxyResult.isSupported) {
        return (Cancelable) proxyResult.result;
    }
}
            CloudSongsPageRequest req = new CloudSongsPageRequest();
            // The filter is sent as type.getValue(), so a null type throws NullPointerException
            // here before any request exists.
            req.setFilterType(type.getValue());
            req.setCloudList(cloudMusicList);
            req.setPn(pn);
            req.setRn(rn);
            return executeRequest(req, callback);
    }

    /**
     * 执行请求；检测未通过时返回未提交的任务
     */
    private <T> Cancelable executeRequest(BaseCgiRequest request, DataCallback<T> callback) {
     byte[] switches1 = SwordSwitches.switches1;
     if (switches1 != null && (switches1[1665] >> 5 & 1) > 0) {
     SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{request,callback}, this, 13326);
         if (proxyResult.isSupported) {
         return (Cancelable) proxyResult.result;
     }
 }
            // The worker is created before the checks, so a Cancelable is returned even when the
            // request is never queued.
            HttpTaskRunnable task = new HttpRequestWorker<>(handler, request, callback);
            // On a failed check, the unstarted task is returned. If the failure was a missing
            // login, checkLoggedIn has already delivered the error to the callback.
            if (!checkCallback(callback)) {
                return task;
            }
            // POST is set only on tasks that will actually be queued.
            task.setUsePost(true);
            // Hands the task to KwThreadPool under the NET job type. The same object is returned
            // so that the caller can cancel it.
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, task);
            return task;
    }

    /**
     * 接口回调前环境检测，回调为空或用户未登录时返回false
     */
    private <T> boolean checkCallback(DataCallback<T> callback) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1665] >> 7 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(callback, this, 13328);
        if (proxyResult.isSupported) {
        return (Boolean)  proxyResult.result;
    }
}
            // The null check must come before checkLoggedIn, because that method calls onResult on
            // the callback when no user is logged in.
            if (callback == null) {
                KwLogManager.infoPlain(TAG, "\u63a5\u53e3\u56de\u8c03\u672anull\uff0c\u8bf7\u6c42\u4e0d\u6267\u884c");
                return false;
            }
            // For a logged-out user, this returns false after the callback has already received
            // the error result.
            if (!checkLoggedIn(callback)) {
                return false;
            }
            return true;
    }

    /**
     * 接口回调前用户登录态检测，如返回false则调用{@link DataCallback#onResult(ApiResponse)}进行失败回调
     */
    private <T> boolean checkLoggedIn(DataCallback<T> callback) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1666] >> 1 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(callback, this, 13330);
        if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
    }
}
            // The login state is read at the moment of the call, not cached by this class.
            if (UserInfoManager.isLoggedIn()) {
                return true;
            }
            KwLogManager.infoPlain(TAG, "\u7528\u6237\u672a\u767b\u5f55\uff0c\u8bf7\u6c42\u4e0d\u6267\u884c");
            // The error is delivered directly on the calling thread, not through the handler,
            // before executeRequest returns.
            callback.onResult(buildErrorResult(3006, "\u7528\u6237\u672a\u767b\u5f55"));
            return false;
    }

    /**
     * 创建错误返回结果
     *
     * @param code    错误码
     * @param message 错误描述信息
     */
    private <T> ApiResponse<T> buildErrorResult(int code, String message) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1666] >> 3 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{code,message}, this, 13332);
        if (proxyResult.isSupported) {
        return (ApiResponse<T>) proxyResult.result;
    }
}
            // DecodedBean serves as the concrete ApiResponse. Only code and reason are set; any
            // other state is whatever DecodedBean's constructor leaves.
            ApiResponse<T> result = new DecodedBean<>();
            result.setCode(code);
            result.setReason(message);
            return result;
    }

}
