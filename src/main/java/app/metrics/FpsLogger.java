package app.metrics;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.LogDef;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.flags2.MonitorResult;

import util.StringDecoder;

/**
 * 帧率监控日志
 */
public class FpsLogger {

    // Strings are decoded when the class loads; the results are not kept.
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
    }

    public static void logFpsStats(MonitorResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[703] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(result, null, 5626).isSupported) {
            return;
        }

        if (result == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SUBTYPE:").append(result.getLocation());
        sb.append("|type:").append(result.getType());
        sb.append("|score:").append(result.getScore());
        sb.append("|scoreRely15:").append(result.getScoreRely15());
        sb.append("|scoreRely10:").append(result.getScoreRely10());
        sb.append("|scoreRely5:").append(result.getScoreRely5());
        sb.append("|maxTime:").append(result.getMaxTime());
        sb.append("|avgTime:").append(result.getAvgTime());
        sb.append("|miss0FrameCount:").append(result.getMiss0FrameCount());
        sb.append("|miss1FrameCount:").append(result.getMiss1FrameCount());
        sb.append("|miss2FrameCount:").append(result.getMiss2FrameCount());
        sb.append("|miss3FrameCount:").append(result.getMiss3FrameCount());
        sb.append("|miss4FrameCount:").append(result.getMiss4FrameCount());
        sb.append("|missAbove5FrameCount:").append(result.getMissAbove5FrameCount());
        sb.append("|totalTime:").append(result.getTotalTime());

        KwLegacyLog.sendLogWithLevel(LogDef.LogType.XPM_FPS.name(), sb.toString(), 0);
    }
}
