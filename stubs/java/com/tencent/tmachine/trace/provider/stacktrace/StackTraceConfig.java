/*
 * Stand-in for Tencent tmachine's stack trace provider config (the SDK is not served): holds the interval at which
 * the main thread's stack is sampled while a trace runs. Only the members the app calls.
 */
package com.tencent.tmachine.trace.provider.stacktrace;

public class StackTraceConfig {

    private long traceInterval = 50L;

    /**
     * @param traceInterval sampling interval in milliseconds
     */
    public StackTraceConfig setTraceInterval(long traceInterval) {
        this.traceInterval = traceInterval;
        return this;
    }

    public long getTraceInterval() {
        return traceInterval;
    }
}
