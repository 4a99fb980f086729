/*
 * Loads radio albums and the tracks of one album through KwOpenApi and reports the results to the
 * attached RadioAudioView. loadAlbums requests a batch of 30 albums. handleAlbumResponse sends
 * non-zero codes to the base error handling and passes success on to handleAlbumList, which
 * reports an empty list as failure code 3. loadAlbumMusic handles its response inline, turning an
 * empty track list into showError(3) and other failures into a mapped error code. Every view call
 * is guarded by a null check, so a response that arrives with no view attached is dropped.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radioaudio;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

class RadioAudioPresenter extends BaseRequestPresenter<RadioAudioView> {


    private void handleAlbumList(ApiResponse<List<AlbumInfo>> response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[420] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 3364).isSupported) {
            return;
        }
        // An empty list is reported as a failed request rather than shown, so the view never
        // receives an empty album list.
        List<AlbumInfo> data = response.getData();
        if (data.size() == 0) {
            // 3: empty result
            if (getView() != null) {
                getView().onRequestFailed(3);
            }
            return;
        }
        if (getView() != null) {
            getView().showAlbums(data);
        }
    }

    /**
     * Code 0 means success. Any other code goes to the base presenter's showError unchanged,
     * without passing through mapErrorCode.
     */
    private void handleAlbumResponse(ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[421] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 3374).isSupported) {
            return;
        }
        if (response.getCode() == 0) {
            handleAlbumList(response);
        } else {
            super.showError(response.getCode());
        }
    }

    /**
     * pi is passed to fetchZoneAudioRadioMore together with a fixed count of 30. showEmpty runs
     * before the request is sent.
     */
    public void loadAlbums(int pi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[419] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(pi, this, 3359).isSupported) {
            return;
        }
        super.showEmpty();
        KwOpenApi.fetchZoneAudioRadioMore(pi, 30,
                response -> handleAlbumResponse(response));
    }


    public void loadAlbumMusic(AlbumInfo info, int pi, int rn, String sortType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[420] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{info, pi, rn, sortType}, this, 3368).isSupported) {
            return;
        }
        KwOpenApi.fetchAlbumMusic(info, pi, rn, new DataCallback<KwList<Music>>() {
            @Override
            public void onResult(ApiResponse<KwList<Music>> response) {
                byte[] switches1 = SwordSwitches.switches1;
                // Inside the anonymous callback, this refers to the callback, so the proxy check
                // receives the callback rather than the presenter.
                if (switches1 != null && (switches1[419] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 3355).isSupported) {
                    return;
                }
                if (response.isOk()) {
                    KwList<Music> data = response.getData();
                    // Success with zero tracks is reported through showError(3), not through
                    // onRequestFailed as in the album path.
                    if (data.getCount() == 0) {
                        // 3: empty result
                        if (getView() != null) {
                            getView().showError(3);
                        }
                        return;
                    }
                    if (getView() != null) {
                        getView().showMusicList(data, info);
                    }
                } else {
                    if (getView() != null) {
                        // Unlike the album path, the raw response code is translated by
                        // mapErrorCode before it reaches the view.
                        int errorCode = mapErrorCode(response.getCode());
                        getView().showError(errorCode);
                    }
                }
            }
        });

    }
}
