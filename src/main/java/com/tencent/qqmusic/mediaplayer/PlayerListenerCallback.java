/*
 * Declares the callbacks a player reports through: buffering, completion, errors, preparation,
 * seeks, start and state changes. Each one names the player it came from, so one listener can
 * serve several players.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Events of a player. States: 0 idle, 1 initialized, 3 preparing, 2 prepared, 4 started, 5 paused,
 * 6 stopped, 7 completed, 8 end (released), 9 error.
 */
public interface PlayerListenerCallback {
    void onBufferingUpdate(BaseMediaPlayer player, int percent);

    void onCompletion(BaseMediaPlayer player);

    void onError(BaseMediaPlayer player, int what, int extra, int errorCode);

    void onPrepared(BaseMediaPlayer player);

    void onSeekComplete(BaseMediaPlayer player, int seekPosition);

    void onStarted(BaseMediaPlayer player);

    /**
     * state takes one of the numbers listed above.
     */
    void onStateChanged(BaseMediaPlayer player, int state);
}
