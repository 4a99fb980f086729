/*
 * Records, once per process, the elapsed-realtime moment of the first init together with a name
 * and key, and logs it. Later calls return without changing anything.
 */
package startup;

import android.os.SystemClock;
import android.util.Log;

/**
 * Runs once when the application class is loaded, before any component: records when the process
 * started and under which name and key.
 */
public final class StartupHook {

    private static final String TAG = "StartupHook";

    /**
     * volatile makes the flag's write visible to other threads, and the synchronized init guards
     * the other fields.
     */
    private static volatile boolean initialized = false;
    private static long loadTime;
    private static String name;
    private static String key;

    private StartupHook() {
    }

    public static synchronized void init(String hookName, String hookKey) {
        // Repeat calls with different arguments are ignored, so the first name and key stay.
        if (initialized) {
            return;
        }
        initialized = true;
        // elapsedRealtime counts from boot, including deep sleep, so it does not move when the
        // wall clock is changed.
        loadTime = SystemClock.elapsedRealtime();
        name = hookName;
        key = hookKey;
        Log.i(TAG, "init at " + loadTime);
    }
}
