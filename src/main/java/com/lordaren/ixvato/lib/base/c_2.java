package com.lordaren.ixvato.lib.base;

import android.app.Application;

/**
 * Short entry to {@link IxvaTo} used by the crash monitor: install (a), id setters (c to g), the started instance
 * (i, whose h starts the plugins) and a builder (b_2).
 */
public final class c_2 {

    private final IxvaTo ixvaTo;

    private c_2(IxvaTo ixvaTo) {
        this.ixvaTo = ixvaTo;
    }

    /**
     * Installs {@code ixvaTo} (the first one installed is kept).
     */
    public static IxvaTo a(IxvaTo ixvaTo) {
        return IxvaTo.init(ixvaTo);
    }

    public static void c(String appVersion) {
        IxvaTo.setAppVersion(appVersion);
    }

    public static void d(String deviceId) {
        IxvaTo.setDeviceId(deviceId);
    }

    public static void e(String openId) {
        IxvaTo.setOpenId(openId);
    }

    public static void f(String channel) {
        IxvaTo.setChannel(channel);
    }

    public static void g(String userId) {
        IxvaTo.setUserId(userId);
    }

    /**
     * The installed instance; throws until {@link #a} has run.
     */
    public static c_2 i() {
        return new c_2(IxvaTo.getInstance());
    }

    /**
     * Starts the plugins of this instance.
     */
    public void h() {
        ixvaTo.startPlugins();
    }

    public static class b_2 {
        private final IxvaTo.Builder builder;

        public b_2(Application application, String appId) {
            builder = new IxvaTo.Builder(application, appId);
        }

        /**
         * Adds the memory monitoring plugin.
         */
        public b_2 a(com.lordaren.ixvato.memory.e_2 memory) {
            builder.addPlugin(memory.getPlugin());
            return this;
        }

        public IxvaTo b() {
            return builder.build();
        }
    }
}
