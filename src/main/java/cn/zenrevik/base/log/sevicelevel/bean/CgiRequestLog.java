package cn.zenrevik.base.log.sevicelevel.bean;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpUtil;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.util.NetworkStateUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Properties;
import java.util.UUID;

import util.StringDecoder;

public class CgiRequestLog {

    private static final String TAG = "CgiRequestLog";

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    private static boolean shouldIntercept(String key, String val){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1082] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, val}, null, 8658);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(key.equals("ERROR_CODE") && val.equals("-3")) {
            // 请求取消，不要处理
            KwLogManager.infoPlain(TAG, "intercept cgi because request canceled!");
            return true;
        }
        return false;
    }

    public final static class Builder {

        private final SafeProperties properties;

        public Builder(String type) {
            properties = new SafeProperties();
            properties.setProperty("SUBTYPE", type);
        }

        private SafeProperties getProperties() {
            return properties;
        }

        private boolean isPicOrLyricType() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1074] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8598);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            String type = properties.getProperty("SUBTYPE");
            return "BIGPIC".equals(type) || "SMALLPIC".equals(type) || "CDN_REQUEST".equals(type) || "LYRIC".equals(type);
        }

        public Builder putSearchMode(String mode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1071] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(mode, this, 8571);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            properties.setProperty("SEARCH_MODE", mode);
            return this;
        }

        public Builder putMusicListMode(String mode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1070] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(mode, this, 8568);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            properties.setProperty("MUSIC_LIST_MODE", mode);
            return this;
        }

        public Builder putDownType(String downType) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1070] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(downType, this, 8562);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            try {
                properties.setProperty("DOWN_TYPE", downType);
            } catch (Exception e) {
                KwLogManager.errorWithCause("CgiRequestLog", " m:putDownType ", e);
            }
            return this;
        }

        public Builder putVideoMode(String mode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1073] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(mode, this, 8585);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            properties.setProperty("VIDEO_MODE", mode);
            return this;
        }

        public Builder putAlbumMode(String mode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1072] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(mode, this, 8581);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            properties.setProperty("ALBUM_MODE", mode);
            return this;
        }

        public Builder putCloudMode(String mode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1071] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(mode, this, 8576);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            properties.setProperty("CLOUD_MODE", mode);
            return this;
        }

        public Builder putFmMode(String mode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1072] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(mode, this, 8583);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            properties.setProperty("FM_MODE", mode);
            return this;
        }

        public Builder putSonglistMode(String mode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1072] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(mode, this, 8578);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            properties.setProperty("SONGLIST_MODE", mode);
            return this;
        }

        public Builder putHostIp(String hostIp) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1074] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(hostIp, this, 8596);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            properties.setProperty("HOSTIP", hostIp);
            return this;
        }

        public Builder putCustomErrorDesc(String desc) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1074] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(desc, this, 8594);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            properties.setProperty("CUSTOM_ERROR_DESC", desc);
            return this;
        }

        public Builder putMusicRid(long mRid) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1068] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(mRid, this, 8552);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            try {
                properties.setProperty("MUSICRID", String.valueOf(mRid));
            } catch (Exception e) {
                KwLogManager.errorWithCause("CgiRequestLog", " m:putMusicRid ", e);
            }
            return this;
        }

        public Builder putLoginType(int status) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1069] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(status, this, 8555);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            try {
                properties.setProperty("LOGIN_MODE", String.valueOf(status));
            } catch (Exception e) {
                KwLogManager.errorWithCause("CgiRequestLog", " m:putLoginType ", e);
            }
            return this;
        }

        public Builder putAntiStealMusicMode(int mode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1075] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(mode, this, 8601);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            properties.setLongProperty("ANTI_STEAL_MUSIC_MODE", mode);
            return this;
        }

        public Builder putHttpResult(HttpResult result) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1075] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(result, this, 8604);
                if (proxyResult.isSupported) {
                    return (Builder) proxyResult.result;
                }
            }
            if (result != null) {
                if (!result.isOk() && result.code != 0 && result.code != 200
                        && result.code != 201 && result.code != 206) {
                    try {
                        properties.setProperty("ERROR_CODE", String.valueOf(result.code));
                        properties.setProperty("CLIENT_ERROR_CODE", String.valueOf(result.err));
                        properties.setProperty("ERROR_DESC", result.errorDescribe);
                        properties.setProperty("RANGE_DESC", result.extraInfo);
                        properties.setProperty("PROXY", result.proxy);
                    } catch (Exception e) {
                        KwLogManager.errorWithCause("CgiRequestLog", " m:putHttpResult ", e);
                    }
                } else {
                    properties.setProperty("ERROR_CODE", "0");
                }
                properties.setProperty("PROXY_TYPE", result.proxyType);
                properties.setLongProperty("RESPONSE_CODE", (long) result.responseCode);
                properties.setProperty("HTTPURL", result.url);
                properties.setProperty("ORIG_HOST", result.extraInfo1);
                properties.setLongProperty("TIMEOUT", (long) result.timeConnect);
                if (!isPicOrLyricType()) {
                    properties.setLongProperty("TIMEREAD", (long) result.timeRead);
                }
                properties.setLongProperty("RSPSIZE", result.data != null ? result.data.length : 0);
                properties.setLongProperty("ISPOST", result.statusFlag);
                String serverIP = result.serverIP;
                if (TextUtils.isEmpty(serverIP)) {
                    serverIP = HttpUtil.getIpFromUrl(result.url);
                }
                properties.setProperty("SERVERIP", serverIP);
                properties.setProperty("CDNIP", result.targetIP);
            } else {
                properties.setProperty("ERROR_CODE", "0");
                properties.setProperty("ERROR_DESC", "RESULT_NULL");
            }
            return this;
        }
    }


    public static void report(Builder builder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1073] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(builder, null, 8591).isSupported) {
            return;
        }
        if(!NetworkStateUtil.isAvailable()){
            return;
        }
        if(builder == null) {
            return;
        }
        Properties properties = builder.getProperties();
        int tmp = 1;

        if ("0".equals(properties.getProperty("ERROR_CODE"))) {// 默认10%采样
            int CGI_SEND_PERCENT = ConfigManager2.getServerInt("key_cgi_send_percent", 10);
            if (CGI_SEND_PERCENT > 0) {
                int rand = ConfigManager2.getInt("appconfig", "key_random_uuid", 0);
                if (rand == 0) {
                    UUID uuid = UUID.randomUUID();
                    rand = uuid.hashCode();
                    ConfigManager2.putInt("appconfig", "key_random_uuid", rand, false);
                }
                if (Math.abs(rand) % 100 >= CGI_SEND_PERCENT) {
                    return;
                }
                tmp = 100 / CGI_SEND_PERCENT;
            }
        }

        StringBuilder logBuilder = new StringBuilder();
        int i = 0;
        for (Object key : properties.keySet()) {
            if (key instanceof String && properties.get(key) instanceof String) {
                String keyString = (String) key;
                String valString = (String) properties.get(keyString);
                if(shouldIntercept(keyString, valString)){
                    return;
                }
                if (i == 0) {
                    logBuilder.append(keyString).append(":").append(valString);
                } else {
                    logBuilder.append("|").append(keyString).append(":").append(valString);
                }
                i++;
            }
        }
        if (TextUtils.isEmpty(logBuilder)) {
            return;
        }
        logBuilder.append("|FREQUENCY:").append(tmp).append("|1:1");
        KwLegacyLog.sendLogWithLevel(LogDef.LogType.CGI_REQUEST.name(), logBuilder.toString(), 0);
    }
}
