/*
 * Builds ad server URLs from a shared, changeable host. resolveHost reads the test_host preference
 * as a JSON map from host name to replacement, and when it holds an override for the ad host it
 * rewrites the static host with an http prefix. Each URL getter calls resolveHost first and then
 * appends a path and query. setHost changes the host only while no override is configured, so an
 * override takes precedence.
 */
package cn.zenrevik.kwmusiccar.ad;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.JsonHelper;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import app.prefs2.MultiProcessPrefs;

/**
 * 用于获取广告服务相关的URL
 */
public final class AdUrlUtils {
    private static final String TAG = AdUrlUtils.class.getSimpleName();

    /**
     * Static and shared by all callers; both resolveHost and setHost overwrite it.
     */
    private static String host = "http://ad.audioplatform.example";


    /**
     * 从 test_host 配置中查找替换的host，找不到时返回空串
     * @param host 要替换的host
     */
    private static String lookupTestHost(String host) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[140] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(host, null, 1126);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Stays empty when the preference is empty or lacks the key; parse or cast errors are
        // caught and printed, which also leaves the empty string.
        String result = "";
        String testHost = MultiProcessPrefs.getString("appconfig", "test_host", "");
        try{
            KwLogManager.infoPlain(TAG,"test_host:" + testHost);
            if(StringUtils.isNotEmpty(testHost)){
                HashMap<String, String> maps = (HashMap<String, String>) JsonHelper.jsonToMap(testHost);
                if(maps.containsKey(host)){
                    result = maps.get(host);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    public static String getAccessUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[137] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1102);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder(resolveHost());
        if (host != null && !host.endsWith("/")) {
            sb.append("/");
        }
        sb.append("access");
        return sb.toString();

    }

    private static String resolveHost() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[140] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1121);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An override is written into the static field, so it stays in effect for later calls even
        // after the preference is cleared.
        String newHost = lookupTestHost("ad.tencentmusic.com");
        if(!TextUtils.isEmpty(newHost)){
            host = "http://" + newHost;
        }
        KwLogManager.infoPlain(TAG,"AdServer host:" + host);
        return host;
    }

    public static String getGlobalConfigUrl(String channel, String version, String uid) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[138] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{channel, version, uid}, null, 1111);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder(resolveHost());
        // Arguments are appended verbatim without URL encoding, so callers must pass query-safe
        // values; a null argument appears as the text null.
        sb.append("/globalconfig?");
        sb.append("channel=");
        sb.append(channel);
        sb.append("&version=");
        sb.append(version);
        sb.append("&userId=");
        sb.append(uid);

        return sb.toString();
    }

    public static String getPosConfigUrl(String posId, String channel, String version) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[139] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{posId, channel, version}, null, 1117);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder(resolveHost());
        sb.append("/posconfig?");
        sb.append("posid=");
        sb.append(posId);
        sb.append("&channel=");
        sb.append(channel);
        sb.append("&version=");
        sb.append(version);

        return sb.toString();
    }

    public static void setHost(String host){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[138] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(host, null, 1106).isSupported) {
            return;
        }
        // The caller's host is ignored while a test override exists.
        String newHost = lookupTestHost("ad.tencentmusic.com");
        if(TextUtils.isEmpty(newHost)){
            AdUrlUtils.host = host;
        }
    }
}
