/*
 * Holds the timing and mode settings for cross-fade, auto-mix and seamless transitions, which
 * subclasses read when they play and which subclasses extend with their own start and end
 * empty-frame times. The constructor sets every time window to 0, the strategy to
 * PLAY_STRATEGY_NONE and the modulator to MODULATOR_TYPE_LINEAR, so no transition window is set
 * until a setter runs. Some setters check their input and return false, keeping the old values;
 * the rest store what they get. Most setters log through Logger under the tag "NewPlayerBase".
 */
package com.tencent.qqmusic.mediaplayer;

import cn.zenrevik.p2p.Logger;

public abstract class NewPlayerBase {
    /**
     * Stored as int while its getter widens it to long; the same holds for mAutoMixOutCrossTimMs.
     */
    protected int mAutoMixInCrossTimeMs;
    protected int mAutoMixOutCrossTimMs;
    protected int mAutoMixPreLoadTimeMs;
    protected int mAutoMixPrepareNextMinTimeMs;
    protected long mCrossFadePrepareNextMinTimeInMs;
    protected int mSeamlessEndEmptyCheckTime;
    protected long mAutoMixInTimeMs;
    protected long mAutoMixOutTimMs;
    protected long mCrossFadePreLoadTimeInMs;
    protected long mCrossFadeTimeInMs;
    protected long mSeamlessEndEmptyFrameRemoveTime;
    protected long mSeamlessPreLoadMaxGapInMs;
    protected long mSeamlessPreLoadMinGapInMs;
    protected long mSeamlessStartEmptyFrameRemoveTime;
    protected float mSeamlessEmptyFrameThr;
    protected int mSeamlessStartNotEmptyCheckTime;
    protected CrossFadeModulatorType mCrossFadeModulatorType;
    protected int mWriteFailedMaxRecreateCount;
    protected PlayStrategy mCurPlayStrategy;
    private final String TAG;
    public NewPlayerBase() {
        this.TAG = "NewPlayerBase";
        this.mCrossFadeTimeInMs = 0L;
        this.mCrossFadePreLoadTimeInMs = 0L;
        this.mCrossFadePrepareNextMinTimeInMs = 0L;
        this.mAutoMixInTimeMs = 0L;
        this.mAutoMixInCrossTimeMs = 0;
        this.mAutoMixOutTimMs = 0L;
        this.mAutoMixOutCrossTimMs = 0;
        this.mAutoMixPreLoadTimeMs = 0;
        this.mAutoMixPrepareNextMinTimeMs = 0;
        this.mSeamlessPreLoadMaxGapInMs = 0L;
        this.mSeamlessPreLoadMinGapInMs = 0L;
        this.mSeamlessEndEmptyFrameRemoveTime = 0L;
        this.mSeamlessStartEmptyFrameRemoveTime = 0L;
        this.mSeamlessEndEmptyCheckTime = 0;
        this.mSeamlessStartNotEmptyCheckTime = 0;
        // The default empty-frame threshold is -45; setSeamlessEmptyFrameThrDb overwrites it
        // without a range check.
        this.mSeamlessEmptyFrameThr = -45f;
        this.mWriteFailedMaxRecreateCount = 0;
        this.mCurPlayStrategy = PlayStrategy.PLAY_STRATEGY_NONE;
        this.mCrossFadeModulatorType = CrossFadeModulatorType.MODULATOR_TYPE_LINEAR;
    }
    
    /**
     * Returns the int field widened to long, so callers see the same value with no overflow.
     */
    public long getAutoMixInCrossTimeMs() {
        return this.mAutoMixInCrossTimeMs;
    }
    
    public long getAutoMixInTimeMs() {
        return this.mAutoMixInTimeMs;
    }
    
    public long getAutoMixOutCrossTimeMs() {
        return this.mAutoMixOutCrossTimMs;
    }
    
    public long getAutoMixOutTimeMs() {
        return this.mAutoMixOutTimMs;
    }
    
    /**
     * Subclasses report the end empty-frame time that seamless playback uses.
     */
    public abstract long getEndEmptyFrameTime();
    
    public abstract long getStartEmptyFrameTime();
    
    /**
     * Rejects a preload time of 0 or less, or a negative prepare time, and leaves both fields
     * unchanged when it does. For example, (0, 500) returns false, while (3000, 0) is accepted
     * because a zero prepare time is allowed.
     */
    public boolean setAutoMixPreLoadTimeInMs(final int autoMixPreloadTimeMs, final int autoMixPrepareNextMixTimeMs) {
        Logger.i(this.TAG, "setAutoMixPreLoadTimeInMs autoMixPreloadTimeMs = " + autoMixPreloadTimeMs + " autoMixPrepareNextMixTimeMs = " + autoMixPrepareNextMixTimeMs);
        if (autoMixPreloadTimeMs <= 0 || autoMixPrepareNextMixTimeMs < 0) {
            return false;
        }
        this.mAutoMixPreLoadTimeMs = autoMixPreloadTimeMs;
        this.mAutoMixPrepareNextMinTimeMs = autoMixPrepareNextMixTimeMs;
        return true;
    }
    
