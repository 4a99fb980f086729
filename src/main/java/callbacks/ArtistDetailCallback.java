/*
 * Receives artist info, page and follow changes, tag data as AlbumInfo2, and loading-state changes
 * for an artist detail view.
 */
package callbacks;

import cn.zenrevik.base.bean.quku.ArtistInfo;

import pay2.AlbumInfo2;

public interface ArtistDetailCallback extends BaseCallback {

    void onArtistInfo(ArtistInfo info);

    void onArtistPageChanged(int page);

    void onFollowChanged(boolean follow);

    void onTagsLoaded(AlbumInfo2 tagInfo);

    void onLoadingChanged(boolean loading);
}
