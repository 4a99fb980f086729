package cn.zenrevik.kwmusiccar.ad;

import app.base2.MessageDispatcher;

import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ThrowableUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

class RequestTask implements Runnable {
    final boolean expiredCache;
    final String requestUrl;
    final CachedRequest.ResponseCallback callback;
    final boolean refresh;
    final byte[] data;

    RequestTask(boolean expiredCache, String requestUrl, CachedRequest.ResponseCallback callback, boolean refresh, byte[] data) {
        this.expiredCache = expiredCache;
        this.requestUrl = requestUrl;
        this.callback = callback;
        this.refresh = refresh;
        this.data = data;
    }

    @Override
    public void run() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[143] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1150).isSupported) {
            return;
        }
        try {
            boolean noNet = !NetworkStateUtil.isAvailable();
            boolean checkCache = expiredCache || noNet;
            if (checkCache && (noNet || !CacheManager.getInstance().isExpired(CachedRequest.CACHE_TAG, requestUrl))) {
                byte[] cache = CacheManager.getInstance().getBytes(CachedRequest.CACHE_TAG, requestUrl);
                if (cache != null) {
                    String cacheStr = new String(cache);
                    JSONObject cacheJson = new JSONObject(cacheStr);
                    if (cacheJson.optInt("RetCode") == 0) {
                        //优先完成缓存回调，再决定是请求网络
                        MessageDispatcher.getInstance().cancelMessage(new CacheHitCallback(this, cacheJson));
                        if (!refresh) {
                            return;
                        }
                    }
                }
            }
            if (noNet) {
                callback.onError("没有网络");
                return;
            }
            HttpSession httpSession = new HttpSession(15000);
            MessageDispatcher.getInstance().cancelMessage(new FinishCallback(this));
            HttpResult res;
            if (data != null && data.length > 0) {
                res = httpSession.post(requestUrl, data);
            } else {
                res = httpSession.get(requestUrl);
            }
            if (res != null && res.isOk()) {
                String resultStr = res.getDataString();
                if (resultStr != null) {
                    JSONObject resultJson = new JSONObject(resultStr);
                    if (resultJson.optInt("RetCode") == 0) {
                        MessageDispatcher.getInstance().cancelMessage(new NetSuccessCallback(this, resultJson));
                        // 刷新缓存
                        CacheManager.getInstance().saveBytes(CachedRequest.CACHE_TAG, 60 * 60, 1, requestUrl, resultStr.getBytes());
                    } else {
                        MessageDispatcher.getInstance().cancelMessage(new RetCodeErrorCallback(this, resultStr));
                    }
                    return;
                }
            }
            String resStr = res == null ? "result==null" : "" + res.code;
            MessageDispatcher.getInstance().cancelMessage(new ServerErrorCallback(this, resStr));
        } catch (Throwable e) {
            e.printStackTrace();
            String errorMessage = ThrowableUtils.getErrorMessage(e);
            MessageDispatcher.getInstance().cancelMessage(new UnknownErrorCallback(this, errorMessage));
        }
    }
}
