/*
 * Declares the controls shared by ContentPlayer and PausablePlayer. These are int or float queries
 * of playback state and position, and commands that change them, such as seek, resume, loop range,
 * speed, volume and release.
 */
package cn.zenrevik.service;

import android.media.AudioAttributes;

import app.base2.ThreadMessageHandler;

public interface PlayerControl {
    void closeUltimateSound();

    int getAudioSessionId();

    int getBufferPos();

    int getCurrentPos();

    int getDuration();

    int getPreparingPercent();

    float getSpeed();

    /**
     * Status is an int; FmPlayer compares it against PlayDelegate.Status ordinals.
     */
    int getStatus();

    void openUltimateSound();

    void release();

    void resume();

    void seek(int position);

    void setAudioAttributes(AudioAttributes audioAttributes);

    void setLooping(boolean looping);

    void setLoopRange(long start, long end, int count);

    void setPlayStateListener(ThreadMessageHandler handler);

    void setPreparing(boolean preparing);

    void setSpeed(float speed);

    void setStreamType(int streamType);

    void setVolume(float left, float right);
}
