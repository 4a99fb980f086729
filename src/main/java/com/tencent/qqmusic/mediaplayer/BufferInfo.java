/*
 * Reusable PCM block. The capacity setters grow an array only when it is too small, and then to
 * exactly the size asked. copyTo reuses the target's array, while deepCopyTo gives it clones. The
 * format defaults to 44100 Hz and 2 channels until setDataFormat changes it.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * A block of byte PCM passed between the decoder, the audio listeners and the output: the data, how
 * many bytes of it are valid, and its sample rate and channel count. {@link #tempByteBuffer} is a
 * scratch array for topping the block up.
 */
public class BufferInfo {
    public byte[] byteBuffer;
    public byte[] tempByteBuffer;
    public int bufferSize;
    public int sampleRate = 44100;
    public int channels = 2;

    /**
     * Makes sure {@link #byteBuffer} holds at least {@code capacity} bytes, keeping the valid data.
     */
    public void setByteBufferCapacity(int capacity) {
        if (byteBuffer == null || byteBuffer.length < capacity) {
            byte[] buffer = new byte[Math.max(capacity, 0)];
            if (byteBuffer != null && bufferSize > 0) {
                // Only the first bufferSize bytes carry over: bufferSize 100 and capacity 150 give
                // those 100 bytes followed by 50 zeros.
                System.arraycopy(byteBuffer, 0, buffer, 0, Math.min(bufferSize, buffer.length));
            }
            byteBuffer = buffer;
        }
    }

    public void setTempByteBufferCapacity(int capacity) {
        if (tempByteBuffer == null || tempByteBuffer.length < capacity) {
            // Old temp contents are not carried into the larger array.
            tempByteBuffer = new byte[Math.max(capacity, 0)];
        }
    }

    /**
     * Writes {@code length} bytes of {@code src} after the valid data, growing the array as needed. The
     * caller moves {@link #bufferSize} on.
     */
    public void appendByte(byte[] src, int offset, int length) {
        if (src == null || length <= 0) {
            return;
        }
        setByteBufferCapacity(bufferSize + length);
        // Example: bufferSize 100 and length 50 grow the array to 150 and fill bytes 100 to 149.
        // Until the caller sets bufferSize to 150, another append writes over them.
        System.arraycopy(src, offset, byteBuffer, bufferSize, length);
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

    /**
     * Copies the valid data and the format into {@code dest}, reusing its array when it is big enough.
     */
    public void copyTo(BufferInfo dest) {
        if (dest == null || dest == this) {
            return;
        }
        // Zeroing first stops setByteBufferCapacity from copying dest's old bytes into an array
        // that is about to be overwritten.
        dest.bufferSize = 0;
        dest.setByteBufferCapacity(bufferSize);
        if (byteBuffer != null && bufferSize > 0) {
            System.arraycopy(byteBuffer, 0, dest.byteBuffer, 0, bufferSize);
        }
        dest.bufferSize = bufferSize;
        dest.sampleRate = sampleRate;
        dest.channels = channels;
    }

    /**
     * Like {@link #copyTo} but {@code dest} gets arrays of its own, sized to this block.
     */
    public void deepCopyTo(BufferInfo dest) {
        if (dest == null || dest == this) {
            return;
        }
        dest.byteBuffer = byteBuffer == null ? null : byteBuffer.clone();
        // Whole arrays are cloned, including bytes past bufferSize and the temp array, which
        // copyTo leaves alone.
        dest.tempByteBuffer = tempByteBuffer == null ? null : tempByteBuffer.clone();
        dest.bufferSize = bufferSize;
        dest.sampleRate = sampleRate;
        dest.channels = channels;
    }
}
