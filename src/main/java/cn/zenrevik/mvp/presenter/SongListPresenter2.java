/*
 * Loads hot song lists, and the songs of a billboard or a song list, for a song-list detail view.
 * loadHotSongLists and loadSongs start requests through KwOpenApi and keep the returned handles in
 * one field per kind. Their callbacks send failed responses to showError and successful data to
 * handleHotList or handleMusicList, which report an empty result as error 3 or else pass the items
 * to the view. onDestroy cancels the stored handles after the inherited teardown.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.SongListDetailCallback;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.base.FetchSongListType;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.statistics.SourceType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class SongListPresenter2 extends BaseRequestPresenter<SongListDetailCallback> {

    /**
     * Each handle field holds only the latest request of its kind; starting another overwrites it,
     * so onDestroy cancels only that one.
     */
    private Cancelable hotRequest;

    private Cancelable billboardRequest;

    private Cancelable songListRequest;

    /**
     * A null or empty result counts as a failure and reaches the view as error 3, which
     * mapErrorCode passes through unchanged.
     */
    private void handleHotList(KwList<SongListInfo> list) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[813] >> 0) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(list, this, 6505);
            if (sp.isSupported) {
                return;
            }
        }
        if (list == null || list.size() == 0) {
            showError(3);
            return;
        }
        List<SongListInfo> items = list.getItems();
        showSongLists(items);
    }

    /**
     * Before the view gets the songs, the items are tagged with the source type through
     * MusicOperationUtil, with true as the third argument.
     */
    private void handleMusicList(KwList<Music> list, BaseQukuItem label, SourceType sourceType) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[813] >> 3) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{list, label, sourceType}, this, 6508);
            if (sp.isSupported) {
                return;
            }
        }
        // This path expects a non-null list; an empty page is reported as error 3.
        if (list.getCount() == 0) {
            showError(3);
            return;
        }
        if (getView() != null) {
            MusicOperationUtil.applyMusicSource(list.getItems(), sourceType, true);
            getView().onSongsLoaded(list.getItems(), label);
        }
    }

    /**
     * Takes lists from any caller, not only from handleHotList; the list is dropped when no view
     * is attached.
     */
    public void showSongLists(List<SongListInfo> list) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[842] >> 4) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(list, this, 6741);
            if (sp.isSupported) {
                return;
            }
        }
        if (getView() != null)
            getView().onSongListsLoaded(list);
    }

    /**
     * Handles that were never started are null and skipped; the parent's list of requests is
     * cancelled before these three.
     */
    @Override
    public void onDestroy() {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[842] >> 7) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 6744);
            if (sp.isSupported) {
                return;
            }
        }
        super.onDestroy();
        if (hotRequest != null)
            hotRequest.cancel();
        if (billboardRequest != null)
            billboardRequest.cancel();
        if (songListRequest != null)
            songListRequest.cancel();
    }

    public void loadHotSongLists() {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[812] >> 1) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 6498);
            if (sp.isSupported) {
                return;
            }
        }
        // showEmpty calls the view's onRequestStart before the request goes out.
        super.showEmpty();
        // Asks for hot lists with paging arguments 0 and 30; a non-ok response passes its code to
        // showError, so code 1001, for example, reaches the view as 4.
        hotRequest = KwOpenApi.fetchRecommendOrHotSongList(FetchSongListType.Hot, 0, 30, new DataCallback<KwList<SongListInfo>>() {
            @Override
            public void onResult(ApiResponse<KwList<SongListInfo>> response) {
                byte[] sr = SwordSwitches.switches1;
                if (sr != null && (((sr[809] >> 2) & 1) > 0)) {
                    SwordProxyResult sp = SwordProxy.proxyOneArg(response, this, 6475);
                    if (sp.isSupported) {
                        return;
                    }
                }
                if (response.isOk()) {
                    handleHotList(response.getData());
                } else {
                    showError(response.getCode());
                }
            }
        });
    }

    /**
     * Picks the request by the item's runtime type; an item that is neither BillboardInfo nor
     * SongListInfo starts no request, and the view gets no callback.
     */
    public void loadSongs(BaseQukuItem item, int pageIndex, SourceType sourceType) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[812] >> 4) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{item, pageIndex, sourceType}, this, 6501);
            if (sp.isSupported) {
                return;
            }
        }
        if (item instanceof BillboardInfo) {
            // Each page asks for 30 songs at pageIndex; the callback captures item and sourceType,
            // so the view receives the same label that was requested.
            billboardRequest = KwOpenApi.fetchBillbroadMusic((BillboardInfo) item, pageIndex, 30, new DataCallback<KwList<Music>>() {
                @Override
                public void onResult(ApiResponse<KwList<Music>> response) {
                    byte[] sr = SwordSwitches.switches1;
                    if (sr != null && (((sr[809] >> 4) & 1) > 0)) {
                        SwordProxyResult sp = SwordProxy.proxyOneArg(response, this, 6477);
                        if (sp.isSupported) {
                            return;
                        }
                    }
                    if (response.isOk()) {
                        handleMusicList(response.getData(), item, sourceType);
                    } else {
                        showError(response.getCode());
                    }
                }
            });
        } else if (item instanceof SongListInfo) {
            // Song lists are fetched by id with the Filter music type, and their responses are
            // handled the same way as billboard responses.
            songListRequest = KwOpenApi.fetchMusicBySongListId(item.getId(), pageIndex, 30, FetchSongLitMusicType.Filter, new DataCallback<KwList<Music>>() {
                @Override
                public void onResult(ApiResponse<KwList<Music>> response) {
                    byte[] sr = SwordSwitches.switches1;
                    if (sr != null && (((sr[810] >> 1) & 1) > 0)) {
                        SwordProxyResult sp = SwordProxy.proxyOneArg(response, this, 6482);
                        if (sp.isSupported) {
                            return;
                        }
                    }
                    if (response.isOk()) {
                        handleMusicList(response.getData(), item, sourceType);
                    } else {
                        showError(response.getCode());
                    }
                }
            });
        }
    }
}
