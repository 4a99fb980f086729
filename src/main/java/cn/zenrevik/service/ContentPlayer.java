/*
 * Adds to PlayerControl three calls: start playback from a PlayContent and get an error code back,
 * set a content delegate, and fill play-log info.
 */
package cn.zenrevik.service;

import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.service.remote.ContentPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;

public interface ContentPlayer extends PlayerControl {
    boolean fillLogInfo(PlayLogInfo playLogInfo);

    PlayDelegate.ErrorCode play(PlayContent playContent);

    void setDelegate(ContentPlayDelegate contentPlayDelegate);
}