    /**
     * Does no validation and always returns true, so negative or zero values are stored as given.
     */
    public boolean setAutoMixTime(final long autoMixInTimeMs, final int autoMixInCrossTimeMs, final long autoMixOutTimeMs, final int autoMixOutCrossTimeMs) {
        Logger.i(this.TAG, "setAutoMixTime autoMixInTimeMs = " + autoMixInTimeMs + " autoMixInCrossTimeMs = " + autoMixInCrossTimeMs + " autoMixOutTimeMs = " + autoMixOutTimeMs + " autoMixOutCrossTimeMs " + autoMixOutCrossTimeMs);
        this.mAutoMixInTimeMs = autoMixInTimeMs;
        this.mAutoMixInCrossTimeMs = autoMixInCrossTimeMs;
        this.mAutoMixOutTimMs = autoMixOutTimeMs;
        this.mAutoMixOutCrossTimMs = autoMixOutCrossTimeMs;
        return true;
    }
    
    /**
     * The fade time must be positive and the other two values non-negative. All three are assigned
     * only after the check passes, so a rejected call changes nothing. The log line omits the
     * third argument.
     */
    public boolean setCrossFadeAndPreloadTimeInMs(final long crossFadeTimeInMs, final long crossFadePreLoadTimeInMs, final long crossFadePrepareNextMixTimeInMs) {
        Logger.i(this.TAG, "setCrossFadeAndPreloadTimeInMs crossFadeTimeInMs = " + crossFadeTimeInMs + " crossFadePreLoadTimeInMs = " + crossFadePreLoadTimeInMs);
        if (crossFadeTimeInMs <= 0L || crossFadePreLoadTimeInMs < 0L || crossFadePrepareNextMixTimeInMs < 0L) {
            return false;
        }
        this.mCrossFadePreLoadTimeInMs = crossFadePreLoadTimeInMs;
        this.mCrossFadeTimeInMs = crossFadeTimeInMs;
        this.mCrossFadePrepareNextMinTimeInMs = crossFadePrepareNextMixTimeInMs;
        return true;
    }
    
    /**
     * A null type is ignored, and the same type as the current one skips both the log and the
     * assignment.
     */
    public void setCrossFadeModulatorType(final CrossFadeModulatorType type) {
        if (type != null && this.mCrossFadeModulatorType != type) {
            Logger.i(this.TAG, "setCrossFadeModulatorType mCrossFadeModulatorType = " + this.mCrossFadeModulatorType + " type = " + type);
            this.mCrossFadeModulatorType = type;
        }
    }
    
    /**
     * Same guard as setCrossFadeModulatorType: a null strategy or an unchanged strategy is a
     * no-op.
     */
    public void setPlayStrategy(final PlayStrategy strategy) {
        if (strategy != null && this.mCurPlayStrategy != strategy) {
            Logger.i(this.TAG, "setPlayStrategy mCurPlayStrategy = " + this.mCurPlayStrategy + " strategy = " + strategy);
            this.mCurPlayStrategy = strategy;
        }
    }
    
    public void setSeamlessEmptyFrameThrDb(final float emptyFrameThr) {
        this.mSeamlessEmptyFrameThr = emptyFrameThr;
    }
    
    /**
     * Stores the end empty-frame trim time and its check time together, without range checks.
     */
    public void setSeamlessEndEmptyFrameRemoveTimeMs(final long time, final int emptyCheckTime) {
        Logger.i(this.TAG, "setSeamlessEndEmptyFrameRemoveTimeMs time = " + time + " emptyCheckTime = " + emptyCheckTime);
        this.mSeamlessEndEmptyFrameRemoveTime = time;
        this.mSeamlessEndEmptyCheckTime = emptyCheckTime;
    }
    
    /**
     * Nothing here enforces that the max gap is at least the min gap; both are stored as given.
     */
    public void setSeamlessPreLoadGapInMs(final long preLoadMaxGapInMs, final long preloadMinGapInMs) {
        Logger.i(this.TAG, "setSeamlessPreLoadGapInMs preLoadMaxGapInMs = " + preLoadMaxGapInMs + " preloadMinGapInMs = " + preloadMinGapInMs);
        this.mSeamlessPreLoadMaxGapInMs = preLoadMaxGapInMs;
        this.mSeamlessPreLoadMinGapInMs = preloadMinGapInMs;
    }
    
    public void setSeamlessStartEmptyFrameRemoveTimeMs(final long time) {
        Logger.i(this.TAG, "setStartEmptyFrameRemoveTimeMs time = " + time);
        this.mSeamlessStartEmptyFrameRemoveTime = time;
    }
    
    /**
     * Stored without a bound, so 0 or a negative count passes through to whatever reads it.
     */
    public void setWriteFailedMaxRecreateCount(final int recreateCount) {
        this.mWriteFailedMaxRecreateCount = recreateCount;
    }
}
