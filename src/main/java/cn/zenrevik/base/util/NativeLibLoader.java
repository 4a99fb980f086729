/*
 * Caches the outcome of System.loadLibrary for each short name in two sets guarded by the class
 * lock, so each name is tried at most once per process. load is an alias, and isLoaded only reads
 * the cache without trying to load.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.log.KwLogManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads a native library once by its short name ("p2p" for libp2p.so) and reports whether it is
 * loaded. A library that cannot load (missing, wrong ABI, or no native support at all) is
 * reported as not loaded, and callers take their fallbacks.
 */
public class NativeLibLoader {
    private static final String TAG = "NativeLibLoader";
    private static final Set<String> loaded = new HashSet<>();
    private static final Set<String> failed = new HashSet<>();

    public static synchronized boolean loadLibrary(String libName) {
        if (loaded.contains(libName)) {
            return true;
        }
        if (failed.contains(libName)) {
            return false;
        }
        try {
            System.loadLibrary(libName);
            loaded.add(libName);
            return true;
        } catch (Throwable e) {
            failed.add(libName);
            KwLogManager.error(TAG, "loadLibrary " + libName + " failed: " + e);
            return false;
        }
    }

    public static boolean load(String libName) {
        return loadLibrary(libName);
    }

    public static synchronized boolean isLoaded(String libName) {
        return loaded.contains(libName);
    }
}
