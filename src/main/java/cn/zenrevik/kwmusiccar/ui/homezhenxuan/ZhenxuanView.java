/*
 * Callbacks that ZhenxuanPresenter calls for each content block: Hi-Res zones, albums, songs,
 * vinyl albums and VIP song lists. Each block has a loading method, a data method and an error
 * method. The error code is usually passed through mapErrorCode first, and showSongs also receives
 * the album or song-list id.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;

import callbacks.BaseCallback;

import java.util.List;

interface ZhenxuanView extends BaseCallback {

    void showHiResZones(List<HiResZone> hiResZones);

    void showTrackError(int code);

    void showLoading();

    void showAlbums(KwList<AlbumInfo> list);

    void showAlbumLoading();

    void showSongs(List<Music> items, long soureId);

    void showSongLoading();

    void showSongError(int code);

    void showAlbumListError(int code);

    void showVinylAlbums(List<VinylAlbumInfo> data);

    void showVinylError(int code);

    void showVinylLoading();

    void showSongListError(int code);

    void showVipSongLists(KwList<VipSongListInfo> songListInfoList);

    void showSongListLoading();
}
