/*
 * Callback for a vinyl album detail request, delivering a QukuRequestState, a message and one
 * VinylAlbumDetailInfo.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumDetailInfo;
import cn.zenrevik.mod.quku.QukuRequestState;

public interface VinylAlbumDetailCallback extends OpenCallback {
    void onAlbumDetail(QukuRequestState qukuRequestState, String str, VinylAlbumDetailInfo vinylAlbumDetailInfo);
}
