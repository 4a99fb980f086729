package com.tencent.qqmusic.mediaplayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 空采样/静音检测工具。
 * 通过阈值统计判定连续静音段，或检测连续有效段的起始位置。
 */
public class EmptySampleDetector {

    /**
     * 连续静音/检测。
     * <p>连续 {@code minContEmptyCount} 帧内，高于 {@code minDBSilence} 的判定为非静音。
     *
     * @param fBuffer 输入 float 数据
     * @param samples 样本数量
     * @param channels 声道数
     * @param minContEmptyCount 最少连续静音帧数
     * @param minDBSilence 静音阈值(dB)
     * @return 静音段起始位置，未找到返回 -1
     */
    public static int detectContEmptySamplePos(float[] fBuffer, int samples, int channels, int minContEmptyCount, float minDBSilence) {
        // A non-positive run length would have nothing to count and would match at once, so it is
        // rejected up front.
        if (samples < minContEmptyCount || minContEmptyCount <= 0) return -1;

        boolean isEmpty;
        int emptyFrameCount = 0;
        // The loop walks interleaved frames; samples that do not fill a whole frame at the end are
        // ignored.
        for (int sample = 0; sample < samples / channels; sample++) {
            isEmpty = true;
            for (int channel = 0; channel < channels; channel++) {
                int pos = sample * channels + channel;
                // Squaring before log10 gives power in dB: an amplitude of 0.01 is 1e-4, or -40
                // dB. An exact zero yields negative infinity, which always counts as silent.
                float sampleF = fBuffer[pos] * fBuffer[pos];
                if ((float) (10.0f * Math.log10(sampleF)) > minDBSilence) {
                    isEmpty = false;
                    break;
                }
            }
            // Any loud frame resets the run, so only an unbroken stretch of quiet frames counts.
            emptyFrameCount = isEmpty ? emptyFrameCount + 1 : 0;

            //找到连续ContEmpty个empty帧
            if (emptyFrameCount == minContEmptyCount) {
                // The result is an index into the interleaved array, not a frame number. With 2
                // channels and a run of 3 ending at frame 9, it returns (9-3+1)*2 = 14.
                return (sample - minContEmptyCount + 1) * channels;
            }
        }

        return -1;
    }

    /**
     * 连续静音/检测。
     * <p>连续 {@code minContEmptyCount} 帧内，高于 {@code minDBSilence} 的判定为非静音。
     *
     * @param fBuffer 输入 short 数据
     * @param samples 样本数量
     * @param channels 声道数
     * @param minContEmptyCount 最少连续静音帧数
     * @param minDBSilence 静音阈值(dB)
     * @return 静音段起始位置，未找到返回 -1
     */
    public static int detectContEmptySamplePos(short[] fBuffer, int samples, int channels, int minContEmptyCount, float minDBSilence) {
        if (samples < minContEmptyCount || minContEmptyCount <= 0) return -1;

        float[] fBuf = new float[samples];
        for (int i = 0; i < samples; i++) {
            // Scaling by 32768 maps the short range onto [-1, 1), so the same dB threshold works
            // for both the short and float inputs.
            fBuf[i] = fBuffer[i] * 1.0f / 32768.0f;
        }

        return detectContEmptySamplePos(fBuf, samples, channels, minContEmptyCount, minDBSilence);
    }

    /**
     * 连续非静音/检测。
     * <p>连续 {@code minContNotEmptyCount} 帧内，高于 {@code minDBSilence} 的判定为非静音。
     *
     * @param fBuffer 输入 float 数据
     * @param samples 样本数量
     * @param channels 声道数
     * @param minContNotEmptyCount 最少连续非静音帧数
     * @param minDBSilence 静音阈值(dB)
     * @return 有效段起始位置，未找到返回 -1
     */
    public static int detectContNotEmptySamplePos(float[] fBuffer, int samples, int channels, int minContNotEmptyCount, float minDBSilence) {
        // Unlike the silence search, a non-positive run length is not rejected; a run length of 0
        // can never be matched, because the counter becomes at least 1 before the comparison, so
        // the result is -1.
        if (samples < minContNotEmptyCount) return -1;

        boolean isEmpty;
        int notEmptyCount = 0;
        for (int sample = 0; sample < samples / channels; sample++) {
            isEmpty = true;
            for (int channel = 0; channel < channels; channel++) {
                int pos = sample * channels + channel;
                float sampleF = fBuffer[pos] * fBuffer[pos];
                if ((float) (10.0f * Math.log10(sampleF)) > minDBSilence) {
                    isEmpty = false;
                    break;
                }
            }
            // A single quiet frame resets the count to 0, so the start of audio is only reported
            // after a long enough unbroken run of audible frames.
            notEmptyCount = isEmpty ? 0 : notEmptyCount + 1;
            if (notEmptyCount == minContNotEmptyCount) {
                return (sample - minContNotEmptyCount + 1) * channels;
            }
        }

        return -1;
    }

    /**
     * 连续非静音/检测。
     * <p>连续 {@code minContNotEmptyCount} 帧内，高于 {@code minDBSilence} 的判定为非静音。
     *
     * @param fBuffer 输入 short 数据
     * @param samples 样本数量
     * @param channels 声道数
     * @param minContNotEmptyCount 最少连续非静音帧数
     * @param minDBSilence 静音阈值(dB)
     * @return 有效段起始位置，未找到返回 -1
     */
    public static int detectContNotEmptySamplePos(short[] fBuffer, int samples, int channels, int minContNotEmptyCount, float minDBSilence) {
        if (samples < minContNotEmptyCount) return -1;

        float[] fBuf = new float[samples];
        for (int i = 0; i < samples; i++) {
            fBuf[i] = fBuffer[i] * 1.0f / 32768.0f;
        }

        return detectContNotEmptySamplePos(fBuf, samples, channels, minContNotEmptyCount, minDBSilence);
    }

    /**
     * short bytes 转 short
     *
     * @param bytes byte的数组
     * @param bytesLen byte的长度
     * @return short的数组
     */
    public static short[] bytesToShort(byte[] bytes, int bytesLen) {
        if (bytes == null) {
            return null;
        }
        // An odd trailing byte is dropped; bytesLen should not exceed bytes.length, or get()
        // throws because the buffer runs short.
        short[] shorts = new short[bytesLen / 2];

        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        // The bytes are read as big-endian, which differs from the little-endian layout of typical
        // Android PCM.
        byteBuffer.order(ByteOrder.BIG_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }
}
