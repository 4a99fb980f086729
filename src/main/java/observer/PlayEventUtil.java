/*
 * Keeps one process-wide Music reference in a static field: dispatchMusic writes it and
 * getLastReadyMusic reads it.
 */
package observer;

import cn.zenrevik.base.bean.Music;

/**
 * Keeps the track that a playback listener last reported ready, for code that asks for it after the event.
 */
public final class PlayEventUtil {

    /**
     * Volatile, so a read on another thread sees the latest write; null until first set.
     */
    private static volatile Music lastReadyMusic;

    private PlayEventUtil() {
    }

    public static void dispatchMusic(PlayEventListener listener, Music music) {
        // Null input is ignored, so the last non-null track stays.
        if (music != null) {
            lastReadyMusic = music;
        }
    }

    public static Music getLastReadyMusic() {
        // Returns null until a non-null track has been dispatched.
        return lastReadyMusic;
    }
}
