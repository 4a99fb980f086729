/*
 * Lets an implementation supply only registerListeners, since the inherited init gets a default
 * that calls it.
 */
package cn.zenrevik.mod.lyric;

/**
 * The lyrics module: fetches the lyrics of what is playing and hands them to the lyrics views.
 */
public interface LyricsManager extends LyricsDownloadListener {
    void registerListeners();

    /**
     * Starting the module registers its player listeners.
     */
    @Override
    default void init() {
        registerListeners();
    }
}
