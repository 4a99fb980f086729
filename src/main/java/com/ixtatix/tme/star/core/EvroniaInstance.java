/*
 * Stores the values passed to the fluent setters. On getToken it builds a JSON object from the app
 * key, channel, version and device properties; the package name and Android ID are added only once
 * init has stored a context. isEvroniaValid checks only the shape of the two ids. Log lines reach
 * the observer only while logging is on and an observer is set.
 */
package com.ixtatix.tme.star.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixtatix.tme.star.log.IObservableLog;
import com.ixtatix.tme.star.sdk.IEvroniaSDK;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Device-identity SDK instance: gathers the device parameters sent to the identity server, which answers with the
 * 16- and 36-character device ids (q16, q36). The parameters are read only once {@link #init} has run, which the app
 * does after the user has agreed to the privacy terms.
 */
public class EvroniaInstance implements IEvroniaSDK {

    private final String appKey;
    /**
     * Volatile because setters and getToken may run on different threads. The empty defaults keep
     * nulls out of the token.
     */
    private volatile String channelID = "";
    private volatile String appVersion = "";
    private volatile boolean logAble = false;
    private volatile IObservableLog logObserver;
    private volatile Context context;

    public EvroniaInstance(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public IEvroniaSDK setChannelID(String channelID) {
        this.channelID = channelID == null ? "" : channelID;
        return this;
    }

    @Override
    public IEvroniaSDK setAppVersion(String appVersion) {
        this.appVersion = appVersion == null ? "" : appVersion;
        return this;
    }

    @Override
    public IEvroniaSDK setLogAble(boolean logAble) {
        this.logAble = logAble;
        return this;
    }

    @Override
    public IEvroniaSDK setLogObserver(IObservableLog observer) {
        this.logObserver = observer;
        return this;
    }

    @Override
    public IEvroniaSDK init(Application application) {
        // A null application leaves context null, so getToken then omits packageName and
        // androidId.
        this.context = application == null ? null : application.getApplicationContext();
        log("init appKey:" + appKey + " channel:" + channelID + " version:" + appVersion);
        return this;
    }

    @Override
    public String getToken() {
        JSONObject token = new JSONObject();
        try {
            token.put("appKey", appKey);
            token.put("channelId", channelID);
            token.put("appVersion", appVersion);
            token.put("brand", Build.BRAND);
            token.put("manufacturer", Build.MANUFACTURER);
            token.put("model", Build.MODEL);
            token.put("osVersion", Build.VERSION.RELEASE);
            token.put("sdkInt", Build.VERSION.SDK_INT);
            // An empty ABI list gives "" instead of throwing on index 0.
            token.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
            token.put("language", Locale.getDefault().toString());
            token.put("timezone", TimeZone.getDefault().getID());
            Context c = context;
            if (c != null) {
                token.put("packageName", c.getPackageName());
                String androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Settings.Secure.getString can return null, which is stored as "".
                token.put("androidId", androidId == null ? "" : androidId);
            }
        } catch (Exception e) {
            log("getToken " + e.getMessage());
        }
        log("getToken " + token);
        return token.toString();
    }

    @Override
    public boolean isEvroniaValid(String q16, String q36) {
        return isId(q16, 16) && isId(q36, 36);
    }

    private static boolean isId(String id, int length) {
        // For example, "abc" fails the 16-character check on length alone.
        if (id == null || id.length() != length) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits, such as é, not
            // only a-z, A-Z and 0-9.
            if (!Character.isLetterOrDigit(id.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private void log(String msg) {
        // The observer is copied once, so clearing it concurrently cannot cause a null call.
        IObservableLog observer = logObserver;
        if (logAble && observer != null) {
            observer.onLog(msg);
        }
    }
}
