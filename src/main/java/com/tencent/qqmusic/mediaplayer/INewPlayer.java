/*
 * Contract of a renderer that queues CommonPlayer instances and moves between them using the
 * selected PlayStrategy. The setters tune each strategy's timing, such as preload lead, cross-fade
 * length, auto-mix points, and how much silence at track edges is trimmed for seamless play.
 */
package com.tencent.qqmusic.mediaplayer;

import androidx.annotation.NonNull;

/**
 * A renderer that plays queued players one after another with a transition strategy.
 */
public interface INewPlayer {
    boolean addPlayer(@NonNull CommonPlayer player);

    /**
     * Same as addPlayer(player), plus the auto-mix entry and exit times and their cross lengths,
     * the same four values setAutoMixTime takes.
     */
    boolean addPlayer(@NonNull CommonPlayer player, long autoMixInTimeMs, int autoMixInCrossTimeMs, long autoMixOutTimeMs, int autoMixOutCrossTimeMs);

    boolean removePlayer(@NonNull CommonPlayer player);

    void release();

    long getEndEmptyFrameTime();

    long getStartEmptyFrameTime();

    boolean setAutoMixPreLoadTimeInMs(int autoMixPreloadTimeMs, int autoMixPrepareNextMinTimeMs);

    boolean setAutoMixTime(long autoMixInTimeMs, int autoMixInCrossTimeMs, long autoMixOutTimeMs, int autoMixOutCrossTimeMs);

    boolean setCrossFadeAndPreloadTimeInMs(long crossFadeTimeInMs, long crossFadePreLoadTimeInMs, long crossFadePrepareNextMinTimeInMs);

    void setCrossFadeModulatorType(CrossFadeModulatorType type);

    void setPlayStrategy(PlayStrategy strategy);

    void setSeamlessEmptyFrameThrDb(float emptyFrameThr);

    void setSeamlessEndEmptyFrameRemoveTimeMs(long time, int emptyCheckTime);

    void setSeamlessPreLoadGapInMs(long preLoadMaxGapInMs, long preloadMinGapInMs);

    void setSeamlessStartEmptyFrameRemoveTimeMs(long time);

    void setWriteFailedMaxRecreateCount(int recreateCount);
}
