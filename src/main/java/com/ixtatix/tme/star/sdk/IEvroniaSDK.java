/*
 * Every setter and init return the same instance, so configuration can be chained. EvroniaInstance
 * logs the channel and version inside init, so setting them first makes that log line complete.
 */
package com.ixtatix.tme.star.sdk;

import android.app.Application;

import com.ixtatix.tme.star.log.IObservableLog;

/**
 * One device-identity SDK instance, keyed by its app key.
 */
public interface IEvroniaSDK {

    IEvroniaSDK setChannelID(String channelID);

    IEvroniaSDK setAppVersion(String appVersion);

    IEvroniaSDK setLogAble(boolean logAble);

    IEvroniaSDK setLogObserver(IObservableLog observer);

    /**
     * In EvroniaInstance, this stores the context that getToken needs for the package name and
     * Android ID.
     */
    IEvroniaSDK init(Application application);

    /**
     * The device parameters the identity server derives the ids from, as a JSON object text.
     */
    String getToken();

    /**
     * Whether {@code q16} and {@code q36} are well-formed device ids.
     */
    boolean isEvroniaValid(String q16, String q36);
}
