/*
 * Second start step of the crash report SDK. init ignores the context it is given and only calls
 * ReportSdk.startAnrWatchdog.
 */
package sdkinit;

import android.content.Context;

import crashreport.ReportSdk;

/**
 * Second step of the crash report SDK start, run after {@link ReportSdk#init}: starts the main-thread watchdog
 * (when the SDK is enabled and hang reports are on).
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Context context) {
        ReportSdk.startAnrWatchdog();
    }
}
