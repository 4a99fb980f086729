/*
 * Request callback that receives a loaded list of SongListInfo entries.
 */
package callbacks;

import cn.zenrevik.base.bean.quku.SongListInfo;

import java.util.List;

public interface SongListCallback extends BaseCallback {

    void onSongListLoaded(List<SongListInfo> list);
}
