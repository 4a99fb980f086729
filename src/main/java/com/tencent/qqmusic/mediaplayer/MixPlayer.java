/*
 * Coordinates a chain of NewPlayer instances so that CommonPlayer tracks play back to back under a
 * seamless, cross-fade or auto-mix strategy. addPlayer either adds a track to the current
 * NewPlayer (seamless) or builds a separate next NewPlayer (cross fade and auto mix). The
 * NewPlayer callbacks then decide when the next one takes over, moving next into current and
 * current into last. The shared state is three NewPlayer references, a map from each CommonPlayer
 * to its owning NewPlayer, and a read-write lock: the write lock guards every change of the
 * references, and the read lock guards the setters that forward settings. Settings are first
 * stored through the base class, so that createNewPlayer copies them into every NewPlayer built
 * afterwards.
 */
package com.tencent.qqmusic.mediaplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.p2p.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MixPlayer extends NewPlayerBase implements INewPlayer {
    private final String TAG = "MixPlayer";
    /**
     * Shared by all instances, so each MixPlayer gets a distinct id starting at 1; the id is used
     * only in log lines.
     */
    private static final AtomicInteger PLAYER_ID_CREATOR = new AtomicInteger(0);
    int mPlayerID = PLAYER_ID_CREATOR.addAndGet(1);
    private IMixPlayerCallback mMixPlayerCallback = null;
    /**
     * Records which NewPlayer owns each CommonPlayer. removePlayer uses it to find the owner and
     * to tell whether that owner still holds any other track.
     */
    private final ConcurrentHashMap<CommonPlayer, NewPlayer> mMapPlayer2NewPlayer = new ConcurrentHashMap<>();
    /**
     * Writers are the methods that add, swap or release the last, current and next players.
     * Readers only forward settings to players that already exist.
     */
    ReentrantReadWriteLock mNewPlayerLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock mNewPlayerWriteLock = mNewPlayerLock.writeLock();
    ReentrantReadWriteLock.ReadLock mNewPlayerReadLock = mNewPlayerLock.readLock();

    /**
     * Holds the player that was current before the last cross fade or auto mix, kept until the
     * following swap or release releases it.
     */
    @Nullable
    private NewPlayer mLastNewPlayer = null;
    @Nullable
    private NewPlayer mCurNewPlayer = null;
    /**
     * Set only under the cross-fade and auto-mix strategies: the player that is prepared ahead and
     * takes over from the current one.
     */
    @Nullable
    private NewPlayer mNextNewPlayer = null;

    /**
     * Copies the strategy, recreate count and all seamless, cross-fade and auto-mix values stored
     * in the base class into a fresh player, so a newly created player starts with the latest
     * settings.
     */
    private NewPlayer createNewPlayer() {
        NewPlayer player = new NewPlayer(mNewPlayerCallback);
        player.setPlayStrategy(mCurPlayStrategy);
        player.setWriteFailedMaxRecreateCount(mWriteFailedMaxRecreateCount);
        initSeamlessParams(player);
        initCrossFadeParams(player);
        initAutoMixParams(player);
        return player;
    }

    private void initAutoMixParams(NewPlayer player) {
        if (player != null) {
            player.setAutoMixPreLoadTimeInMs(mAutoMixPreLoadTimeMs, mAutoMixPrepareNextMinTimeMs);
        }
    }

    private void initCrossFadeParams(NewPlayer player) {
        if (player != null) {
            player.setCrossFadeAndPreloadTimeInMs(mCrossFadeTimeInMs, mCrossFadePreLoadTimeInMs, mCrossFadePrepareNextMinTimeInMs);
            player.setCrossFadeModulatorType(mCrossFadeModulatorType);
        }
    }

    private void initSeamlessParams(NewPlayer player) {
        if (player != null) {
            player.setSeamlessPreLoadGapInMs(mSeamlessPreLoadMaxGapInMs, mSeamlessPreLoadMinGapInMs);
            player.setSeamlessEndEmptyFrameRemoveTimeMs(mSeamlessEndEmptyFrameRemoveTime, mSeamlessEndEmptyCheckTime);
            player.setSeamlessStartEmptyFrameRemoveTimeMs(mSeamlessStartEmptyFrameRemoveTime);
            player.setSeamlessEmptyFrameThrDb(mSeamlessEmptyFrameThr);
        }
    }

    private void releaseNewPlayer(NewPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Receives events from every NewPlayer this class creates; each event is passed with the
     * CommonPlayer involved to the optional IMixPlayerCallback.
     */
    private NewPlayer.NewPlayerCallback mNewPlayerCallback = new NewPlayer.NewPlayerCallback() {

        @Override
        public void onPlayerPrepared(NewPlayer player, CommonPlayer commonPlayer, boolean firstPrepareComplete,
                                     long callPrepareTimeInMs) {
            if (mMixPlayerCallback != null) {
                mMixPlayerCallback.onPlayerPrepared(commonPlayer, firstPrepareComplete, callPrepareTimeInMs);
            }
        }

        @Override
        public void onStartPlay(NewPlayer player) {
            // Holds back the pending next player. It becomes current only through the swap in
            // onStartCrossFade or onStartAutoMix, so it is not started here.
            if (player != mNextNewPlayer) {
                player.startInternal();
            }
        }

        @Override
        public void onStartPrepareNext(NewPlayer player) {
            if (mMixPlayerCallback != null) {
                mMixPlayerCallback.onStartPrepareNext();
            }
        }

        @Override
        public boolean onStartCrossFade(NewPlayer player, CommonPlayer commonPlayer) {
            // Only the player that is currently current can trigger the swap, and only when a
            // prepared next player exists. Otherwise this returns false and nothing changes.
            long calcTimeStamp = 0;
            boolean startCrossFade = false;
            try {
                mNewPlayerWriteLock.lock();
                // player state 2: next player is prepared
                if (player == mCurNewPlayer && mNextNewPlayer != null && mNextNewPlayer.getPlayerState() == 2) {
                    Logger.i(TAG, "onStartCrossFade start cross fade");
                    // Both the fade out and the fade in use the time remaining in the current
                    // player, so the two tracks overlap for exactly that span.
                    long curRemainTime = mCurNewPlayer.getRemainTime();
                    mCurNewPlayer.startFadeOut(curRemainTime);
                    mNextNewPlayer.startFadeIn(curRemainTime);
                    // Rotation order matters: the old last player is released first, because its
                    // reference is overwritten on the next line and would otherwise be lost.
                    releaseNewPlayer(mLastNewPlayer);
                    mLastNewPlayer = mCurNewPlayer;
                    mCurNewPlayer = mNextNewPlayer;
                    mNextNewPlayer = null;
                    // Read from the player that asked, now the last player, before the callback,
                    // while still under the lock.
                    calcTimeStamp = player.getFirstAskStartCrossFadeTime();
                    startCrossFade = true;
                }
            } finally {
                mNewPlayerWriteLock.unlock();

            }
            // The external callback runs after the write lock is released, so callback code is not
            // executed while the lock is held.
            if (startCrossFade && mMixPlayerCallback != null) {
                long calledTimeStamp = System.currentTimeMillis();
                // A zero first-ask time is treated as unset and replaced with the call time; the
                // callback then receives two equal timestamps.
                if (calcTimeStamp == 0) {
                    calcTimeStamp = calledTimeStamp;
                }
                mMixPlayerCallback.onStartCrossFade(commonPlayer, calcTimeStamp, calledTimeStamp);
            }
            return startCrossFade;
        }

        @Override
        public boolean onStartAutoMix(NewPlayer player, CommonPlayer commonPlayer, long interval) {
            long calcTimeStamp = 0;
            boolean startAutoMix = false;
            try {
                mNewPlayerWriteLock.lock();
                // Unlike cross fade, auto mix also needs a working CommonPlayer in the next player
                // and positive out and in-cross times from both players.
                if (player == mCurNewPlayer && mNextNewPlayer != null) {
                    CommonPlayer nextAvailablePlayer = mNextNewPlayer.getWorkingPlayer();
                    if (nextAvailablePlayer != null) {
                        long curAutoMixOutTime = mCurNewPlayer.getAutoMixOutTimeMs();
                        long nextAutoMixInCrossTime = mNextNewPlayer.getAutoMixInCrossTimeMs();
                        // Example: next duration 200000 ms, in-cross 10000 ms and out time 8000 ms
                        // give a limit of 202000 ms. An interval of 5000 passes, and an interval
                        // of 203000 is refused.
                        if (curAutoMixOutTime > 0 && nextAutoMixInCrossTime > 0 && interval <= nextAvailablePlayer.getDuration() + nextAutoMixInCrossTime - curAutoMixOutTime) {
                            Logger.d(TAG, "onStartAutoMix interval = " + interval + " nextAutoMixInCrossTime = " + nextAutoMixInCrossTime + " curAutoMixOutTime = " + curAutoMixOutTime);
                            // player state 2: next player is prepared
                            if (mNextNewPlayer.getPlayerState() == 2) {
                                Logger.i(TAG, "onStartAutoMix start auto mix");
                                long curRemainTime = mCurNewPlayer.getRemainTime();
                                mCurNewPlayer.startFadeOut(curRemainTime);
                                // The fade out spans the current player's remaining time, but the
                                // fade in spans the next player's in-cross time, so the two
                                // lengths can differ.
                                mNextNewPlayer.startFadeIn(nextAutoMixInCrossTime);
                                releaseNewPlayer(mLastNewPlayer);
                                mLastNewPlayer = mCurNewPlayer;
                                mCurNewPlayer = mNextNewPlayer;
                                mNextNewPlayer = null;
                                calcTimeStamp = player.getFirstAskStartAutoMixTime();
                                startAutoMix = true;
                            }
                        }
                    }
                }
            } finally {
                mNewPlayerWriteLock.unlock();
            }
            if (startAutoMix && mMixPlayerCallback != null) {
                long calledTimeStamp = System.currentTimeMillis();
                if (calcTimeStamp == 0) {
                    calcTimeStamp = calledTimeStamp;
                }
                mMixPlayerCallback.onStartAutoMix(commonPlayer, calcTimeStamp, calledTimeStamp);
            }
            return startAutoMix;
        }

        @Override
        public void onSeamlessChanged(NewPlayer player, CommonPlayer commonPlayer, long seamlessGapTimeInMs,
                                      long seamlessNotifyTime) {
            if (mMixPlayerCallback != null) {
                mMixPlayerCallback.onSeamlessChanged(commonPlayer, seamlessGapTimeInMs, seamlessNotifyTime);
            }
        }
    };

    /**
     * Adds the track with all empty-frame times and counts set to zero.
     */
    @Override
    public boolean addPlayer(@NonNull CommonPlayer player) {
        return addPlayer(player, 0, 0, 0, 0);
    }

    @Override
    public boolean addPlayer(@NonNull CommonPlayer player, long endEmptyFrameTime, int endEmptyFrameCount, long startEmptyFrameTime, int startEmptyFrameCount) {
        Logger.i(TAG, "addPlayer mPlayerID = " + mPlayerID + " CommonPlayer Id = " + player.mPlayerID);
        boolean addPlayerResult = false;
        try {
            mNewPlayerWriteLock.lock();
            // The first track always creates the current player, whatever the strategy. The map is
            // updated only when the NewPlayer accepts the track.
            if (mCurNewPlayer == null) {
                mCurNewPlayer = createNewPlayer();
                addPlayerResult = mCurNewPlayer.addPlayer(player, endEmptyFrameTime, endEmptyFrameCount, startEmptyFrameTime, startEmptyFrameCount);
                if (addPlayerResult) {
                    mMapPlayer2NewPlayer.put(player, mCurNewPlayer);
                }
            } else if (PlayStrategy.PLAY_STRATEGY_SEAMLESS == mCurPlayStrategy) {
                addPlayerResult = mCurNewPlayer.addPlayer(player, endEmptyFrameTime, endEmptyFrameCount, startEmptyFrameTime, startEmptyFrameCount);
                if (addPlayerResult) {
                    mMapPlayer2NewPlayer.put(player, mCurNewPlayer);
                }
            } else if (PlayStrategy.PLAY_STRATEGY_CROSS_FADE == mCurPlayStrategy || PlayStrategy.PLAY_STRATEGY_AUTO_MIX == mCurPlayStrategy) {
                if (mNextNewPlayer != null) {
                    // 正常情况不应该出现这种情况，要么只有当前播放player，要么一个在播放，一个要准备播放，只需要在addplayer的时候把new player release一下即可
                    mNextNewPlayer.release();
                    mNextNewPlayer = null;
                }
                // Under cross fade or auto mix, each added track gets its own fresh next player.
                // If the current player exists and the strategy is none of these three, nothing is
                // added and false is returned.
                mNextNewPlayer = createNewPlayer();
                addPlayerResult = mNextNewPlayer.addPlayer(player, endEmptyFrameTime, endEmptyFrameCount, startEmptyFrameTime, startEmptyFrameCount);
                if (addPlayerResult) {
                    mMapPlayer2NewPlayer.put(player, mNextNewPlayer);
                }
            }
        } finally {
            mNewPlayerWriteLock.unlock();
        }
        return addPlayerResult;
    }

    @Override
    public long getEndEmptyFrameTime() {
        // Returns 0 when there is no current player; only the current player is asked.
        try {
            mNewPlayerReadLock.lock();
            if (mCurNewPlayer != null) {
                return mCurNewPlayer.getEndEmptyFrameTime();
            }
            return 0;
        } finally {
            mNewPlayerReadLock.unlock();
        }

    }

    @Override
    public long getStartEmptyFrameTime() {
        try {
            mNewPlayerReadLock.lock();
            if (mCurNewPlayer != null) {
                return mCurNewPlayer.getStartEmptyFrameTime();
            }
            return 0;
        } finally {
            mNewPlayerReadLock.unlock();
        }

    }

    /**
     * Releases all three players under the write lock, so no callback swap can run at the same
     * time. Each reference is nulled, so a later addPlayer starts a new chain.
     */
    @Override
    public void release() {
        Logger.i(TAG, "release mPlayerID = " + mPlayerID);
        try {
            mNewPlayerWriteLock.lock();
            releaseNewPlayer(mCurNewPlayer);
            mCurNewPlayer = null;
            releaseNewPlayer(mLastNewPlayer);
            mLastNewPlayer = null;
            releaseNewPlayer(mNextNewPlayer);
            mNextNewPlayer = null;
        } finally {
            mNewPlayerWriteLock.unlock();
        }
    }

    @Override
    public boolean removePlayer(@NonNull CommonPlayer player) {
        Logger.i(TAG, "removePlayer mPlayerID = " + mPlayerID + " CommonPlayer Id = " + player.mPlayerID);
        try {
            mNewPlayerWriteLock.lock();
            // Tracks that were never added, or were already removed, have no map entry and are
            // ignored; the method reports true in every case.
            NewPlayer inPlayer = mMapPlayer2NewPlayer.get(player);
            if (inPlayer != null) {
                inPlayer.removePlayer(player);
                mMapPlayer2NewPlayer.remove(player);
                // ConcurrentHashMap.contains checks values, not keys, so this is true only when no
                // other track still maps to the same NewPlayer. That player is released only once
                // it holds no track.
                if (!mMapPlayer2NewPlayer.contains(inPlayer)) {
                    inPlayer.release();
                    if (inPlayer == mLastNewPlayer) {
                        mLastNewPlayer = null;
                    } else if (inPlayer == mNextNewPlayer) {
                        mNextNewPlayer = null;
                    } else if (inPlayer == mCurNewPlayer) {
                        // When the current player empties, the pending next player, if any, is
                        // promoted to current and the next slot is cleared.
                        mCurNewPlayer = mNextNewPlayer;
                        mNextNewPlayer = null;
                    }
                }
            }
        } finally {
            mNewPlayerWriteLock.unlock();
        }
        return true;
    }

    @Override
    public boolean setAutoMixPreLoadTimeInMs(int maxAutoMixPreLoadTimeInMs, int autoMixPrepareNextMinRemainTime) {
        // Stops if the base class rejects the values. Otherwise the current player's own result
        // becomes the return value, and with no current player the base result is kept.
        boolean superRet = super.setAutoMixPreLoadTimeInMs(maxAutoMixPreLoadTimeInMs, autoMixPrepareNextMinRemainTime);
        if (superRet) {
            try {
                mNewPlayerReadLock.lock();
                if (mCurNewPlayer != null) {
                    superRet = mCurNewPlayer.setAutoMixPreLoadTimeInMs(maxAutoMixPreLoadTimeInMs, autoMixPrepareNextMinRemainTime);
                }
            } finally {
                mNewPlayerReadLock.unlock();
            }
        }
        return superRet;
    }

    /**
     * Applies only to the current player and uses the write lock. Returns false when no current
     * player exists, and true otherwise, whatever the player does with the values.
     */
    @Override
    public boolean setAutoMixTime(long autoMixOutTimeMs, int autoMixOutShapeIndex, long autoMixInCrossTimeMs, int autoMixInShapeIndex) {
        try {
            mNewPlayerWriteLock.lock();
            if (mCurNewPlayer != null) {
                mCurNewPlayer.setAutoMixTime(autoMixOutTimeMs, autoMixOutShapeIndex, autoMixInCrossTimeMs, autoMixInShapeIndex);
                return true;
            }
        } finally {
            mNewPlayerWriteLock.unlock();
        }
        return false;
    }

    @Override
    public boolean setCrossFadeAndPreloadTimeInMs(long crossFadeTimeInMs, long preLoadTimeInMs, long prepareNextMinTimeInMs) {
        // Same pattern as the auto-mix preload setter: the base class result gates forwarding, and
        // the current player's result is returned when it exists.
        boolean superRet = super.setCrossFadeAndPreloadTimeInMs(crossFadeTimeInMs, preLoadTimeInMs, prepareNextMinTimeInMs);
        if (superRet) {
            try {
                mNewPlayerReadLock.lock();
                if (mCurNewPlayer != null) {
                    superRet = mCurNewPlayer.setCrossFadeAndPreloadTimeInMs(crossFadeTimeInMs, preLoadTimeInMs, prepareNextMinTimeInMs);
                }
            } finally {
                mNewPlayerReadLock.unlock();
            }
        }
        return superRet;
    }

    @Override
    public void setCrossFadeModulatorType(CrossFadeModulatorType modulatorType) {
        super.setCrossFadeModulatorType(modulatorType);
        // Unlike the other setters, the modulator type is pushed to the last, current and next
        // players alike.
        try {
            mNewPlayerReadLock.lock();
            if (mCurNewPlayer != null) {
                mCurNewPlayer.setCrossFadeModulatorType(modulatorType);
            }
            if (mLastNewPlayer != null) {
                mLastNewPlayer.setCrossFadeModulatorType(modulatorType);
            }
            if (mNextNewPlayer != null) {
                mNextNewPlayer.setCrossFadeModulatorType(modulatorType);
            }
        } finally {
            mNewPlayerReadLock.unlock();
        }
    }

    /**
     * Stored without any lock; the NewPlayer callbacks read it on each event, and a null value
     * silences the IMixPlayerCallback notifications.
     */
    public void setMixPlayerCallback(IMixPlayerCallback callback) {
        mMixPlayerCallback = callback;
    }

    @Override
    public void setPlayStrategy(PlayStrategy playStrategy) {
        // The base class keeps the strategy that addPlayer branches on and that createNewPlayer
        // passes to new players. Only the current player is told here.
        super.setPlayStrategy(playStrategy);
        try {
            mNewPlayerReadLock.lock();
            if (mCurNewPlayer != null) {
                mCurNewPlayer.setPlayStrategy(playStrategy);
            }
        } finally {
            mNewPlayerReadLock.unlock();
        }
    }

    @Override
    public void setSeamlessEmptyFrameThrDb(float seamlessEmptyFrameThrDb) {
        // Stored in the base class for players created later, and forwarded only to the current
        // player.
        super.setSeamlessEmptyFrameThrDb(seamlessEmptyFrameThrDb);
        try {
            mNewPlayerReadLock.lock();
            if (mCurNewPlayer != null) {
                mCurNewPlayer.setSeamlessEmptyFrameThrDb(seamlessEmptyFrameThrDb);
            }
        } finally {
            mNewPlayerReadLock.unlock();
        }
    }

    @Override
    public void setSeamlessEndEmptyFrameRemoveTimeMs(long endEmptyFrameRemoveTimeMs, int seamlessEndEmptyCheckTime) {
        // The end-empty-frame values are stored for future players and forwarded only to the
        // current player.
        super.setSeamlessEndEmptyFrameRemoveTimeMs(endEmptyFrameRemoveTimeMs, seamlessEndEmptyCheckTime);
        try {
            mNewPlayerReadLock.lock();
            if (mCurNewPlayer != null) {
                mCurNewPlayer.setSeamlessEndEmptyFrameRemoveTimeMs(endEmptyFrameRemoveTimeMs, seamlessEndEmptyCheckTime);
            }
        } finally {
            mNewPlayerReadLock.unlock();
        }
    }

    @Override
    public void setSeamlessPreLoadGapInMs(long seamlessPreLoadMaxGapInMs, long seamlessPreLoadMinGapInMs) {
        // The seamless preload gaps are stored for future players and forwarded only to the
        // current player.
        super.setSeamlessPreLoadGapInMs(seamlessPreLoadMaxGapInMs, seamlessPreLoadMinGapInMs);
        try {
            mNewPlayerReadLock.lock();
            if (mCurNewPlayer != null) {
                mCurNewPlayer.setSeamlessPreLoadGapInMs(seamlessPreLoadMaxGapInMs, seamlessPreLoadMinGapInMs);
            }
        } finally {
            mNewPlayerReadLock.unlock();
        }
    }

    @Override
    public void setSeamlessStartEmptyFrameRemoveTimeMs(long startEmptyFrameRemoveTimeMs) {
        // The start-empty-frame value is stored for future players and forwarded only to the
        // current player.
        super.setSeamlessStartEmptyFrameRemoveTimeMs(startEmptyFrameRemoveTimeMs);
        try {
            mNewPlayerReadLock.lock();
            if (mCurNewPlayer != null) {
                mCurNewPlayer.setSeamlessStartEmptyFrameRemoveTimeMs(startEmptyFrameRemoveTimeMs);
            }
        } finally {
            mNewPlayerReadLock.unlock();
        }
    }

    @Override
    public void setWriteFailedMaxRecreateCount(int maxWriteFailedRecreateCount) {
        // The recreate count is stored for future players and forwarded only to the current
        // player, under the read lock like the other forwarding setters.
        super.setWriteFailedMaxRecreateCount(maxWriteFailedRecreateCount);
        try {
            mNewPlayerReadLock.lock();
            if (mCurNewPlayer != null) {
                mCurNewPlayer.setWriteFailedMaxRecreateCount(maxWriteFailedRecreateCount);
            }
        } finally {
            mNewPlayerReadLock.unlock();
        }
    }
}
