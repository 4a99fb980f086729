/*
 * Callback delivering a QukuRequestState, a message and a list of VinylAlbumInfo entries for an
 * album list.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.mod.quku.QukuRequestState;

import java.util.List;

public interface VinylAlbumListCallback extends OpenCallback {
    void onAlbumList(QukuRequestState qukuRequestState, String str, List<VinylAlbumInfo> list);
}
