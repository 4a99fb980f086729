/*
 * Unchecked exception with a message, thrown by BaseDecoder.loadNativeLibs when a library fails to
 * load.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Thrown when a native library a decoder needs could not be loaded.
 */
public class SoNotFindException extends RuntimeException {
    public SoNotFindException(String message) {
        super(message);
    }
}
