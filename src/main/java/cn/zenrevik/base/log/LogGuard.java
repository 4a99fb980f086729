package cn.zenrevik.base.log;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

/**
 * 日志拦截模块
 */
public class LogGuard {

    static {
        StringDecoder.decode("", "");
    }

    /**
     * 上报歌曲日志
     */
    public static boolean filterMusicLog(String log, HttpResult httpResult, Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1058] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{log, httpResult, music}, null, 8469);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return KwLegacyLog.sendLog(log, httpResult, music);
    }

    /**
     * 上报事件日志
     *
     * @param eventID   事件ID
     * @param log       日志信息
     * @param useTimeMs 用时 ms
     * @return 是否上报成功
     */
    public static boolean filterLogEvent(String eventID, String log, int useTimeMs) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1058] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{eventID, log, Integer.valueOf(useTimeMs)}, null, 8465);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return KwLegacyLog.sendLogWithLevel(eventID, log, useTimeMs);
    }

    public static boolean sendLog(String eventID, String log, int useTimeMs) {
        return filterLogEvent(eventID, log, useTimeMs);
    }
}
