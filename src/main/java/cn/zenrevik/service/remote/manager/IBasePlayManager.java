/*
 * Declares the shared control contract for a media player manager: transport control, position,
 * buffer and duration queries, volume, balance and mute, playback speed, audio stream and
 * attribute settings, fade-out scheduling, and status reporting; it holds no state or logic of its
 * own.
 */
package cn.zenrevik.service.remote.manager;

import android.media.AudioAttributes;

public interface IBasePlayManager {
    void pause();

    void resume();

    void stop();

    void seek(int msec);

    void release();

    int getCurrentPos();

    int getDuration();

    int getMaxVolume();

    int getVolume();

    void setVolume(int iVolume);

    void setPlayerVolumeRate(float playerVolumeRate);

    void setFFTDataEnable(boolean enable);

    void setSpeed(float speed);

    float getSpeed();

    void setMute(boolean isMute);

    boolean isMute();

    void updateVolume();

    /**
     * Player types, like the status and player type values returned below, are plain ints whose
     * meaning this interface leaves to implementers.
     */
    void changePlayer(int type);

    int getAudioSessionId();

    void openUltimateSound();

    void closeUltimateSound();

    void setStreamType(int type);

    void setVoiceBalance(int leftVolume, int rightVplume);

    void setAudioAttributes(AudioAttributes attributes);

    int getStatus();

    void setAudioFadeout(long fadeoutStartTime, long fadeoutDuration, int fadeoutSleepTime);

    int getPreparingPercent();

    int getCurrentPlayerType();

    int getBufferPos();
}
