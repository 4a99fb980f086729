/*
 * Holds one player state number behind the object's monitor. Reads, plain sets and compare-and-set
 * transitions from several threads therefore never interleave, and the checked transfer moves only
 * from expected states.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * The state number of a player (see {@link PlayerListenerCallback}) with guarded changes.
 */
public class PlayerStateRunner {
    private int mState;

    public PlayerStateRunner(int initState) {
        mState = initState;
    }

    public synchronized int get() {
        return mState;
    }

    /**
     * Sets the state unconditionally.
     */
    public synchronized void transfer(int state) {
        mState = state;
    }

    /**
     * Sets {@code state} only when the current state is one of {@code from}; returns whether it did.
     */
    public synchronized boolean transfer(int state, int... from) {
        // No allowed source states means no restriction, so an empty varargs call acts like the
        // unconditional transfer.
        if (from == null || from.length == 0) {
            mState = state;
            return true;
        }
        // Example: with state 5, from {4, 5} sets the new state and returns true, while from {4}
        // leaves 5 and returns false.
        for (int f : from) {
            if (mState == f) {
                mState = state;
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isEqual(int... states) {
        // A null array matches nothing, and an empty array also ends as false once the loop finds
        // no match.
        if (states == null) {
            return false;
        }
        for (int s : states) {
            if (mState == s) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized String toString() {
        return String.valueOf(mState);
    }
}
