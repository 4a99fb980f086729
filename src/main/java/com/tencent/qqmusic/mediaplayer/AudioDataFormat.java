/*
 * Describes audio by sample rate and channel count, defaulting to 44100 Hz and two channels, with
 * equality by value and copying.
 */
package com.tencent.qqmusic.mediaplayer;

import androidx.annotation.Nullable;

public class AudioDataFormat {
    public int sampleRate = 44100;
    public int channels = 2;

    public AudioDataFormat() {

    }

    AudioDataFormat(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    @Override
    public AudioDataFormat clone() {
        return new AudioDataFormat(sampleRate, channels);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof AudioDataFormat) {
            AudioDataFormat format = (AudioDataFormat) obj;
            return format.sampleRate == sampleRate && format.channels == channels;
        }
        return false;
    }

    boolean isValid() {
        // Both values must be positive, so 44100 Hz with 0 channels is invalid.
        return sampleRate > 0 && channels > 0;
    }

    @Override
    public String toString() {
        return "sampleRate = " + sampleRate + " channels = " + channels;
    }
}
