/*
 * canClick keeps, per key, the elapsedRealtime of the last accepted click in one map shared by all
 * callers and locked by the class.
 */
package cn.zenrevik.base.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards a control against repeated taps: under one key, a click counts only when the previous
 * accepted click under that key was at least {@link #INTERVAL_MS} ago.
 */
public final class ClickGuard {

    public static final long INTERVAL_MS = 500;

    private static final Map<String, Long> lastClicks = new HashMap<>();

    private ClickGuard() {
    }

    public static synchronized boolean canClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(key);
        // Refused taps leave the stored time alone: accepted at 1000 ms, a tap at 1400 is refused
        // and one at 1500 passes.
        if (last != null && now - last < INTERVAL_MS) {
            return false;
        }
        lastClicks.put(key, now);
        return true;
    }
}
