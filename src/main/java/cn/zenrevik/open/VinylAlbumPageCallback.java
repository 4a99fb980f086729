/*
 * Has the same arguments as VinylAlbumListCallback but delivers them through its own onAlbumPage
 * method, so the two are separate types.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.mod.quku.QukuRequestState;

import java.util.List;

public interface VinylAlbumPageCallback extends OpenCallback {
    void onAlbumPage(QukuRequestState qukuRequestState, String str, List<VinylAlbumInfo> list);
}
