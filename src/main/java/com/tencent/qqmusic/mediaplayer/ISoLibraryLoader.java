/*
 * Pluggable loader that NativeLibs reaches through AudioPlayerConfigure to load each native
 * library by its bare name.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Finds and loads the player's native libraries (names without "lib" and ".so").
 */
public interface ISoLibraryLoader {
    String findLibPath(String libName);

    boolean load(String libName);
}
