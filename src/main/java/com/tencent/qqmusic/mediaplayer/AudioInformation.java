/*
 * Mutable holder of stream properties. A decoder may use the five-value constructor or the
 * setters. audioType starts as UNSUPPORT and enumDataType as TYPE_PCM, and setEnumDataType never
 * stores null, so those two getters never return null. Fields a decoder leaves unset stay 0.
 */
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.util.AudioDataType;

/**
 * What a decoder reports about a stream: sample rate, channels, bytes per sample, bit rate, length
 * and container type. The decoders fill it through the setters.
 */
public class AudioInformation {
    private long sampleRate;
    private long playSample;
    private int channels;
    private int bitDepth;
    private int bitrate;
    private long duration;
    private AudioFormat.AudioType audioType = AudioFormat.AudioType.UNSUPPORT;
    private AudioDataType enumDataType = AudioDataType.TYPE_PCM;

    public AudioInformation() {
    }

    public AudioInformation(long sampleRate, int channels, int bitDepth, int bitrate, long duration) {
        // Leaves playSample at 0, so getPlaySample reports sampleRate, and keeps the default type
        // and data type.
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitDepth = bitDepth;
        this.bitrate = bitrate;
        this.duration = duration;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Rate the samples are played at; the stream rate unless set otherwise.
     */
    public long getPlaySample() {
        // Any value of 0 or below means not set: after setSampleRate(44100) with no setPlaySample,
        // this returns 44100.
        return playSample > 0 ? playSample : sampleRate;
    }

    public void setPlaySample(long playSample) {
        this.playSample = playSample;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    /**
     * Bytes per sample (1 = 8 bit, 2 = 16 bit, 3 = 24 bit, 4 = 32 bit); 0 when the decoder did not say.
     */
    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDept(int bitDepth) {
        // Writes the same field getBitDepth reads; the constructor also fills it directly.
        this.bitDepth = bitDepth;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public AudioFormat.AudioType getAudioType() {
        return audioType;
    }

    public void setAudioType(AudioFormat.AudioType audioType) {
        this.audioType = audioType;
    }

    public AudioDataType getEnumDataType() {
        return enumDataType;
    }

    public void setEnumDataType(AudioDataType enumDataType) {
        this.enumDataType = enumDataType == null ? AudioDataType.TYPE_PCM : enumDataType;
    }

    @Override
    public String toString() {
        // playSample is not part of this text.
        return "AudioInformation{sampleRate=" + sampleRate + ", channels=" + channels + ", bitDepth=" + bitDepth
                + ", bitrate=" + bitrate + ", duration=" + duration + ", type=" + audioType + ", dataType=" + enumDataType + "}";
    }
}
