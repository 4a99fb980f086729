package com.tencent.qqmusic.mediaplayer;

/**
 * the enumeration type of audio output api
 **/
public enum OutputAPIType {
    /**
     * default audio output api
     **/
    TYPE_AUDIO_TRACK(0),
    /**
     * usb audio output api
     **/
    TYPE_USB_AUDIO(1);

    /**
     * Numeric code returned by getValue, kept separate from the ordinal so it stays stable if
     * constants are reordered.
     */
    private final int value;

    OutputAPIType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
