/*
 * Builds the player for engine types other than 2 by passing the listener and bitrate unchanged to
 * the platform-decoder factory. It logs the bitrate first.
 */
package playerimpl;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.kwplayer.MusicPlayer;
import cn.zenrevik.service.kwplayer.PlayerListener;
import cn.zenrevik.service.kwplayer.core.tencent.TencentPlayerFactory;

/**
 * Player for the engine types other than 2. Those engines are native decoders that are not part of
 * the program; the platform-decoder player (the one of type 2) plays their songs.
 */
public class PlayerImplFactory {
    private static final String TAG = "PlayerImplFactory";

    /**
     * Nothing is cached here; every call goes to the delegate factory.
     */
    public static MusicPlayer createPlayer(PlayerListener playerListener, int musicBitrate) {
        KwLogManager.infoPlain(TAG, "createPlayer: platform decoder, bitrate " + musicBitrate);
        return TencentPlayerFactory.createPlayer(playerListener, musicBitrate);
    }
}
