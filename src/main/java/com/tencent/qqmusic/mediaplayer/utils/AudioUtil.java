/*
 * Holds the stateless sample helpers of the render loop. Every byte format goes through
 * readSample, which left-justifies a little-endian sample of 1 to 4 bytes into a 32-bit int, and
 * writeSample, which keeps the top bytes again; the bit depth, float and resampling conversions
 * are built on this pair. Each conversion sizes the output, fills it, sets its bufferSize and then
 * its rate and channels. It copies the input unchanged when its arguments are unusable.
 */
package com.tencent.qqmusic.mediaplayer.utils;

import android.media.AudioTrack;

import cn.zenrevik.p2p.Logger;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;

import java.util.List;

/**
 * PCM helpers of the render loop: running the audio listeners, bit depth and sample format
 * conversion, resampling and timing. Byte PCM is little endian, signed except 8 bit (unsigned).
 */
public class AudioUtil {
    private static final String TAG = "AudioUtil";

    /**
     * Runs the enabled listeners in order, each on the previous one's result. The final data is always
     * left in {@code output} (a copy of the input when no listener wrote any). Returns true when a
     * listener wrote its result.
     */
    public static boolean processAudioListeners(List<IAudioListener> listeners, BufferInfo input, BufferInfo output,
                                                long time, boolean terminal) {
        // A listener returning false leaves current unchanged, so the next listener still reads
        // the last accepted data. Once a listener returns true, later listeners receive the same
        // object as input and output.
        boolean handled = false;
        BufferInfo current = input;
        if (listeners != null) {
            for (IAudioListener listener : listeners) {
                if (listener == null || !listener.isEnabled()) {
                    continue;
                }
                try {
                    if (listener.onPcm(current, output, time)) {
                        handled = true;
                        current = output;
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "listener " + listener.getKey() + " failed", e);
                }
            }
        }
        // Reached with current still the input only when no listener accepted; copying keeps
        // output as the result in every case.
        if (current != output) {
            current.copyTo(output);
        }
        return handled;
    }

    public static boolean processFloatAudioListeners(List<IAudioListener> listeners, FloatBufferInfo input,
                                                     FloatBufferInfo output, long time, boolean terminal) {
        // Same chain as processAudioListeners, over float buffers.
        boolean handled = false;
        FloatBufferInfo current = input;
        if (listeners != null) {
            for (IAudioListener listener : listeners) {
                if (listener == null || !listener.isEnabled()) {
                    continue;
                }
                try {
                    if (listener.onPcm(current, output, time)) {
                        handled = true;
                        current = output;
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "listener " + listener.getKey() + " failed", e);
                }
            }
        }
        if (current != output) {
            current.copyTo(output);
        }
        return handled;
    }

    /**
     * PCM bytes needed before the bit depth of a stream that did not report one can be measured:
     * 200 ms counted at 16 bit. 0 when the depth is known.
     */
    public static long getCalcBitMinSize(AudioInformation information) {
        if (information == null || information.getBitDepth() > 0) {
            return 0;
        }
        // Worked: 44100 Hz stereo gives 44100 * 2 * 2 / 5 = 35280 bytes, which is 0.2 s of 16 bit
        // frames.
        return information.getSampleRate() * information.getChannels() * 2L / 5L;
    }

    /**
     * Returns the sample as a signed 32-bit value with its bits at the top, so every depth shares
     * one scale. For example, 16 bit bytes 34 12 give 0x12340000, and the unsigned 8 bit value 200
     * gives 72 << 24. Lower bytes are masked, and the top byte keeps its sign. Any width other
     * than 1 to 3 is read as 4 bytes.
     */
    private static int readSample(byte[] data, int index, int bytes) {
        switch (bytes) {
            case 1:
                return ((data[index] & 0xff) - 128) << 24;
            case 2:
                return ((data[index] & 0xff) << 16 | data[index + 1] << 24);
            case 3:
                return ((data[index] & 0xff) << 8 | (data[index + 1] & 0xff) << 16 | data[index + 2] << 24);
            default:
                return (data[index] & 0xff) | (data[index + 1] & 0xff) << 8 | (data[index + 2] & 0xff) << 16
                        | data[index + 3] << 24;
        }
    }

