/*
 * Drives a song-list detail screen for a SongListInfoCallback view through three independent
 * KwOpenApi calls. subscribeSongList sends the list id as text together with a type to
 * collectSongList. It reports the Boolean outcome through onRefreshChanged when type is 1, and
 * through onLoadingChanged for any other type. loadCollectStatus fetches the collect state as an
 * AlbumInfo2 and passes it to onTagsLoaded, and loadSongListDetail fetches extra list info for
 * onSongListInfo. The first two methods keep Cancelable handles that onDestroy cancels; the detail
 * fetch keeps none.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.SongListInfoCallback;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.CollectStatusType;
import cn.zenrevik.open.base.Cancelable;
import pay2.AlbumInfo2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongListPresenter extends BaseRequestPresenter<SongListInfoCallback> {

    /**
     * Handle from loadCollectStatus, replaced on each call.
     */
    private Cancelable collectRequest;
    /**
     * Handle from subscribeSongList, replaced on each call.
     */
    private Cancelable subscribeRequest;

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[822] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6579).isSupported) {
            return;
        }
        super.onDestroy();

        // Each handle stays null until its own method has run, hence the two separate checks.
        if (collectRequest != null) {
            collectRequest.cancel();
        }

        if (subscribeRequest != null) {
            subscribeRequest.cancel();
        }
    }

    /**
     * 添加或者取消订阅歌单
     */
    public void subscribeSongList(SongListInfo songListInfo, final int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[822] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songListInfo, type}, this, 6577).isSupported) {
            return;
        }
        // collectSongList takes the id as a String, so it is concatenated into text here.
        String itemId = songListInfo.getId() + "";
        subscribeRequest = KwOpenApi.collectSongList(itemId, type, new DataCallback<Boolean>() {
            @Override
            public void onResult(ApiResponse<Boolean> apiResponse) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[820] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(apiResponse, this, 6567).isSupported) {
                    return;
                }
                // If the view is gone by the time the reply arrives, the result is dropped.
                if (getView() == null) {
                    return;
                }
                // type is final so the anonymous callback can read it. For example, type 1 with
                // data TRUE calls onRefreshChanged(true), while type 0 with a null response calls
                // onLoadingChanged(false).
                if (type == 1) {
                    // A null response, null data and FALSE all map to false; only a non-null TRUE
                    // maps to true. The null check comes first so the Boolean is never unboxed
                    // while null.
                    if (apiResponse != null && apiResponse.getData() != null && apiResponse.getData()) {
                        getView().onRefreshChanged(true);
                    } else {
                        getView().onRefreshChanged(false);
                    }
                } else {
                    if (apiResponse != null && apiResponse.getData() != null && apiResponse.getData()) {
                        getView().onLoadingChanged(true);
                    } else {
                        getView().onLoadingChanged(false);
                    }
                }
            }
        });
    }

    /**
     * Only fetches the collect status and passes it to onTagsLoaded; nothing
     * is changed on the server.
     */
    public void loadCollectStatus(SongListInfo songListInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[821] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(songListInfo, this, 6571).isSupported) {
            return;
        }
        collectRequest = KwOpenApi.fetchCollectStatus(CollectStatusType.SongList, songListInfo.getId(), new DataCallback<AlbumInfo2>() {
            @Override
            public void onResult(ApiResponse<AlbumInfo2> apiResponse) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[819] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(apiResponse, this, 6556).isSupported) {
                    return;
                }
                if (getView() == null) {
                    return;
                }

                // A missing response or payload is ignored without telling the view.
                if (apiResponse == null || apiResponse.getData() == null) {
                    return;
                }

                getView().onTagsLoaded(apiResponse.getData());
            }
        });
    }

    /**
     * 获取歌单更多信息
     */
    public void loadSongListDetail(SongListInfo songListInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[821] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(songListInfo, this, 6573).isSupported) {
            return;
        }
        // No handle is kept for this fetch, so onDestroy cannot cancel it.
        KwOpenApi.fetchSongListMoreInfo(songListInfo.getId(), new DataCallback<SongListInfo>() {
            @Override
            public void onResult(ApiResponse<SongListInfo> apiResponse) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[820] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(apiResponse, this, 6564).isSupported) {
                    return;
                }

                if (getView() == null) {
                    return;
                }

                // As in loadCollectStatus, a null response or payload returns without any error
                // callback.
                if (apiResponse == null || apiResponse.getData() == null) {
                    return;
                }
                getView().onSongListInfo(apiResponse.getData());
            }
        });
    }
}
