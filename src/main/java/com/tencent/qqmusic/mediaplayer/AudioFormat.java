/*
 * Maps between stream types, their numeric codes and file extensions. getAudioType turns a stored
 * code back into an AudioType, and guessAudioType derives one from a path or URL. Both fall back
 * to UNSUPPORT rather than returning null.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Container / codec kinds the player recognises.
 */
public class AudioFormat {

    public enum AudioType {
        UNSUPPORT(0),
        MP3(1),
        OGG(2),
        FLAC(3),
        M4A(4),
        APE(5),
        WAV(6),
        AAC(7),
        WMA(8),
        DSD(9),
        AMR(10);

        private final int value;

        AudioType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Type whose value is {@code value}; {@link AudioType#UNSUPPORT} when none matches.
     */
    public static AudioType getAudioType(int value) {
        // Linear scan over the eleven values; an unknown code such as 42 falls through to
        // UNSUPPORT.
        for (AudioType type : AudioType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return AudioType.UNSUPPORT;
    }

    /**
     * Guess from the file name extension of a path or URL (query part ignored).
     */
    public static AudioType guessAudioType(String url) {
        if (url == null) {
            return AudioType.UNSUPPORT;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return AudioType.UNSUPPORT;
        }
        String ext = path.substring(dot + 1).toLowerCase();
        switch (ext) {
            case "mp3":
                return AudioType.MP3;
            case "ogg":
                return AudioType.OGG;
            case "flac":
                return AudioType.FLAC;
            // mp4 shares the M4A type, and both dsf and dff map to DSD.
            case "m4a":
            case "mp4":
                return AudioType.M4A;
            case "ape":
                return AudioType.APE;
            case "wav":
                return AudioType.WAV;
            case "aac":
                return AudioType.AAC;
            case "wma":
                return AudioType.WMA;
            case "dsf":
            case "dff":
                return AudioType.DSD;
            case "amr":
                return AudioType.AMR;
            default:
                return AudioType.UNSUPPORT;
        }
    }
}
