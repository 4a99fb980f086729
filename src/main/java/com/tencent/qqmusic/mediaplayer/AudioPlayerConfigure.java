/*
 * Static process-wide hooks: the library loader, the Logger sink, the native log sink and a
 * tunable wait time. The loader and native log fields are volatile, so later reads on any thread
 * see the last value set.
 */
package com.tencent.qqmusic.mediaplayer;

import cn.zenrevik.p2p.Logger;

/**
 * Process wide settings of the player library: how native libraries are found and loaded, where logs
 * go, and the shortest wait for an audio track to drain.
 */
public class AudioPlayerConfigure {
    private static final String TAG = "AudioPlayerConfigure";

    /**
     * Shortest time (ms) the output waits for queued audio to play out before it is stopped.
     */
    public static int minAudioTrackWaitTimeMs = 100;

    private static final ISoLibraryLoader DEFAULT_LOADER = new ISoLibraryLoader() {
        @Override
        public String findLibPath(String libName) {
            // Only maps the name to the platform file name, for example libfoo.so for foo; no
            // directory is added.
            return System.mapLibraryName(libName);
        }

        @Override
        public boolean load(String libName) {
            try {
                System.loadLibrary(libName);
                return true;
            } catch (Throwable e) {
                Logger.e(TAG, "load " + libName + " failed: " + e);
                return false;
            }
        }
    };

    private static volatile ISoLibraryLoader sSoLibraryLoader = DEFAULT_LOADER;
    private static volatile ILog sNativeLog;

    public static void setSoLibraryLoader(ISoLibraryLoader loader) {
        // Null restores the built-in loader, so getSoLibraryLoader never returns null.
        sSoLibraryLoader = loader != null ? loader : DEFAULT_LOADER;
    }

    public static ISoLibraryLoader getSoLibraryLoader() {
        return sSoLibraryLoader;
    }

    public static void setLog(ILog log) {
        Logger.setLog(log);
    }

    /**
     * Log sink for the native decoders; null turns their logging off.
     */
    public static void enableNativeLog(ILog log) {
        sNativeLog = log;
    }

    public static ILog getNativeLog() {
        return sNativeLog;
    }
}
