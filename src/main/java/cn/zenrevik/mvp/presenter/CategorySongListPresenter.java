/*
 * Pages through the song lists filed under a category tag for a SongListCallback view.
 * loadSongLists passes the tag id, index and count to KwOpenApi.fetchSongListByTag. A successful
 * reply's items go to handleSongLists, which reports showError(3) for an empty page and otherwise
 * hands them to onSongListLoaded through showSongLists. A failed reply forwards its response code
 * to showError instead. onDestroy cancels the most recent request.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.SongListCallback;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CategorySongListPresenter extends BaseRequestPresenter<SongListCallback> {

    /**
     * A second loadSongLists call replaces this handle, so onDestroy cancels only the newest
     * fetch.
     */
    private Cancelable request;

    /**
     * tag must be non-null, as its id is read before the request. index and count are passed
     * through unchanged.
     */
    public void loadSongLists(CategoryListInfo tag, int index, int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[821] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, index, count}, this, 6574).isSupported) {
            return;
        }
        super.showEmpty();

        request = KwOpenApi.fetchSongListByTag(tag.getId(), index, count, new DataCallback<KwList<SongListInfo>>() {
            @Override
            public void onResult(ApiResponse<KwList<SongListInfo>> apiResponse) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[821] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(apiResponse, this, 6569).isSupported) {
                    return;
                }
                // Only the ok branch reads getData. handleSongLists calls size() on the items with
                // no null check, so a successful reply must carry a non-null KwList whose items
                // are non-null.
                if (apiResponse.isOk()) {
                    KwList<SongListInfo> response = apiResponse.getData();
                    handleSongLists(response.getItems());
                } else {
                    // On failure the server's response code is passed on as-is, rather than the
                    // fixed code used for an empty page.
                    showError(apiResponse.getCode());
                }
            }
        });
    }

    private void handleSongLists(List<SongListInfo> songLists) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[822] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(songLists, this, 6578).isSupported) {
            return;
        }
        // An empty page reports code 3 through showError rather than calling onSongListLoaded with
        // nothing in it.
        if (songLists.size() == 0) {
            showError(3);
            return;
        }

        showSongLists(songLists);
    }

    public void showSongLists(List<SongListInfo> songLists) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[822] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(songLists, this, 6581).isSupported) {
            return;
        }
        // If the view has been detached or collected, the list is dropped.
        if (getView() != null) {
            getView().onSongListLoaded(songLists);
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[823] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6585).isSupported) {
            return;
        }
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

}
