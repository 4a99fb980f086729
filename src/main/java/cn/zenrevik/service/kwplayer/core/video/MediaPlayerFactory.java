/*
 * Exposes a single static factory whose create method returns null for either flag value.
 */
package cn.zenrevik.service.kwplayer.core.video;

import org.fenlato.IMediaPlayer;

public class MediaPlayerFactory {

    public static IMediaPlayer create(boolean ijkplayer) {
        return null;
    }
}
