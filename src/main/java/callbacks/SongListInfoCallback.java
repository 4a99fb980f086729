/*
 * Receives song list info, tag data as AlbumInfo2, and loading-state and refresh-state changes as
 * booleans.
 */
package callbacks;

import cn.zenrevik.base.bean.quku.SongListInfo;

import pay2.AlbumInfo2;

public interface SongListInfoCallback extends BaseCallback {

    void onLoadingChanged(boolean loading);

    void onSongListInfo(SongListInfo info);

    void onRefreshChanged(boolean favorite);

    void onTagsLoaded(AlbumInfo2 tagInfo);
}
