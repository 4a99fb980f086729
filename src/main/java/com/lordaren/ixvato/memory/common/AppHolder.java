package com.lordaren.ixvato.memory.common;

import android.app.Application;

public final class AppHolder {

    public static final AppHolder INSTANCE = new AppHolder();

    private static Application application;

    private AppHolder() {
    }

    public final Application getApplication() {
        return application;
    }

    public final void setApplication(Application app) {
        application = app;
    }
}
