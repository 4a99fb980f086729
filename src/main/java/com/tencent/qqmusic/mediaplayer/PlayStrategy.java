/*
 * Value passed to INewPlayer.setPlayStrategy to pick how the renderer moves from one queued track
 * to the next.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * How one track hands over to the next: plain, gapless (seamless), cross-fade, or auto-mix.
 */
public enum PlayStrategy {
    PLAY_STRATEGY_NONE,
    PLAY_STRATEGY_SEAMLESS,
    PLAY_STRATEGY_CROSS_FADE,
    PLAY_STRATEGY_AUTO_MIX
}
