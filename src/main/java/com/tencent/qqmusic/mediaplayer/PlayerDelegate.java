/*
 * Declares what a renderer offers to each player that joined it. Every call carries the calling
 * player, so the renderer can compare it with the player it is working on.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * What a {@link CommonPlayer} that joined a renderer asks of it; calls for a player that is not the
 * one playing are ignored or deferred.
 */
public interface PlayerDelegate {
    void prepare(CommonPlayer player);

    void startIfWorking(CommonPlayer player);

    void pauseIfWorking(CommonPlayer player);

    void pauseRealTimeIfWorking(CommonPlayer player);

    void stopIfWorking(CommonPlayer player);

    void resetIfWorking(CommonPlayer player);

    /**
     * The position unit is left to the implementation.
     */
    void seekIfWorking(CommonPlayer player, int position);

    void flushIfWorking(CommonPlayer player);

    void setVolumeIfWorking(CommonPlayer player, float leftVolume, float rightVolume);

    long getCurPosition(CommonPlayer player);

    int getPlayerState(CommonPlayer player);
}