    /**
     * Writes the top bytes of a value from readSample, so narrowing drops the low bits without
     * rounding. For example, 24 bit 0x123456 reads as 0x12345600 and, written at 2 bytes, becomes
     * 0x1234.
     */
    private static void writeSample(byte[] data, int index, int bytes, int sample) {
        switch (bytes) {
            case 1:
                // Adding 128 turns the signed top byte back into unsigned 8 bit PCM.
                data[index] = (byte) ((sample >> 24) + 128);
                break;
            case 2:
                data[index] = (byte) (sample >> 16);
                data[index + 1] = (byte) (sample >> 24);
                break;
            case 3:
                data[index] = (byte) (sample >> 8);
                data[index + 1] = (byte) (sample >> 16);
                data[index + 2] = (byte) (sample >> 24);
                break;
            default:
                data[index] = (byte) sample;
                data[index + 1] = (byte) (sample >> 8);
                data[index + 2] = (byte) (sample >> 16);
                data[index + 3] = (byte) (sample >> 24);
                break;
        }
    }

    /**
     * Converts {@code input} from {@code fromBytes} to {@code toBytes} bytes per sample into
     * {@code output}.
     */
    public static void convertBitDepth(BufferInfo input, BufferInfo output, int fromBytes, int toBytes) {
        if (fromBytes <= 0 || toBytes <= 0 || input.byteBuffer == null) {
            input.copyTo(output);
            return;
        }
        // A trailing partial sample is dropped: 7 bytes at 2 bytes per sample give 3 samples.
        int samples = input.bufferSize / fromBytes;
        output.setByteBufferCapacity(samples * toBytes);
        for (int i = 0; i < samples; i++) {
            writeSample(output.byteBuffer, i * toBytes, toBytes, readSample(input.byteBuffer, i * fromBytes, fromBytes));
        }
        output.bufferSize = samples * toBytes;
        // Rate and channels stay the same; only the sample width differs.
        output.setDataFormat(input.sampleRate, input.channels);
    }

    public static void convertBitDepthTo16(BufferInfo input, BufferInfo output, int fromBytes) {
        convertBitDepth(input, output, fromBytes, 2);
    }

    public static void convertBytePcmToFloatPcm(BufferInfo input, FloatBufferInfo output, int bytes) {
        if (bytes <= 0) {
            bytes = 2;
        }
        // A null byte buffer gives an empty output rather than an exception.
        int samples = input.byteBuffer == null ? 0 : input.bufferSize / bytes;
        output.setFloatBufferCapacity(samples);
        for (int i = 0; i < samples; i++) {
            // Dividing by 2^31 maps the full int range onto [-1, 1).
            output.floatBuffer[i] = readSample(input.byteBuffer, i * bytes, bytes) / 2147483648f;
        }
        output.bufferSize = samples;
        output.setDataFormat(input.sampleRate, input.channels);
    }

