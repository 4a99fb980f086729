/*
 * Loads the VIP song lists, the songs of one list and the VIP banner ads, and passes each result
 * to a VipSongListView. Every request takes a DataCallback, and its reply is routed to a private
 * handler that picks between showing data, showing empty and showing an error. Song list and song
 * requests keep a cancel handle that onDestroy uses. Each view call is guarded by a null check on
 * getView().
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vipsonglist;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.base.FetchSongLitMusicType;

import ad.AdApi;

import java.util.ArrayList;
import java.util.List;

import ad.AdInfo;

class VipSongListPresenter extends BaseRequestPresenter<VipSongListView> {
    /**
     * Each handle holds only the latest request of its kind, so a new request replaces the
     * previous handle.
     */
    private Cancelable songListCall;
    private Cancelable songsCall;

    private void onAdsLoaded(ApiResponse<List<AdInfo>> response) {

        // A null response, null data or an empty ad list all end in showEmpty instead of showAds.
        if (response == null || response.getData() == null || response.getData().size() <= 0) {
            if (getView() != null) {
                getView().showEmpty();
            }
        } else {
            if (getView() != null) {
                getView().showAds(response.getData());
            }
        }
    }

    private void onSongListLoaded(ApiResponse<KwList<VipSongListInfo>> response) {
        KwList<VipSongListInfo> topList = response.getData();
        // An empty but successful page is reported as error code 3, not as an empty list.
        if (topList.size() == 0) {
            showError(3);
        } else {
            showSongList(topList);
        }
    }


    private void onMusicLoaded(ApiResponse<KwList<Music>> response, VipSongListInfo songList, String reqMusicPsrc) {
        KwList<Music> data = response.getData();
        // No songs means error code 3. Otherwise every Music object is tagged with the caller's
        // psrc, which is written into both psrc and albumArtist, before the view receives it.
        if (data.getCount() == 0) {
            if (getView() != null) {
                getView().showError(3);
            }
        } else {
            List<Music> musicItems = new ArrayList<>();
            Music m;
            List<Music> songs = data.getItems();
            for (int i = 0; i < songs.size(); i++) {
                m = songs.get(i);
                m.psrc = reqMusicPsrc;
                m.albumArtist = reqMusicPsrc;
                musicItems.add(m);
            }
            // The tagged copy replaces the items in the same KwList that is passed to showSongs.
            data.setItems(musicItems);
            if (getView() != null) {
                getView().showSongs(data, songList);
            }
        }
    }

    private void onSongListFetched(ApiResponse response) {
        // Only code 0 counts as success here; any other code is passed to showError unchanged.
        if (response.getCode() == 0) {
            onSongListLoaded(response);
        } else {
            showError(response.getCode());
        }
    }

    public void loadAds() {
        // No cancel handle is kept for this call, so onDestroy does not cancel it.
        AdApi.fetchFocusPicAd(AdType.VIP_BANNER.getValue(), new DataCallback<List<AdInfo>>() {
            @Override
            public void onResult(ApiResponse<List<AdInfo>> response) {
                onAdsLoaded(response);
            }
        });
    }

    public void loadSongs(VipSongListInfo songList, int page, String reqMusicPsrc) {
        // Fetches one page of 30 songs with the Filter type. Failure codes go through mapErrorCode
        // before reaching the view, unlike the song-list path.
        this.songsCall = KwOpenApi.fetchMusicBySongListId(songList.getSongListId(), page, 30, FetchSongLitMusicType.Filter, new DataCallback<KwList<Music>>() {
            public void onResult(ApiResponse<KwList<Music>> response) {
                if (response.isOk()) {
                    onMusicLoaded(response, songList, reqMusicPsrc);
                } else if (getView() != null) {
                    int errorCode = mapErrorCode(response.getCode());
                    getView().showError(errorCode);
                }
            }
        });
    }

    public void showSongList(KwList<VipSongListInfo> topList) {
        if (getView() != null) {
            getView().showSongLists(topList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both handles are cancelled and then cleared, so a second onDestroy does nothing.
        if (this.songListCall != null) {
            this.songListCall.cancel();
            this.songListCall = null;
        }

        if (this.songsCall != null) {
            this.songsCall.cancel();
            this.songsCall = null;
        }
    }

    public void requestSongLists(int page, int pageSize) {
        super.showEmpty();
        // The view is told to show empty before the request starts; the reply then replaces that
        // state through onSongListFetched.
        this.songListCall = KwOpenApi.fetchVipSongList(101L, page, pageSize, songLists -> onSongListFetched(songLists));
    }

}
