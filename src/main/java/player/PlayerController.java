/*
 * Controls playback of a Music item and reports playing and paused state, the current track,
 * looping, errors and release.
 */
package player;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;

public interface PlayerController {
    Music getPlayingMusic();

    boolean setLooping(boolean z);

    boolean isPlaying();

    void playMusic(Music music);

    void release();

    boolean onError(PlayDelegate.ErrorCode errorCode);

    boolean isPaused();
}
