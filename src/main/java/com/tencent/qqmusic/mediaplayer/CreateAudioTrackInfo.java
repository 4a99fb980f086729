/*
 * Holds the output format picked for an audio output device (sample rate, channels, bytes per
 * sample, PCM encoding, buffer sizes, stream type, transfer mode), with defaults of a stereo
 * channel mask, stream type 3 and streaming mode. isFormatChanged compares it with another
 * instance and returns true at the first compared field that differs. isValid checks the fields a
 * device needs. BaseOutputHandler keeps one as mAudioOutputInfo and reads sampleRate,
 * bytesPerSample and audioDataType from it.
 */
package com.tencent.qqmusic.mediaplayer;

import android.media.AudioFormat;
import android.media.AudioTrack;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.util.AudioDataType;

/**
 * 记录 AudioTrack/OpenSL 实际采用的输出格式参数。
 */
public class CreateAudioTrackInfo {
    int sampleRate = 0;
    int channelCount = 0;
    int bytesPerSample = 0;
    int channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
    int pcmEncoding = 0;
    int minPcmBufferSize = 0;
    int minPlayBackBufferSize = 0;

    boolean isPriorityFloatOutput = false;

    int leastCommonMultiple = 0;

    int decodeBufferSize = 0;
    int streamType = 3;
    int audioUsage = -1;
    int audioContentType = -1;
    int transferMode = AudioTrack.MODE_STREAM;
    boolean isUseFloatForHighDepth = false;
    AudioDataType audioDataType = AudioDataType.TYPE_PCM;

    /**
     * Only seven fields are compared; two infos that differ only in channelConfiguration,
     * pcmEncoding, buffer sizes, leastCommonMultiple, decodeBufferSize, audioUsage,
     * audioContentType or isPriorityFloatOutput count as the same format.
     */
    boolean isFormatChanged(@NonNull CreateAudioTrackInfo audioOutputInfo) {
        if (sampleRate != audioOutputInfo.sampleRate) {
            return true;
        }
        if (channelCount != audioOutputInfo.channelCount) {
            return true;
        }
        if (bytesPerSample != audioOutputInfo.bytesPerSample) {
            return true;
        }
        if (streamType != audioOutputInfo.streamType) {
            return true;
        }
        if (transferMode != audioOutputInfo.transferMode) {
            return true;
        }
        if (isUseFloatForHighDepth != audioOutputInfo.isUseFloatForHighDepth) {
            return true;
        }
        if (audioDataType != audioOutputInfo.audioDataType) {
            return true;
        }
        return false;
    }


    boolean isValid() {
        // A freshly built instance is invalid, because sampleRate, channelCount, bytesPerSample
        // and pcmEncoding all start at 0.
        if (sampleRate > 0 && channelCount > 0 && bytesPerSample > 0 && pcmEncoding != 0) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "sampleRate = " + sampleRate + " channelCount = " + channelCount + " bitDepth = " +
                bytesPerSample + " channelConfiguration = " + channelConfiguration + " pcmEncoding = " +
                pcmEncoding + " minPcmBufferSize = " + minPcmBufferSize + " minPlayBackBufferSize = " +
                minPlayBackBufferSize + " isUseFloatForHighDepth = " + isUseFloatForHighDepth + " leastCommonMultiple = " + leastCommonMultiple + " decodeBufferSize = " + decodeBufferSize +
                " streamType = " + streamType + " transferMode = " + transferMode;
    }
}
