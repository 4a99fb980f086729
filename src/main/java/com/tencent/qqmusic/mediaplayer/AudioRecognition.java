/*
 * Holds one static helper that estimates bytes per sample from decoded size and play time.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Works out stream properties the decoder did not report.
 */
public class AudioRecognition {

    /**
     * Bytes per sample from how much PCM was decoded ({@code pcmBytes}) for how much play time
     * ({@code playTimeMs}): bytes / (seconds * rate * channels), rounded and kept within 1..4. Gives 2
     * (16 bit) when there is not enough to measure.
     */
    public static int calcBitDept(long pcmBytes, long playTimeMs, int channels, long sampleRate) {
        if (pcmBytes <= 0 || playTimeMs <= 0 || channels <= 0 || sampleRate <= 0) {
            return 2;
        }
        // Dividing by 1000.0 keeps fractions. For 500 ms of 44100 Hz stereo there are 44100
        // samples, and 88200 bytes over them rounds to 2; 132300 bytes, as 24-bit data would give,
        // rounds to 3.
        double samples = playTimeMs / 1000.0 * sampleRate * channels;
        int bytes = (int) Math.round(pcmBytes / samples);
        return Math.max(1, Math.min(4, bytes));
    }
}
