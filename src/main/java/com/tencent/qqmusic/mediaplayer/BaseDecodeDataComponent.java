/*
 * One static factory that hides how AudioTrack is built on different Android versions. Callers
 * pass both the legacy stream type and the usage and content type, and the method uses what the
 * running version takes.
 */
package com.tencent.qqmusic.mediaplayer;

import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.os.Build;

/**
 * Shared helpers of the decode-and-render components.
 */
public class BaseDecodeDataComponent {

    /**
     * Creates an AudioTrack; from Android 6 with AudioAttributes built from usage / content type
     * (stream type when no usage is given), before that with the stream type constructor.
     */
    @SuppressWarnings("deprecation")
    public static AudioTrack instantiateAudioTrackCompat(int streamType, int sampleRate, int channelConfig, int encoding,
                                                         int bufferSizeInBytes, int mode, int usage, int contentType) {
        // AudioTrack.Builder exists from Android 6 (API 23), so older systems use the deprecated
        // constructor below, where usage and contentType are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioAttributes.Builder attributes = new AudioAttributes.Builder();
            if (usage > 0) {
                attributes.setUsage(usage);
                attributes.setContentType(contentType);
            } else {
                // A usage of 0 or less, such as CommonPlayer's default -1, makes the attributes
                // carry the stream type instead.
                attributes.setLegacyStreamType(streamType);
            }
            android.media.AudioFormat format = new android.media.AudioFormat.Builder()
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelConfig)
                    .setEncoding(encoding)
                    .build();
            return new AudioTrack.Builder()
                    .setAudioAttributes(attributes.build())
                    .setAudioFormat(format)
                    .setBufferSizeInBytes(bufferSizeInBytes)
                    .setTransferMode(mode)
                    .build();
        }
        return new AudioTrack(streamType, sampleRate, channelConfig, encoding, bufferSizeInBytes, mode);
    }
}
