package cn.zenrevik.service.kwplayer.core.tencent;

import cn.zenrevik.service.kwplayer.MusicPlayer;
import cn.zenrevik.service.kwplayer.PlayerListener;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TencentPlayerFactory {
    public static MusicPlayer createPlayer(PlayerListener playerListener, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1587] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{playerListener, i}, null, 12704);
            if (proxyMoreArgs.isSupported) {
                return (MusicPlayer) proxyMoreArgs.result;
            }
        }
        return isCompatMode(i) ? new TencentAudioPlayer(playerListener, null, true, null) : new TencentAudioPlayer(playerListener);
    }

    public static boolean isCompatMode(int i) {
        return false;
    }
}
