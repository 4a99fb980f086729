/*
 * Picks a DownloadStrategy for a download type and creates a new instance on each call. Several
 * types share one strategy class.
 */
package app.download;

import cn.zenrevik.service.DownloadProxy;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DownloadStrategyFactory {
    public static final DownloadStrategy getStrategy(DownloadProxy.DownType type) {
        byte[] switches1 = SwordSwitches.switches1;
        // If this switch bit is set and the proxy supports the call, the proxied strategy is
        // returned and the switch below is skipped.
        if (switches1 != null && (switches1[1783] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, null, 14270);
            if (proxyResult.isSupported) {
                return (DownloadStrategy) proxyResult.result;
            }
        }
        switch (type) {
            case PLAY:
            case TYPE_2496:
            case TYPE_51VOICE:
                return new PlayDownloadStrategy();
            case SONG:
                return new SongDownloadStrategy();
            case VIDEO:
            case DOWNMV:
                return new VideoDownloadStrategy();
            case TRY:
            case RADIO:
            case PREFETCH:
                return new DownloadTaskHandler();
            case FILE:
                return new FileDownloadStrategy();
            // Types not listed here get null, so callers must check the result before using it.
            default:
                return null;
        }
    }
}
