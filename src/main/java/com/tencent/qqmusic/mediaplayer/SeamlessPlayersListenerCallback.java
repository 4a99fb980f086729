/*
 * Keeps, for each player, the listener list it had before joining a seamless player, and acts as
 * one listener that forwards each event to the list of the player that raised it. put stores or
 * replaces an entry and remove takes it out. Every event method looks up the player and forwards
 * the event, or drops it when there is no entry.
 */
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.upstream.ListPlayerListenerCallback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each player's events to the listeners that player had before it joined a seamless
 * player; events of a player with no entry (or a null player) are dropped.
 */
public class SeamlessPlayersListenerCallback implements PlayerListenerCallback {
    /**
     * A concurrent map, so events arriving on player threads can look up entries while players are
     * put or removed on other threads.
     */
    private final ConcurrentHashMap<BaseMediaPlayer, ListPlayerListenerCallback> mCallbacks = new ConcurrentHashMap<>();

    public void put(BaseMediaPlayer player, ListPlayerListenerCallback callback) {
        // Nulls are ignored here because ConcurrentHashMap rejects null keys and values.
        if (player != null && callback != null) {
            mCallbacks.put(player, callback);
        }
    }

    /**
     * Takes the player's listeners out; an empty list when it had none.
     */
    public ListPlayerListenerCallback remove(BaseMediaPlayer player) {
        // The guard avoids passing null to ConcurrentHashMap.remove. A fresh empty list is
        // returned so callers can add to or iterate the result without a null check.
        ListPlayerListenerCallback callback = player == null ? null : mCallbacks.remove(player);
        return callback != null ? callback : new ListPlayerListenerCallback();
    }

    private ListPlayerListenerCallback get(BaseMediaPlayer player) {
        // Null for a null or unknown player; every event method below checks for this and then
        // drops the event.
        return player == null ? null : mCallbacks.get(player);
    }

    @Override
    public void onBufferingUpdate(BaseMediaPlayer player, int percent) {
        // Same lookup-then-forward step as every event method that follows.
        ListPlayerListenerCallback callback = get(player);
        if (callback != null) {
            callback.onBufferingUpdate(player, percent);
        }
    }

    @Override
    public void onCompletion(BaseMediaPlayer player) {
        ListPlayerListenerCallback callback = get(player);
        if (callback != null) {
            callback.onCompletion(player);
        }
    }

    @Override
    public void onError(BaseMediaPlayer player, int what, int extra, int errorCode) {
        ListPlayerListenerCallback callback = get(player);
        if (callback != null) {
            callback.onError(player, what, extra, errorCode);
        }
    }

    @Override
    public void onPrepared(BaseMediaPlayer player) {
        ListPlayerListenerCallback callback = get(player);
        if (callback != null) {
            callback.onPrepared(player);
        }
    }

    @Override
    public void onSeekComplete(BaseMediaPlayer player, int seekPosition) {
        ListPlayerListenerCallback callback = get(player);
        if (callback != null) {
            callback.onSeekComplete(player, seekPosition);
        }
    }

    @Override
    public void onStarted(BaseMediaPlayer player) {
        ListPlayerListenerCallback callback = get(player);
        if (callback != null) {
            callback.onStarted(player);
        }
    }

    @Override
    public void onStateChanged(BaseMediaPlayer player, int state) {
        ListPlayerListenerCallback callback = get(player);
        if (callback != null) {
            callback.onStateChanged(player, state);
        }
    }
}
