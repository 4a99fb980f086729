package cn.zenrevik.unkeep.service.kwplayer;

import cn.zenrevik.bean.ErrorExtraInfo;

/**
 * Receives player state changes and errors.
 */
public interface PlayerListener {

    void setPlaying(boolean playing);
    void onError(int errno, ErrorExtraInfo errorExtraInfo);
    void setPaused(boolean paused);
    void onStatusChanged(int status);
}
