/*
 * Callbacks the music-library presenter uses to hand results to its screen. showHomeData fires
 * once all three home results are present. Separate show and error pairs cover song-list tracks,
 * billboard tracks (showMusicList), digital albums and album tracks. showAds or showAdEmpty
 * reports the outcome for each ad type, and every error callback receives the response code or 3
 * for an empty list.
 */
package cn.zenrevik.kwmusiccar.ui.musiclib;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.base.bean.quku.BillboardInfoV2;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.commercialization.AdType;

import callbacks.BaseCallback;

import ad.AdInfo;

import java.util.List;

interface MusicLibView extends BaseCallback {
    void showHomeData(List<KwList<CategoryListInfo>> categories, List<BillboardInfoV2> billboards, KwList<ArtistCategoryInfo> artists);
    void showDigitalAlbums(List<AlbumInfo> result);
    void showSongListMusic(KwList<Music> result);
    void showMusicList(KwList<Music> result);
    void onDigitalAlbumError(int errorCode);
    void showAdEmpty(AdType adType);
    void showAds(List<AdInfo> list, AdType adType);
    void onMusicListError(int errorCode);
    void onSongListError(int errorCode);
    void showAlbumMusic(KwList<Music> result);
    void onAlbumMusicError(int errorCode);
}
