/*
 * Keeps one lazily created shared SdkManager behind a synchronized getInstance; the Context passed
 * on later calls is ignored once the instance exists.
 */
package app.runtime;

import android.content.Context;

public class SdkManager implements PlayerController {

    static SdkManager instance;

    public static synchronized SdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new SdkManager(context);
        }
        return instance;
    }

    protected SdkManager(Context context) {

    }

    public synchronized void report(String action) {
        // Intentionally empty.
    }



}
