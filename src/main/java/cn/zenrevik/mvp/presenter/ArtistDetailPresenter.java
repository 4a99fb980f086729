/*
 * Loads an artist's extended info, checks the artist's collect status and sends subscribe or
 * unsubscribe changes, all through asynchronous KwOpenApi calls whose DataCallback results are
 * forwarded to the attached ArtistDetailCallback view. Each request's Cancelable is kept in its
 * own field so onDestroy can cancel whatever is still pending. Every result path checks getView()
 * for null before touching the view, so a result arriving after the view is detached produces no
 * view call.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.base.CollectStatusType;

import callbacks.ArtistDetailCallback;
import pay2.AlbumInfo2;

public class ArtistDetailPresenter extends BaseRequestPresenter<ArtistDetailCallback> {
    private Cancelable artistRequest;
    private Cancelable collectRequest;
    private Cancelable updateCollectRequest;
    private Cancelable followRequest;

    public void loadArtist(long artistId) {
        // Assigning the new Cancelable replaces any earlier one, so onDestroy can only cancel the
        // most recent artist request.
        artistRequest = KwOpenApi.fetchArtistMoreInfo(artistId, new DataCallback<ArtistInfo>() {
            @Override
            public void onResult(ApiResponse<ArtistInfo> response) {
                if (response.isOk()) {
                    showArtist(response);
                } else {
                    // On failure the response's own code is passed to onArtistPageChanged, so the
                    // view decides which page state that code means.
                    showRawError(response.getCode());
                }
            }
        });
    }

    private void showArtist(ApiResponse<ArtistInfo> response) {
        if (getView() != null) {
            getView().onArtistInfo(response.getData());
        } else {
            showRawError(3);
        }
    }

    private void showRawError(int code) {
        if (getView() != null) {
            getView().onArtistPageChanged(code);
        }
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first; each pending call is then cancelled if it was ever
        // started.
        super.onDestroy();
        // Each field is read once into a local before the null check and cancel.
        Cancelable call = artistRequest;
        if (call != null) {
            call.cancel();
        }
        call = collectRequest;
        if (call != null) {
            call.cancel();
        }
        call = updateCollectRequest;
        if (call != null) {
            call.cancel();
        }
        call = followRequest;
        if (call != null) {
            call.cancel();
        }
    }

    public void collectArtist(ArtistInfo info) {
        // The collect status result arrives as AlbumInfo2 and goes to onTagsLoaded; a null
        // response or null data gives no view call at all, so the view gets no signal on failure.
        followRequest = KwOpenApi.fetchCollectStatus(CollectStatusType.Artist, info.getId(), new DataCallback<AlbumInfo2>() {
            @Override
            public void onResult(ApiResponse<AlbumInfo2> response) {
                if (getView() != null) {
                    if (response != null && response.getData() != null) {
                        getView().onTagsLoaded(response.getData());
                    }
                }
            }
        });
    }

    /**
     * action chooses which view method receives the outcome: 1 goes to onFollowChanged, any other
     * value to onLoadingChanged. Either receives true only when the response, its data and the
     * Boolean value are all present and true; for example action 1 with null data reports
     * onFollowChanged(false).
     */
    public void updateArtistCollect(ArtistInfo info, final int action) {
        updateCollectRequest = KwOpenApi.subscribeArtist(info, action, new DataCallback<Boolean>() {
            @Override
            public void onResult(ApiResponse<Boolean> response) {
                if (getView() != null) {
                    // action is declared final so the anonymous callback can capture it.
                    if (action == 1) {
                        if (response != null && response.getData() != null && response.getData()) {
                            getView().onFollowChanged(true);
                        } else {
                            getView().onFollowChanged(false);
                        }
                    } else {
                        if (response != null && response.getData() != null && response.getData()) {
                            getView().onLoadingChanged(true);
                        } else {
                            getView().onLoadingChanged(false);
                        }
                    }
                }
            }
        });
    }
}
