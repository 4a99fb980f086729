/*
 * Eager singleton whose synchronized init accepts only the first non-null context and keeps its
 * application context, so an Activity passed in is not retained.
 */
package app.audio.effect2;

import android.content.Context;

import cn.zenrevik.base.log.KwLogManager;

/**
 * Push messages of the main process. The head unit offers no push channel, so init only keeps the
 * application context and marks the manager as started.
 */
public final class PushManager {

    public static final PushManager INSTANCE = new PushManager();

    private static final String TAG = "PushManager";

    private Context context;
    private boolean initialized = false;

    private PushManager() {
    }

    public synchronized void init(Context appContext) {
        // Later calls and null contexts return at once, so repeated init from several places is
        // harmless.
        if (initialized || appContext == null) {
            return;
        }
        context = appContext.getApplicationContext();
        initialized = true;
        KwLogManager.infoPlain(TAG, "init");
    }

    public boolean isInitialized() {
        return initialized;
    }
}
