/*
 * Immutable record of a decoded PCM block's format, from which getDurationMs derives play time by
 * dividing the byte count by the byte rate.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Output side details of decoded data: buffer size in bytes, sample rate, channel count, bytes per
 * sample and the encoding (1 = U8, 2 = S16LE, 3 = float).
 */
public class DecodeDetailInfo {
    public final int bufferSize;
    public final int sampleRate;
    public final int channels;
    public final int bytesPerSample;
    public final int encoding;

    public DecodeDetailInfo(int bufferSize, int sampleRate, int channels, int bytesPerSample, int encoding) {
        this.bufferSize = bufferSize;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bytesPerSample = bytesPerSample;
        this.encoding = encoding;
    }

    /**
     * Play time of the buffer in ms.
     */
    public long getDurationMs() {
        // The rate is widened to long before multiplying so it cannot overflow int, and any zero
        // field gives 0 instead of a division by zero. For example, 44100 Hz, 2 channels and 2
        // bytes per sample make 176400 bytes/s, so 17640 bytes last 100 ms.
        long bytesPerSecond = (long) sampleRate * channels * bytesPerSample;
        return bytesPerSecond > 0 ? bufferSize * 1000L / bytesPerSecond : 0;
    }

    @Override
    public String toString() {
        return "DecodeDetailInfo{bufferSize=" + bufferSize + ", sampleRate=" + sampleRate + ", channels=" + channels
                + ", bytesPerSample=" + bytesPerSample + ", encoding=" + encoding + "}";
    }
}
