package app.music;

import cn.zenrevik.base.bean.Music;

import java.util.List;

/**
 * Source of a music list that can also answer membership queries.
 */
public interface PlaylistProvider {
    boolean containsMusic(Music music);

    /** Whether the song is held in this (cache) list. */
    default boolean hasCache(Music music) {
        return containsMusic(music);
    }

    List<Music> getMusicList();
}
