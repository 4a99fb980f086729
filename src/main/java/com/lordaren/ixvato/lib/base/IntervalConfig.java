/*
 * Keeps one process-wide interval in milliseconds, starting at 5400; the value is a static field,
 * so every caller going through INSTANCE reads and changes the same number.
 */
package com.lordaren.ixvato.lib.base;

public final class IntervalConfig {
    public static final IntervalConfig INSTANCE;
    private static int intervalMs;

    public final int getIntervalMs() {
        return intervalMs;
    }

    public final void setIntervalMs(int value) {
        intervalMs = value;
    }

    private IntervalConfig() {
    }

    static {
        IntervalConfig config = new IntervalConfig();
        INSTANCE = config;
        intervalMs = 5400;
    }
}
