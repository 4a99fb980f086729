/*
 * Maps a numeric type code to an ArtistTypeV2 constant, requests a page of artists of that type
 * for a keyword, and shows the list or reports an error. The single stored request is cancelled in
 * onDestroy after the base teardown.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.ArtistTypeV2;
import cn.zenrevik.open.base.Cancelable;

import callbacks.ArtistListCallback;

public class ArtistListPresenter2 extends BaseRequestPresenter<ArtistListCallback> {
    private Cancelable request;

    public void searchArtists(int type, String keyword, int page, int size) {
        // The base presenter's empty state is set before the request goes out.
        super.showEmpty();
        // If no constant's code equals type, artistType stays null and null is passed to
        // fetchArtistByType.
        ArtistTypeV2 artistType = null;
        // Linear scan over all constants; the first one whose code matches wins.
        for (ArtistTypeV2 item : ArtistTypeV2.values()) {
            if (item.getCode() == type) {
                artistType = item;
                break;
            }
        }

        // 关键字为“热”时传 null
        if ("热".equals(keyword)) {
            keyword = null;
        }

        // A new search overwrites the stored request, so only the latest one is cancelled on
        // destroy.
        request = KwOpenApi.fetchArtistByType(artistType, keyword, page, size, new DataCallback<KwList<ArtistInfo>>() {
            @Override
            public void onResult(ApiResponse<KwList<ArtistInfo>> response) {
                if (response.isOk()) {
                    KwList<ArtistInfo> artistInfos = response.getData();
                    handleArtists(artistInfos);
                } else {
                    // The server's error code is passed straight to showError.
                    showError(response.getCode());
                }
            }
        });
    }

    private void handleArtists(KwList<ArtistInfo> artistInfos) {
        // A successful response with a zero count is reported as error code 3 instead of showing
        // an empty list.
        if (artistInfos.getCount() == 0) {
            showError(3);
        } else {
            showArtists(artistInfos);
        }
    }

    private void showArtists(KwList<ArtistInfo> artistInfos) {
        if (getView() != null) {
            getView().onListLoaded(artistInfos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }
}
