/*
 * Names the three kinds of sample data sent to the output and carries the fixed number for each,
 * which getValue returns unchanged.
 */
package com.tencent.qqmusic.mediaplayer.util;

/**
 * Kind of sample data sent to the output: plain PCM, DSD wrapped in PCM frames (DoP), or native DSD.
 * The value is the number the usb audio library takes as its data type (PCM 1, DoP 2, native 3).
 */
public enum AudioDataType {
    TYPE_PCM(1),
    TYPE_DOP(2),
    TYPE_NATIVE(3);

    private final int value;

    AudioDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
