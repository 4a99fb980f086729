/*
 * Looks up the BaseKuwoApp singleton on each call and returns null while no instance exists, so
 * callers must check it.
 */
package app;

import android.content.Context;

import cn.zenrevik.base.BaseKuwoApp;

/**
 * The application context, for code that has none at hand.
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        BaseKuwoApp app = BaseKuwoApp.getInstance();
        return app == null ? null : app.getApplication();
    }
}
