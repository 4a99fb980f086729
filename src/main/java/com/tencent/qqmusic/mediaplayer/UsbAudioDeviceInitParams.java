/*
 * Carries one USB output format (sample rate, bits, channel count and data type) into and out of
 * the supported-format check. The no-argument constructor gives 44100 Hz, 16-bit, 2-channel PCM,
 * and callers in the package read the fields directly.
 */
package com.tencent.qqmusic.mediaplayer;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.util.AudioDataType;

public class UsbAudioDeviceInitParams {
    int sampleRate = 44100;
    int sampleBits = 16;
    int channels = 2;
    AudioDataType type = AudioDataType.TYPE_PCM;

    UsbAudioDeviceInitParams() {

    }

    UsbAudioDeviceInitParams(int sampleRate, int sampleBits, int channels, AudioDataType type) {
        this.sampleRate = sampleRate;
        this.sampleBits = sampleBits;
        this.channels = channels;
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        return "UsbAudioDeviceInitParams sampleRate = "
                + sampleRate + " sampleBits = " + sampleBits
                + " channels = " + channels + " type = " + type;
    }
}
