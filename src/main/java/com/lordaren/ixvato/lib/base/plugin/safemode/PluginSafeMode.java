/*
 * Keeps per-plugin markers in a private SharedPreferences file, under the plugin key plus _start,
 * _finish and _unfinished. recordStart and recordFinish must bracket one start with the same
 * startTime, and isInSafeMode reads the count and the last start. Until ProcessUILifecycleOwner
 * has an application, every method does nothing and isInSafeMode returns false.
 */
package com.lordaren.ixvato.lib.base.plugin.safemode;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordaren.ixvato.lib.base.lifecycle.ProcessUILifecycleOwner;

/**
 * Keeps a plugin that keeps failing to start from starting again. Each start is recorded before the plugin's init
 * and matched after its enable; a start left unmatched means the plugin threw or the process died meanwhile. After
 * {@link #MAX_UNFINISHED} unmatched starts in a row the plugin is in safe mode for {@link #SAFE_MODE_MS}; a finished
 * start clears its count.
 */
public final class PluginSafeMode {

    public static final PluginSafeMode INSTANCE = new PluginSafeMode();

    private static final String PREFS = "ixvato_plugin_safe_mode";
    private static final int MAX_UNFINISHED = 2;
    private static final long SAFE_MODE_MS = 24 * 60 * 60 * 1000L;

    private PluginSafeMode() {
    }

    private SharedPreferences prefs() {
        Context app = ProcessUILifecycleOwner.INSTANCE.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized boolean isInSafeMode(String key) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return false;
        }
        int unfinished = sp.getInt(key + "_unfinished", 0);
        long lastStart = sp.getLong(key + "_start", 0L);
        // Example with starts t1, t2 and t3 and no finish: t1 finds start 0 equal to finish 0 and
        // stores 0, t2 stores 1 and t3 stores 2, so this returns true until 24 hours after t3.
        return unfinished >= MAX_UNFINISHED && System.currentTimeMillis() - lastStart < SAFE_MODE_MS;
    }

    /**
     * Records that {@code key} is starting; an earlier start still unmatched counts as a failure.
     */
    public synchronized void recordStart(String key, long startTime) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        int unfinished = sp.getInt(key + "_unfinished", 0);
        if (sp.getLong(key + "_start", 0L) != sp.getLong(key + "_finish", 0L)) {
            unfinished++;
        } else {
            // A matched earlier start resets the count to 0.
            unfinished = 0;
        }
        // commit writes synchronously, so the marker is stored before the plugin code runs and
        // outlasts a process death during it.
        sp.edit().putLong(key + "_start", startTime).putInt(key + "_unfinished", unfinished).commit();
    }

    /**
     * Matches the start recorded with the same {@code startTime}.
     */
    public synchronized void recordFinish(String key, long startTime) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        sp.edit().putLong(key + "_finish", startTime).putInt(key + "_unfinished", 0).commit();
    }
}
