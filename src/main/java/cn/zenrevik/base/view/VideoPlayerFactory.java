/*
 * Picks an IMediaPlayer implementation from the int returned by DeviceUtils.getOneValue(). The
 * decode flag is passed on only when MediaPlayerFactory builds the player. The chosen player is
 * logged before it is returned.
 */
package cn.zenrevik.base.view;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.service.kwplayer.core.video.MediaPlayerFactory;
import cn.zenrevik.service.kwplayer.core.video.SystemVideoPlayer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.fenlato.IMediaPlayer;

public class VideoPlayerFactory {
    private static final String TAG = "VideoPlayerFactory";

    // 多种视频播放器
    public static IMediaPlayer createPlayer(boolean decode) {
        byte[] switches1 = SwordSwitches.switches1;
        IMediaPlayer player=null;
        if (switches1 != null && (switches1[1224] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(decode, null, 9798);
            if (result.isSupported) {
                return (IMediaPlayer) result.result;
            }
        }
        int videoType=DeviceUtils.getOneValue();
        // A value of 1 gives SystemVideoPlayer and 2 gives MediaPlayerFactory's player. Any other
        // value leaves player null, which is logged and returned, so callers must handle null.
        switch(videoType) {
        case 1:
            player = new SystemVideoPlayer();
            break;
        case 2:
            player = MediaPlayerFactory.create(decode);
            break;
        }

        KwLogManager.infoPlain(TAG, "createPlayer:" + player);
        return player;
    }
}
