/*
 * A process-wide singleton that remembers, per key, when a call was last let through; isAllowed is
 * synchronized so concurrent callers see one timeline per key.
 */
package cn.zenrevik.base.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字限制频率：同一名字在间隔内只放行第一次。
 */
public class RateLimiter {

    private static final RateLimiter INSTANCE = new RateLimiter();

    private final Map<String, Long> lastAllowed = new HashMap<>();

    public static RateLimiter getInstance() {
        return INSTANCE;
    }

    /**
     * @param intervalMs 间隔，毫秒
     * @return 距上次放行已过 intervalMs（或从未放行）时为 true，并记下这次
     */
    public synchronized boolean isAllowed(String key, long intervalMs) {
        // elapsedRealtime is monotonic, so changing the wall clock cannot reopen or block a key.
        long now = SystemClock.elapsedRealtime();
        Long last = lastAllowed.get(key);
        // Denied calls leave the stored time alone. With intervalMs 1000, calls at 0, 400 and 1000
        // ms give true, false, true; an intervalMs of 0 or less always allows.
        if (last != null && now - last < intervalMs) {
            return false;
        }
        lastAllowed.put(key, now);
        return true;
    }
}
