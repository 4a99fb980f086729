/*
 * Receives the songs of a list together with its BaseQukuItem, and separately a list of
 * SongListInfo entries.
 */
package callbacks;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;

import java.util.List;

public interface SongListDetailCallback extends BaseCallback {

    void onSongsLoaded(List<Music> songList, BaseQukuItem item);

    void onSongListsLoaded(List<SongListInfo> list);
}
