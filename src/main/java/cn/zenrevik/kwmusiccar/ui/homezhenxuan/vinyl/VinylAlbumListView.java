/*
 * Declares the callback contract a vinyl album list screen implements so its presenter can hand it
 * a loaded album list.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinyl;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;

import callbacks.BaseCallback;

import java.util.List;

interface VinylAlbumListView extends BaseCallback {
    void showAlbums(List<VinylAlbumInfo> albums);
}
