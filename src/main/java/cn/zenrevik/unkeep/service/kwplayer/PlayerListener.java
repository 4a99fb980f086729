/*
 * Callback contract receiving playing and pre-start flags, integer status changes, and errors with
 * extra info.
 */
package cn.zenrevik.unkeep.service.kwplayer;

import cn.zenrevik.bean.ErrorExtraInfo;

public interface PlayerListener {

    void setPlaying(boolean playing);
    void onError(int errno, ErrorExtraInfo errorExtraInfo);
    void setPreStart(boolean preStart);
    void onStatusChanged(int status);
}
