package cn.zenrevik.service.kwplayer;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.kwplayer.core.tencent.TencentPlayerFactory;

import playerimpl.PlayerImplFactory;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerFactory {
    private static final String TAG = "d";

    public static MusicPlayer createPlayer(int i, PlayerListener playerListener, int i2) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1580] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{i, playerListener, i2}, null, 12642);
            if (proxyMoreArgs.isSupported) {
                return (MusicPlayer) proxyMoreArgs.result;
            }
        }
        KwLogManager.infoPlain(TAG, "createPlayer " + i + " musicBitrate:" + i2);
        return i != 2 ? PlayerImplFactory.createPlayer(playerListener, i2) : TencentPlayerFactory.createPlayer(playerListener, i2);
    }
}
