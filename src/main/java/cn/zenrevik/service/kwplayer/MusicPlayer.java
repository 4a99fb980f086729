package cn.zenrevik.service.kwplayer;

import android.media.AudioAttributes;

import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.remote.kwplayer.Spectrum;

public interface MusicPlayer {
    int getAudioSessionId();

    int getBufferPos();

    int getCacheSize();

    int getCurrentPosition();

    int getDuration();

    int getPreparingPercent();

    float getSpeed();

    int prepareCache(String str, int i, int i2);

    void release();

    void seekTo(int i);

    void setEffect(IEffectBean iEffectBean);

    boolean setEffectEnabled(int i, boolean z);

    void setPitch(float f);

    void setPreparingBuffer(int i);

    void setSpeed(float f);

    void setStreamType(int i);

    void setVolume(float f, float f2);

    void start();

    void stop();

    void closeUltimateSound();

    void openUltimateSound();

    void setAudioAttributes(AudioAttributes audioAttributes);

    void setDataSourceOffset(String str, long j);

    void setLoopRange(long j, long j2, int i);

    void setSpectrumEnabled(boolean z, Spectrum spectrum);

    boolean pause();
}
