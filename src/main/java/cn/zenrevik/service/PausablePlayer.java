/*
 * Mirrors ContentPlayer's play, delegate and log calls on top of PlayerControl. It adds reads of
 * the current index and retry count, and a setter for a pause-failed flag.
 */
package cn.zenrevik.service;

import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.service.remote.ContentPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;

public interface PausablePlayer extends PlayerControl {
    boolean fillLogInfo(PlayLogInfo playLogInfo);

    int getCurrentIndex();

    int getRetryCount();

    PlayDelegate.ErrorCode play(PlayContent playContent);

    void setDelegate(ContentPlayDelegate contentPlayDelegate);

    void setPauseFailed(boolean pauseFailed);
}
