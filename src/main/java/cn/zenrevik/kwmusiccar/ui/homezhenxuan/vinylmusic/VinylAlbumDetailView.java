/*
 * Declares what the vinyl album detail screen must do: show the album detail, reflect its
 * collected state, and play a track at a position.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinylmusic;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumDetailInfo;

import callbacks.BaseCallback;

interface VinylAlbumDetailView extends BaseCallback {
    void showAlbumDetail(VinylAlbumDetailInfo detail);
    void setCollected(boolean isCollected);
    void playAtPosition(int position);
}
