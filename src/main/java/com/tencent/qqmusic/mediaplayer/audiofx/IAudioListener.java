/*
 * Declares one stage of the PCM processing chain. The chain asks whether the stage is enabled and
 * terminal, tells it when a stream is ready, after seeks and on stop, and hands it each buffer in
 * byte or float form along with the play time.
 */
package com.tencent.qqmusic.mediaplayer.audiofx;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.AudioDataFormat;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo;

/**
 * A stage that sees (and may change) the decoded PCM before it is played: effects, spectrum, taps.
 * onPcm returns true when it wrote its result into the output buffer.
 */
public interface IAudioListener {
    boolean isEnabled();

    /**
     * A terminal listener only observes the final data; it runs after all the others.
     */
    boolean isTerminal();

    /**
     * Maps a play position to the position after this stage (a stage that changes speed shifts it).
     */
    long getActualTime(long time);

    /**
     * Called when a stream is ready; returns a negative value when the listener will not work on it.
     */
    long onPlayerReady(AudioInformation information, long duration);

    /**
     * time is the play position of this buffer, which getActualTime can map for later stages.
     */
    boolean onPcm(BufferInfo input, BufferInfo output, long time);

    boolean onPcm(FloatBufferInfo input, FloatBufferInfo output, long time);

    /**
     * Names this listener and is never null.
     */
    @NonNull
    String getKey();

    /**
     * Format of the data this listener puts out, null when it keeps the input format.
     */
    AudioDataFormat getOutputAudioDataFormat();

    /**
     * position is the play position reached by the seek.
     */
    void onPlayerSeekComplete(long position);

    void onPlayerStopped();
}
