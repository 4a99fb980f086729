/*
 * Plain enum: UNKNOWN and OK come before the three failure sources.
 */
package cn.zenrevik.service;

/**
 * Where a playback error came from.
 */
public enum ErrorType {
    UNKNOWN,
    OK,
    /** the player (decoder / output) failed */
    PLAYER,
    /** getting or buffering the data failed */
    BUFFER,
    /** the song URL could not be obtained */
    ANTISTEALING
}
