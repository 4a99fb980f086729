package com.tencent.qqmusic.mediaplayer;

/**
 * Error report of an output device (what / extra codes as in the player callbacks).
 */
public interface ErrorCallback {
    void onError(int what, int extra);
}
