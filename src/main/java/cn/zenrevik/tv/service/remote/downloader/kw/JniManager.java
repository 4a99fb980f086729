/*
 * Loads the two native libraries the first time the class is used and declares native methods
 * whose bodies come from those libraries. Callers should check isLoaded before calling any native
 * method, because a load that fails leaves those methods unbound.
 */
package cn.zenrevik.tv.service.remote.downloader.kw;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.NativeLibLoader;

public class JniManager {
    static {
        KwLogManager.infoPlain("kuwolog", "JniManager p2p 2496p2p " + "tvdecode");
        // kwekey is loaded before p2p. isLoaded checks only p2p, so it does not tell whether
        // kwekey loaded.
        NativeLibLoader.loadLibrary("kwekey");
        NativeLibLoader.loadLibrary("p2p");
    }

    /** Whether the libraries loaded (the class's first use loads them, in their order). */
    public static boolean isLoaded() {
        return NativeLibLoader.isLoaded("p2p");
    }

    public static native String kwRidToUrl(String str);

    public static native String kwRidToUrlProxy(String str, String str2, int i);

    public static native int kwInit(String str, String str2, String str3, String str4, String str5);

    public static native int kwInitProxy(String str, String str2, String str3, String str4, String str5, String str6, int i);

    public static native void kwunInit(String str, String str2, String str3);
}
