/*
 * Display contract that VipSongListPresenter calls with song lists, the songs of a chosen list,
 * banner ads, empty states and numeric error codes.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vipsonglist;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;

import callbacks.BaseCallback;

import java.util.List;

import ad.AdInfo;

interface VipSongListView extends BaseCallback {

    void showSongs(KwList<Music> data, VipSongListInfo selectedSongList);

    void showSongLists(KwList<VipSongListInfo> topList);

    void showEmpty();

    void showError(int code);

    void showAds(List<AdInfo> data);
}
