/*
 * Fans each player event out to a list of listeners in insertion order. The list is copy-on-write,
 * so an add or remove during an event does not disturb that event's loop. add drops nulls,
 * duplicates and the list itself, so no listener gets an event twice through one list.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Several player listeners behind one: every event goes to each of them in the order added.
 */
public class ListPlayerListenerCallback implements PlayerListenerCallback {
    /**
     * Iteration runs over a snapshot, so an event already in progress still reaches every listener
     * present when it began.
     */
    private final CopyOnWriteArrayList<PlayerListenerCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public void add(PlayerListenerCallback callback) {
        // Refusing itself keeps a forwarded event from looping back into this list.
        if (callback != null && callback != this && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void addAll(Collection<PlayerListenerCallback> callbacks) {
        if (callbacks != null) {
            for (PlayerListenerCallback callback : callbacks) {
                add(callback);
            }
        }
    }

    public void remove(PlayerListenerCallback callback) {
        mCallbacks.remove(callback);
    }

    public void clear() {
        mCallbacks.clear();
    }

    public boolean isEmpty() {
        return mCallbacks.isEmpty();
    }

    /**
     * A copy, so changes by the caller do not touch this list.
     */
    public Collection<PlayerListenerCallback> toCollection() {
        return new ArrayList<>(mCallbacks);
    }

    @Override
    public void onBufferingUpdate(BaseMediaPlayer player, int percent) {
        // A listener that throws stops delivery to the listeners after it.
        for (PlayerListenerCallback callback : mCallbacks) {
            callback.onBufferingUpdate(player, percent);
        }
    }

    @Override
    public void onCompletion(BaseMediaPlayer player) {
        for (PlayerListenerCallback callback : mCallbacks) {
            callback.onCompletion(player);
        }
    }

    @Override
    public void onError(BaseMediaPlayer player, int what, int extra, int errorCode) {
        for (PlayerListenerCallback callback : mCallbacks) {
            callback.onError(player, what, extra, errorCode);
        }
    }

    @Override
    public void onPrepared(BaseMediaPlayer player) {
        for (PlayerListenerCallback callback : mCallbacks) {
            callback.onPrepared(player);
        }
    }

    @Override
    public void onSeekComplete(BaseMediaPlayer player, int seekPosition) {
        for (PlayerListenerCallback callback : mCallbacks) {
            callback.onSeekComplete(player, seekPosition);
        }
    }

    @Override
    public void onStarted(BaseMediaPlayer player) {
        for (PlayerListenerCallback callback : mCallbacks) {
            callback.onStarted(player);
        }
    }

    @Override
    public void onStateChanged(BaseMediaPlayer player, int state) {
        for (PlayerListenerCallback callback : mCallbacks) {
            callback.onStateChanged(player, state);
        }
    }
}
