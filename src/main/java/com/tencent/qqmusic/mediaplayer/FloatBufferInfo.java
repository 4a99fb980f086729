/*
 * Mutable holder of a float PCM block whose array is grown on demand and may be longer than the
 * valid count bufferSize. copyTo reuses and grows the destination's array and copies only the
 * valid samples, while deepCopyTo replaces the destination's array with a clone of the whole
 * source array.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * A block of float PCM (used for high bit depth output): the samples, how many are valid, and their
 * sample rate and channel count.
 */
public class FloatBufferInfo {
    public float[] floatBuffer;
    public int bufferSize;
    public int sampleRate = 44100;
    public int channels = 2;

    public void setFloatBufferCapacity(int capacity) {
        // Capacity only grows: a smaller request keeps the current array, and a larger one carries
        // over the first bufferSize valid samples. A negative capacity is treated as 0.
        if (floatBuffer == null || floatBuffer.length < capacity) {
            float[] buffer = new float[Math.max(capacity, 0)];
            if (floatBuffer != null && bufferSize > 0) {
                System.arraycopy(floatBuffer, 0, buffer, 0, Math.min(bufferSize, buffer.length));
            }
            floatBuffer = buffer;
        }
    }

    public void setDataFormat(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void copyTo(FloatBufferInfo dest) {
        if (dest == null || dest == this) {
            return;
        }
        // Cleared before growing so that setFloatBufferCapacity does not carry stale destination
        // samples into the new array.
        dest.bufferSize = 0;
        dest.setFloatBufferCapacity(bufferSize);
        if (floatBuffer != null && bufferSize > 0) {
            System.arraycopy(floatBuffer, 0, dest.floatBuffer, 0, bufferSize);
        }
        dest.bufferSize = bufferSize;
        dest.sampleRate = sampleRate;
        dest.channels = channels;
    }

    public void deepCopyTo(FloatBufferInfo dest) {
        if (dest == null || dest == this) {
            return;
        }
        dest.floatBuffer = floatBuffer == null ? null : floatBuffer.clone();
        dest.bufferSize = bufferSize;
        dest.sampleRate = sampleRate;
        dest.channels = channels;
    }
}
