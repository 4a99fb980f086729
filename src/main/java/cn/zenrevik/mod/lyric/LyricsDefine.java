package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.util.DeviceUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public final class LyricsDefine {
    public enum ProtocolType {
        LIST, CONTENT, NONE
    }
    public enum DownloadStatus {
        BEGIN, SUCCESS, FAILED, NONE
    }
    public enum LyricsSearchStatus {
        INITIALIZATION, SEARCHING, SUCCESS, FAIL, CANCEL
    }

    public enum LyricsType {
        LRC, LRCX, TXT;
        public boolean isLrcx() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[710] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5685);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.equals(LRCX);
        }
    }
    public static class LyricsResult {
        String text;
        LyricsType type;
        boolean complete;
        String key;
    }
    public static class LyricsMetrics {
        Integer score;
        Integer offset;
        Integer matched;
        Integer total;
        Integer duration;
    }

    public static class LyricsRange {
        public int end;
        public int start;
    }



    public static int lyricBufferSize;

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
		int width = DeviceUtils.screenLongSide;
        lyricBufferSize = width == 0 ? 400 : width * 3 / 8;
    }
}
