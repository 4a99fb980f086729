/*
 * Callbacks through which the presenter hands the screen album lists, one album's tracks, or an
 * error code.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveone;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;

import callbacks.BaseCallback;

interface FiveOneAlbumView extends BaseCallback {
    void showAlbums(KwList<AlbumInfo> items);

    void showMusics(KwList<Music> items, AlbumInfo album);

    void showError(int errorCode);
}
