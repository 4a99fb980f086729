/*
 * Asks BaseKuwoApp.isDebugMode on every call, so the answer is never cached here.
 */
package app.net.sign;

import cn.zenrevik.base.BaseKuwoApp;

/**
 * Whether the network code writes its verbose debug logs: only in a debug build of the app.
 */
public final class DebugGate {

    private DebugGate() {
    }

    public static boolean isDebug() {
        return BaseKuwoApp.isDebugMode();
    }
}
