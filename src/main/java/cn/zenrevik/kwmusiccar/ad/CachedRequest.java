package cn.zenrevik.kwmusiccar.ad;

import cn.zenrevik.base.thread.KwThreadPool;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import util.StringDecoder;

public class CachedRequest {

    static final String CACHE_TAG = "RequestUtils";

    static {
        StringDecoder.decode("", "");
    }

    public interface ResponseCallback {
        void onSuccess(JSONObject response) throws Exception;

        void onError(String error);

        void onFinish();
    }

    public abstract static class SimpleResponseCallback implements ResponseCallback {
        @Override
        public void onFinish() {

        }
    }

    public static void request(String requestUrl, byte[] data, ResponseCallback callback, boolean expiredCache, boolean refresh) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[144] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{requestUrl, data, callback, expiredCache, refresh}, null, 1160).isSupported) {
            return;
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new RequestTask(expiredCache, requestUrl, callback, refresh, data));
    }

}
