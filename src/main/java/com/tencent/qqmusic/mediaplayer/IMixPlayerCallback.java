/*
 * Listener for track transitions: a player is prepared, preparation of the next track begins, a
 * cross-fade or auto-mix starts, and a seamless switch happens with its gap in ms.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Events of a {@link MixPlayer} about track transitions.
 */
public interface IMixPlayerCallback {
    void onPlayerPrepared(CommonPlayer player, boolean firstPrepareComplete, long callPrepareTimeInMs);

    void onStartPrepareNext();

    void onStartCrossFade(CommonPlayer player, long calcTimeStamp, long calledTimeStamp);

    void onStartAutoMix(CommonPlayer player, long calcTimeStamp, long calledTimeStamp);

    void onSeamlessChanged(CommonPlayer player, long seamlessGapTimeInMs, long seamlessNotifyTime);
}
