/*
 * Maps the integer format codes returned by native detection to the ExtraAudioType enum, and tells
 * whether a type is a real extra format.
 */
package com.tencent.qqmusic.mediaplayer.codec.extraformat;

public class ExtraAudioFormat {

    /**
     * These codes are what getExtraAudioType matches against; 0 maps to UNKNONN.
     */
    private static final int VALUE_SONY_IA = 101;
    private static final int VALUE_DOLBY_AC4 = 102;

    private static final int VALUE_UNKNOWN = 0;

    public enum ExtraAudioType {
        UNKNONN(VALUE_UNKNOWN),
        SONY_IA(VALUE_SONY_IA),
        DOLBY_AC4(VALUE_DOLBY_AC4);

        private int value = VALUE_UNKNOWN;

        ExtraAudioType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Scans the enum linearly. A code matching no constant, such as 7, returns UNKNONN, while 101
     * returns SONY_IA.
     */
    public static ExtraAudioType getExtraAudioType(int value) {
        ExtraAudioType audioType = ExtraAudioType.UNKNONN;
        for (ExtraAudioType type : ExtraAudioType.values()) {
            if (type.value == value) {
                audioType = type;
                break;
            }
        }
        return audioType;
    }

    public static boolean isExtraAudioType(ExtraAudioType type) {
        // Null and UNKNONN both count as not an extra format; every other constant counts.
        if (type == null || ExtraAudioType.UNKNONN.equals(type)) {
            return false;
        } else {
            return true;
        }
    }

}
