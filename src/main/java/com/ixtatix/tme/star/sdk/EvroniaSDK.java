/*
 * Keeps one EvroniaInstance per SDK id, creating it on the first request and returning the cached
 * one afterwards.
 */
package com.ixtatix.tme.star.sdk;

import com.ixtatix.tme.star.core.EvroniaInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EvroniaSDK {
    public static final String TAG = "EvroniaSDK";
    public static final Map<String, EvroniaInstance> INSTANCE_MAP = new ConcurrentHashMap<>();

    /**
     * Synchronized so the get-then-put cannot create two instances for one id. A null id throws,
     * because ConcurrentHashMap rejects null keys.
     */
    public static synchronized IEvroniaSDK getInstance(String sdkId) {
        EvroniaInstance evroniaInstance = INSTANCE_MAP.get(sdkId);
        if (evroniaInstance == null) {
            evroniaInstance = new EvroniaInstance(sdkId);
            INSTANCE_MAP.put(sdkId, evroniaInstance);
        }
        return evroniaInstance;
    }
}