    public static void convertFloatPcmToBytePcm(FloatBufferInfo input, BufferInfo output, int bytes) {
        if (bytes <= 0) {
            bytes = 2;
        }
        int samples = input.floatBuffer == null ? 0 : input.bufferSize;
        output.setByteBufferCapacity(samples * bytes);
        for (int i = 0; i < samples; i++) {
            // Values outside [-1, 1] are clipped first; 1.0 times 2^31 still exceeds
            // Integer.MAX_VALUE, so the second clamp holds it at the top code.
            float v = Math.max(-1f, Math.min(1f, input.floatBuffer[i]));
            writeSample(output.byteBuffer, i * bytes, bytes, (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v * 2147483648.0)));
        }
        output.bufferSize = samples * bytes;
        output.setDataFormat(input.sampleRate, input.channels);
    }

    /**
     * Linear-interpolation resampling of interleaved float PCM from {@code fromRate} to {@code toRate}.
     */
    public static void handleHighSample(FloatBufferInfo input, FloatBufferInfo output, int fromRate, int toRate) {
        int channels = Math.max(input.channels, 1);
        // A matching rate, a rate of 0 or less, or no data leaves the audio as it was.
        if (fromRate <= 0 || toRate <= 0 || fromRate == toRate || input.floatBuffer == null) {
            input.copyTo(output);
            return;
        }
        int inFrames = input.bufferSize / channels;
        // The frame count scales down to a whole number: 441 frames from 44100 to 48000 Hz give
        // 441 * 48000 / 44100 = 480.
        int outFrames = (int) ((long) inFrames * toRate / fromRate);
        output.setFloatBufferCapacity(outFrames * channels);
        for (int f = 0; f < outFrames; f++) {
            // Output frame f sits at input position f * fromRate / toRate, for example 0.91875 for
            // f = 1 above, and is interpolated between frames i0 and i1. Positions start at 0 on
            // every call, and nothing is carried over to the next buffer. The last output frames
            // clamp i1 to the final input frame.
            double pos = (double) f * fromRate / toRate;
            int i0 = (int) pos;
            int i1 = Math.min(i0 + 1, inFrames - 1);
            float frac = (float) (pos - i0);
            for (int c = 0; c < channels; c++) {
                float a = input.floatBuffer[i0 * channels + c];
                float b = input.floatBuffer[i1 * channels + c];
                output.floatBuffer[f * channels + c] = a + (b - a) * frac;
            }
        }
        output.bufferSize = outFrames * channels;
        output.setDataFormat(toRate, input.channels);
    }

    public static void handleHighSample(BufferInfo input, BufferInfo output, int fromRate, int toRate, int bytes) {
        int channels = Math.max(input.channels, 1);
        if (bytes <= 0) {
            bytes = 2;
        }
        if (fromRate <= 0 || toRate <= 0 || fromRate == toRate || input.byteBuffer == null) {
            input.copyTo(output);
            return;
        }
        int frameBytes = channels * bytes;
        int inFrames = input.bufferSize / frameBytes;
        // Frames, not samples, are scaled, so the channels stay interleaved in step.
        int outFrames = (int) ((long) inFrames * toRate / fromRate);
        output.setByteBufferCapacity(outFrames * frameBytes);
        for (int f = 0; f < outFrames; f++) {
            double pos = (double) f * fromRate / toRate;
            int i0 = (int) pos;
            int i1 = Math.min(i0 + 1, inFrames - 1);
            double frac = pos - i0;
            for (int c = 0; c < channels; c++) {
                // Samples are widened to long so that b - a of two 32-bit values cannot overflow.
                long a = readSample(input.byteBuffer, (i0 * channels + c) * bytes, bytes);
                long b = readSample(input.byteBuffer, (i1 * channels + c) * bytes, bytes);
                writeSample(output.byteBuffer, (f * channels + c) * bytes, bytes, (int) (a + (b - a) * frac));
            }
        }
        output.bufferSize = outFrames * frameBytes;
        output.setDataFormat(toRate, input.channels);
    }

    /**
     * Play time in ms of {@code size} float samples.
     */
    public static long calculatePcmPlayTime(float[] buffer, int size, int channels, int sampleRate) {
        // Worked: 4096 floats of stereo 44100 Hz give 4096000 / 88200 = 46 ms, truncated.
        if (channels <= 0 || sampleRate <= 0) {
            return 0;
        }
        return size * 1000L / ((long) channels * sampleRate);
    }

    /**
     * Play time in ms of {@code size} bytes of PCM.
     */
    public static long calculatePcmPlayTime(byte[] buffer, int size, int channels, int sampleRate, int bytesPerSample) {
        if (channels <= 0 || sampleRate <= 0 || bytesPerSample <= 0) {
            return 0;
        }
        // Worked: 17640 bytes of 16 bit stereo 44100 Hz give 17640000 / 176400 = 100 ms.
        return size * 1000L / ((long) channels * sampleRate * bytesPerSample);
    }

    /**
     * The track's play head in frames, 0 when the track is missing or refuses.
     */
    public static int getPlaybackHeadPositionSafely(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return 0;
        }
        try {
            return audioTrack.getPlaybackHeadPosition();
        } catch (Throwable e) {
            Logger.e(TAG, "getPlaybackHeadPosition", e);
            return 0;
        }
    }

    /**
     * Finds the least common multiple from Euclid's gcd, dividing before multiplying to keep the
     * product small. For example, 44100 and 48000 have gcd 300, so the result is 44100 / 300 *
     * 48000 = 7056000. When either value is 0 or less, the larger input is returned.
     */
    public static int getLcm(int a, int b) {
        if (a <= 0 || b <= 0) {
            return Math.max(a, b);
        }
        int x = a;
        int y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return (int) ((long) a / x * b);
    }
}
