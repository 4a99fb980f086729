/*
 * Receives the results of an album detail load: count, favorite, subscribe and page changes, album
 * info, tag data, and the album list with its pay info.
 */
package callbacks;

import cn.zenrevik.base.bean.quku.AlbumInfo;

import java.util.List;

import pay2.AlbumInfo2;
import pay2.AlbumPayInfo;

public interface AlbumDetailCallback extends BaseCallback {

    void onCountChanged(int count);

    void onFavoriteChanged(boolean favorite);

    void onAlbumInfo(AlbumInfo info);

    void onPageChanged(int page);

    void onTagsLoaded(AlbumInfo2 tagInfo);

    void onSubscribeChanged(boolean subscribed);

    void onAlbumListLoaded(AlbumPayInfo payInfo, List<AlbumInfo> albumList);
}
