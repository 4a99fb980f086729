/*
 * Paged song-list callback whose default onSongListLoaded forwards to onListLoaded, so
 * implementers handle only onListLoaded.
 */
package callbacks;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SongListInfo;

public interface SongListPageCallback extends PagedListCallback<SongListInfo> {

    default void onSongListLoaded(KwList<SongListInfo> list) {
        onListLoaded(list);
    }
}
