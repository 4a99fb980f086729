/*
 * Names are lower case and carry no dot.
 */
package cn.zenrevik.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The extensions of the audio files the local player opens (the same set FileUtils keeps when it
 * filters a folder), added to the scan's default formats.
 */
public class FileExtensionProvider {
    private static final String[] PLAYABLE = {"mp3", "wma", "ape", "aac", "flac", "ogg", "m4a"};

    public static List<String> getExtensions() {
        // A new modifiable list on each call, so a caller can add formats without touching
        // PLAYABLE.
        return new ArrayList<>(Arrays.asList(PLAYABLE));
    }
}
