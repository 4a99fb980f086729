/*
 * Callback set through IEvroniaSDK.setLogObserver; EvroniaInstance calls it on whichever thread
 * produced the line.
 */
package com.ixtatix.tme.star.log;

/**
 * Receives the SDK's log lines when logging is on.
 */
public interface IObservableLog {
    void onLog(String s);
}
