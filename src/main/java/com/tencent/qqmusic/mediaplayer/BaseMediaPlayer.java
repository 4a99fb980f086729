/*
 * Abstract control surface shared by the players. Subclasses supply the source setters, the
 * prepare, start, pause, stop, reset and release calls, seeking, volume and state. getCurPlayTime
 * and isPlaying are built on getCurrentPosition and getPlayerState.
 */
package com.tencent.qqmusic.mediaplayer;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * Common face of the library's players. Positions and durations are in ms; states are those listed
 * in {@link PlayerListenerCallback}.
 */
public abstract class BaseMediaPlayer {

    public abstract void setDataSource(String path) throws IllegalStateException;

    public abstract void setDataSource(Context context, Uri uri) throws IllegalStateException;

    public abstract void prepare() throws IllegalStateException;

    public abstract void start() throws IllegalStateException;

    public abstract void pause() throws IllegalStateException;

    public abstract void stop() throws IllegalStateException;

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(int msec) throws IllegalStateException;

    public abstract long getCurrentPosition();

    public abstract int getDuration();

    public abstract int getPlayerState();

    public abstract int getBufferedPercentage();

    public abstract int getSessionId();

    public abstract void setVolume(float leftVolume, float rightVolume);

    /**
     * The current play position, as reported to the "started" listeners.
     */
    public long getCurPlayTime() {
        return getCurrentPosition();
    }

    public boolean isPlaying() {
        // 4 is the state CommonPlayer.start and startInternal move to, so playing means exactly
        // that state, not paused or preparing.
        return getPlayerState() == 4;
    }
}
