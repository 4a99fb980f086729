/*
 * Fetches radio track data over HTTP. requestRadio builds a URL through buildUrl and
 * buildUrlWithParams, appends a saved offset for the first id, and hands the URL to
 * requestRadioInterface for a GET. The offset is read from the "quku" config under "radio" plus
 * the first id. That is the same key RadioJsonParser writes after a successful parse, so each call
 * resumes where the previous response ended. Each method first checks one bit of
 * SwordSwitches.switches1; when the bit is set and the proxy reports support, it returns the
 * proxy's result instead of running its own body.
 */
package cn.zenrevik.mod.radio;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.unkeep.base.bean.BytesResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RadioAccessorImpl implements IRadioAccessor {
    private static final String TAG = "IRadioAccessorImpl";

    /**
     * Passes zero, zero and null for the id, flag and extra arguments, so callers that have only a
     * type, ids and a count still go through the shared builder below.
     */
    private StringBuilder buildUrl(int type, int[] fids, int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1448] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, fids, count}, this, 11590);
            if (result.isSupported) {
                return (StringBuilder) result.result;
            }
        }
        return buildUrlWithParams(type, fids, count, 0L, 0, null);
    }

    private StringBuilder buildUrlWithParams(int type, int[] fids, int count, long id, int flag, String extra) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1449] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, fids, count, id, flag, extra}, this, 11597);
            if (result.isSupported) {
                return (StringBuilder) result.result;
            }
        }
        StringBuilder urlBuilder = new StringBuilder();
        // The URL text comes entirely from NativeApi.buildRadioUrl; returning a builder lets
        // requestRadio append query parameters afterwards.
        urlBuilder.append(NativeApi.buildRadioUrl(type, fids, count, id, flag, extra));
        return urlBuilder;
    }

    private BytesResult requestRadioInterface(StringBuilder urlBuilder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1447] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(urlBuilder, this, 11578);
            if (result.isSupported) {
                return (BytesResult) result.result;
            }
        }
        // A null builder ends the request with null before any GET is sent.
        if (urlBuilder == null) {
            KwLogManager.warn(TAG, "[requestRadioInterface] invalid url!");
            return null;
        }
        String url = urlBuilder.toString();
        String str = "[requestRadioInterface] url = " + url;
        String tag = TAG;
        KwLogManager.info(tag, str);
        HttpSession httpSession = new HttpSession();
        // Every failure path below (no result, or a result that is not OK) logs and returns null,
        // so callers get a bytes-typed BytesResult only on success.
        httpSession.setTimeout(10000L);
        HttpResult httpResult = httpSession.get(url);
        if (httpResult == null) {
            KwLogManager.warn(tag, "[requestRadioInterface] url = " + url + ", ret: " + httpResult);
            return null;
        } else if (httpResult.isOk()) {
            BytesResult bytesResult = new BytesResult();
            bytesResult.type = BytesResult.ResultType.bytes;
            bytesResult.data = httpResult.data;
            return bytesResult;
        } else {
            KwLogManager.warn(tag, "[requestRadioInterface] url = " + url + ", err info: " + httpResult.errorDescribe);
            return null;
        }
    }

    @Override
    public BytesResult requestRadio(int[] fids, int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1446] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{fids, count}, this, 11575);
            if (result.isSupported) {
                return (BytesResult) result.result;
            }
        }
        // Every radio request made through this method uses type 4.
        StringBuilder urlBuilder = buildUrl(4, fids, count);
        // Only the first id's offset is appended; with an empty array no offset parameter is sent,
        // and a first id with no saved offset sends offset=0.
        if (fids.length > 0) {
            long offset = ConfigManager2.getLong("quku", "radio" + fids[0], 0L);
            urlBuilder.append("&offset=");
            urlBuilder.append(offset);
            KwLegacyLog.traceLegacy("RadioOffset", "get fid = " + fids[0] + "offset = " + offset);
        }
        return requestRadioInterface(urlBuilder);
    }
}
