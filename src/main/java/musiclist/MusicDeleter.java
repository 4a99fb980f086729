/*
 * Contract for removing songs from lists, with or without their local files. deleteLocalMusic
 * simply forwards to the one-argument deleteMusics.
 */
package musiclist;

import cn.zenrevik.base.bean.Music;

import java.util.List;

public interface MusicDeleter {

    boolean deleteMusics(List<Music> list, boolean deleteLocalFile);

    boolean deleteMusics(List<Music> list);

    default boolean deleteLocalMusic(List<Music> list) {
        return deleteMusics(list);
    }

}
