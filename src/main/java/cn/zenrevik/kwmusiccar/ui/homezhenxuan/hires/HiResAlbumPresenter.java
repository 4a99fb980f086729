/*
 * Loads the data for the hi-res pages through KwOpenApi and passes the results to a
 * HiResAlbumView. loadZoneList feeds handleZoneResult, and loadAlbumList and loadSongList each
 * fetch a page of 30 tracks that, on success, are marked with the caller's SourceType and passed
 * to showSongs. The Cancelable returned by each request goes into pendingRequests, and onDestroy
 * cancels them. Every result path checks getView() before using it, so a response that arrives
 * after the view is gone is dropped. Each method and callback first runs a switch-bit guard and
 * returns early when the proxy reports the call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.statistics.SourceType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HiResAlbumPresenter extends BaseRequestPresenter<HiResAlbumView> {
    /**
     * Holds the handle of each request started here so onDestroy can cancel any that are still in
     * flight. Entries are removed only in onDestroy, so the list grows by one per load call until
     * then.
     */
    private final List<Cancelable> pendingRequests = new ArrayList<>();

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[487] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3904).isSupported) {
            return;
        }
        super.onDestroy();
        // The iterator's own remove is used so that entries can be dropped while the loop walks
        // the list without a ConcurrentModificationException. A null handle is skipped and stays
        // in the list.
        for (Iterator<Cancelable> iterator = pendingRequests.iterator(); iterator.hasNext(); ) {
            Cancelable cancelable = iterator.next();
            if (cancelable != null) {
                cancelable.cancel();
                iterator.remove();
            }
        }
    }


    public void loadZoneList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[486] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3895).isSupported) {
            return;
        }

        // Without a view there is nothing to show the loading state on, so no request is started.
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        Cancelable cancelable = KwOpenApi.fetchHiResZone(response -> {
            handleZoneResult(response);
        });
        pendingRequests.add(cancelable);
    }

    public void loadAlbumList(long albumId, final int page, final SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[487] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{albumId, page, sourceType}, this, 3900).isSupported) {
            return;
        }
        // The album endpoint takes an AlbumInfo, so only its id is filled in, as a decimal string:
        // albumId 1024 becomes "1024".
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setId(String.valueOf(albumId));
        // Unlike loadZoneList, this method neither checks the view nor calls showLoading before
        // the request goes out.
        Cancelable cancelable = KwOpenApi.fetchAlbumMusic(albumInfo, page, 30,
                response -> {
                    handleAlbumResult(sourceType, albumId, response);
                });
        pendingRequests.add(cancelable);
    }

    public void loadSongList(final long albumId, final int page, final SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[487] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{albumId, page, sourceType}, this, 3898).isSupported) {
            return;
        }
        // Fetches the song list with this id as a page of 30 tracks. The result is handled inline
        // here, with the same steps as handleAlbumResult.
        Cancelable cancelable = KwOpenApi.fetchMusicBySongListId(albumId, page, 30, FetchSongLitMusicType.Filter, new DataCallback<KwList<Music>>() {

            @Override
            public void onResult(ApiResponse<KwList<Music>> apiResponse) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[484] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(apiResponse, this, 3879).isSupported) {
                    return;
                }
                if (getView() == null) {
                    return;
                }
                if (apiResponse.isOk()) {
                    KwList<Music> data = apiResponse.getData();
                    // A successful response with no tracks is reported as error 3, not shown as an
                    // empty list.
                    if (data == null || data.size() == 0) {
                        getView().showError(3);
                        return;
                    }
                    MusicOperationUtil.applyMusicSource(data.getItems(), sourceType, true);
                    getView().showSongs(data.getItems(), albumId);
                } else {
                    getView().showError(mapErrorCode(apiResponse.getCode()));
                }
            }
        });
        pendingRequests.add(cancelable);
    }

    /**
     * The response is a raw ApiResponse, so the data is cast unchecked to a zone list. A null data
     * list on code 0 is reported as empty.
     */
    private void handleZoneResult(ApiResponse response2) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[488] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(response2, this, 3907).isSupported) {
            return;
        }
        if (getView() == null) {
            return;
        }
        // Success is tested here as code 0, while the two track paths use isOk().
        if (response2.getCode() == 0) {
            List<HiResZone> list = (List<HiResZone>)response2.getData();
            if (list == null || list.size() == 0) {
                getView().showZoneError(mapErrorCode(3));
                return;
            }
            getView().showZones(list);
        } else {
            getView().showZoneError(mapErrorCode(response2.getCode()));
        }
    }

    /**
     * Handles an album page the same way loadSongList's callback does. The result is dropped when
     * there is no view, a null or empty page becomes error 3, and otherwise the tracks get
     * sourceType and are shown with albumId as the playId.
     */
    private void handleAlbumResult(SourceType sourceType, long albumId, ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[488] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{sourceType, albumId, response}, this, 3905).isSupported) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (response.isOk()) {
            KwList<Music> data =  (KwList<Music>)response.getData();
            if (data == null || data.size() == 0) {
                getView().showError(3);
                return;
            }
            MusicOperationUtil.applyMusicSource(data.getItems(), sourceType, true);
            getView().showSongs(data.getItems(), albumId);
        } else {
            getView().showError(mapErrorCode(response.getCode()));
        }
    }
}
