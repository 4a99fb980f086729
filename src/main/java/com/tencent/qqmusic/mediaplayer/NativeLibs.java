/*
 * Named handles for the player's native libraries, whose loaded state lives in one static map that
 * can be read from any thread. load() consults that map before it asks the configured loader, and
 * it records only successful loads.
 */
package com.tencent.qqmusic.mediaplayer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The native libraries of the player, loaded through {@link AudioPlayerConfigure#getSoLibraryLoader()}.
 * A library is loaded at most once; a failed load is tried again on the next request.
 */
public class NativeLibs {
    public static final NativeLibs audioCommon = new NativeLibs("audio_common");
    public static final NativeLibs decoder = new NativeLibs("decoder");
    public static final NativeLibs extraMp4Parser = new NativeLibs("extra_mp4_parser");
    public static final NativeLibs extraDecoderJni = new NativeLibs("extra_decoder_jni");
    public static final NativeLibs QmNativeDataSource = new NativeLibs("QmNativeDataSource");

    /**
     * Keyed by name rather than by instance, so separate NativeLibs objects with the same name
     * share loaded state; only TRUE is ever stored.
     */
    private static final ConcurrentHashMap<String, Boolean> LOADED = new ConcurrentHashMap<>();

    private final String name;

    public NativeLibs(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean load() {
        if (Boolean.TRUE.equals(LOADED.get(name))) {
            return true;
        }
        boolean ok = AudioPlayerConfigure.getSoLibraryLoader().load(name);
        if (ok) {
            LOADED.put(name, Boolean.TRUE);
        }
        return ok;
    }

    public boolean isLoaded() {
        return Boolean.TRUE.equals(LOADED.get(name));
    }

    /**
     * Loads every library in order and stops at the first failure.
     */
    public static boolean loadAll(NativeLibs... libs) {
        // A null array counts as success, but a null element counts as a failure, and the
        // libraries before the failing one stay loaded.
        if (libs == null) {
            return true;
        }
        for (NativeLibs lib : libs) {
            if (lib == null || !lib.load()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
