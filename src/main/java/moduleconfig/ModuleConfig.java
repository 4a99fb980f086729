/*
 * Holds the application Context for static access: init stores it and getAppContext returns it,
 * which stays null until init has run without the proxy taking over.
 */
package moduleconfig;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ModuleConfig {
    private static final String TAG = "a";
    private static Context appContext;

    public ModuleConfig() {
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context applicationContext) {
        // Hot-patch hook: a proxy may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy is consulted only when the switch array exists and bit 1 of entry 969 is set.
        if (switches1 != null && (switches1[969] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(applicationContext, null, 7754).isSupported) {
            return;
        }
        Log.i(TAG, "ModuleConfig init");
        appContext = applicationContext;
        // The no-arg Handler constructor needs a Looper on the calling thread, so init must run on
        // such a thread, for example the main thread.
        new Handler();
    }
}
