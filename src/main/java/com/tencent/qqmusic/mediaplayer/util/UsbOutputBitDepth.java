/*
 * Pairs each requested USB output bit depth with its bit count; AUTO carries 0 because no fixed
 * depth is asked for.
 */
package com.tencent.qqmusic.mediaplayer.util;

/**
 * Bit depth asked of a USB audio device; AUTO lets the device's list decide.
 */
public enum UsbOutputBitDepth {
    BITDEPTH_AUTO(0),
    BITDEPTH_16(16),
    BITDEPTH_24(24),
    BITDEPTH_32(32);

    private final int value;

    UsbOutputBitDepth(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
