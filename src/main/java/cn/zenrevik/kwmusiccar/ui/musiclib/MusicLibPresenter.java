/*
 * Loads the music-library screen's data through KwOpenApi and AdApi and forwards each result to
 * the attached MusicLibView, checking getView() for null before each view call. loadHomeData
 * issues three requests back to back and counts replies in loadedCount. dispatchResultIfReady
 * shows the home page only after all three have answered and every result is present; otherwise it
 * reports the stored errorCode. Category taps chain two requests, first a song list for the tag
 * and then its tracks, while billboard and album taps fetch tracks directly. Song-list and
 * billboard tracks get a source path stamped on each item before display, and empty lists on those
 * paths are reported with code 3.
 */
package cn.zenrevik.kwmusiccar.ui.musiclib;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.BillboardInfoV2;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.base.FetchSongLitMusicType;

import ad.AdApi;

import app.ad.AdUrlUtils;

import ad.AdInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

class MusicLibPresenter extends BaseRequestPresenter<MusicLibView> {
    /**
     * Used only by the error log in loadAlbumMusic; the other logs pass their own tag string.
     */
    private static final String TAG = "f";
    /**
     * Code of the most recent failed home request; a later failure overwrites an earlier one.
     */
    private int errorCode;
    /**
     * Number of home replies received since loadHomeData last set it to 0. It is compared against
     * 3, one per request.
     */
    int loadedCount;
    /**
     * The three home results, written by the matching callbacks in loadHomeData and read together
     * by dispatchResultIfReady.
     */
    List<KwList<CategoryListInfo>> categories;
    List<BillboardInfoV2> billboards;
    KwList<ArtistCategoryInfo> artists;

    private void dispatchResultIfReady() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[568] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4549).isSupported) {
            return;
        }
        // wait until all three home requests have returned
        if (loadedCount < 3) {
            return;
        }
        // Home data is shown only when all three fields are non-null; otherwise the view gets
        // onRequestFailed with the errorCode stored by the last failed reply.
        if (categories != null && billboards != null && artists != null) {
            showHomeResult(categories, billboards, artists);
            return;
        }
        if (getView() != null) {
            getView().onRequestFailed(errorCode);
        }
    }

    private void handleAdResponse(AdType adType, ApiResponse<List<AdInfo>> response) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[574] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adType, response}, this, 4598).isSupported) {
            return;
        }
        // An ok reply with a non-empty list logs an ad URL built from the first entry, then shows
        // the whole list. An ok reply with an empty list and a failed reply both end in
        // showAdEmpty for the same adType.
        if (response.isOk()) {
            List<AdInfo> list = response.getData();
            if (list != null && list.size() > 0) {
                String url = AdUrlUtils.buildAdLogUrl(list.get(0), 0);
                AdLogReporter.addLog(url, "");
                if (getView() != null) {
                    getView().showAds(list, adType);
                }
            } else if (getView() != null) {
                getView().showAdEmpty(adType);
            }
        } else {
            if (getView() != null) {
                getView().showAdEmpty(adType);
            }
        }
    }

    private void loadSongListMusic(SongListInfo item, final String sourcePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[572] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{item, sourcePath}, this, 4583).isSupported) {
            return;
        }
        // Asks for the first 30 tracks of the song list (start 0, count 30) with the Filter type.
        KwOpenApi.fetchMusicBySongListId(item.getId(), 0, 30,
            FetchSongLitMusicType.Filter, new DataCallback<KwList<Music>>() {
                @Override
                public void onResult(ApiResponse<KwList<Music>> response) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[563] >> 0 & 1) > 0
                            && SwordProxy.proxyOneArg(response, this, 4505).isSupported) {
                        return;
                    }
                    if (response.isOk()) {
                        dispatchSongListMusic(response.getData(), sourcePath);
                    } else {
                        notifySongListError(response.getCode());
                        KwLogManager.error("kuwolog", "请求歌手分类：" + response.getCode() + response.getReason());
                    }
                }
            });
    }

    private void notifyMusicListError(int errorCode) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[570] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(errorCode, this, 4567).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().onMusicListError(errorCode);
        }
    }

    private void dispatchMusicList(KwList<Music> result, String sourcePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[570] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{result, sourcePath}, this, 4561).isSupported) {
            return;
        }
        // A count of 0 is reported as code 3 through onMusicListError, the same path a failed
        // billboard request takes.
        if (result.getCount() > 0) {
            if (getView() != null) {
                // Stamps sourcePath on every track before display. This happens only when a view
                // is attached; otherwise the result is dropped unchanged.
                MusicOperationUtil.setMusicSourcePath(result.getItems(), sourcePath, true);
                getView().showMusicList(result);
            }
        } else {
            notifyMusicListError(3);
        }
    }

    private void notifySongListError(int errorCode) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[574] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(errorCode, this, 4593).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().onSongListError(errorCode);
        }
    }

    /**
     * Same shape as dispatchMusicList, but reports through showSongListMusic and onSongListError,
     * so song-list results stay apart from billboard results in the view.
     */
    private void dispatchSongListMusic(KwList<Music> result, String sourcePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[573] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{result, sourcePath}, this, 4589).isSupported) {
            return;
        }
        if (result.getCount() > 0) {
            if (getView() != null) {
                MusicOperationUtil.setMusicSourcePath(result.getItems(), sourcePath, true);
                getView().showSongListMusic(result);
            }
        } else {
            notifySongListError(3);
        }
    }

    public void loadAds(AdType adType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1894] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(adType, this, 15154).isSupported) {
            return;
        }
        // The lambda keeps adType, so the view learns which ad type each reply answers.
        AdApi.fetchFocusPicAd(adType.getValue(), response -> {
            handleAdResponse(adType, response);
        });
    }

    public void loadDigitalAlbums() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[571] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4569).isSupported) {
            return;
        }
        // Unlike the track requests, this list gets no emptiness check, so an ok reply with an
        // empty list still reaches showDigitalAlbums.
        KwOpenApi.fetchRecommendDigitalAlbum(new DataCallback<List<AlbumInfo>>() {
            @Override
            public void onResult(ApiResponse<List<AlbumInfo>> response) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[561] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 4491).isSupported) {
                    return;
                }
                if (response.isOk()) {
                    if (getView() != null) {
                        getView().showDigitalAlbums(response.getData());
                    }
                } else {
                    if (getView() != null) {
                        getView().onDigitalAlbumError(response.getCode());
                    }
                    KwLogManager.error("kuwolog", "请求数字专辑：" + response.getCode() + response.getReason());
                }
            }
        });
    }

    public void loadCategoryMusic(CategoryListInfo info, final String sourcePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[571] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{info, sourcePath}, this, 4571).isSupported) {
            return;
        }
        // Asks for one song list for the category (start 0, count 1), whose tracks
        // loadSongListMusic then fetches. A category tap therefore costs two requests, and a
        // failure at either step ends in onSongListError.
        KwOpenApi.fetchSongListByTag(info.getId(), 0, 1, new DataCallback<KwList<SongListInfo>>() {
            @Override
            public void onResult(ApiResponse<KwList<SongListInfo>> response) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[561] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 4493).isSupported) {
                    return;
                }
                if (response.isOk()) {
                    KwList<SongListInfo> list = response.getData();
                    // Takes the first item; an empty result is reported as error 3, as with no
                    // tracks.
                    if (list.getItems().size() > 0) {
                        SongListInfo item = list.getItems().get(0);
                        loadSongListMusic(item, sourcePath);
                    } else {
                        notifySongListError(3);
                    }
                } else {
                    notifySongListError(response.getCode());
                    KwLogManager.error("kuwolog", "请求歌手分类：" + response.getCode() + response.getReason());
                }
            }
        });
    }

    public void loadBillboardMusic(BillboardInfo info, final String sourcePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[569] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{info, sourcePath}, this, 4560).isSupported) {
            return;
        }
        // Fetches the first 30 tracks of the billboard. Results go through dispatchMusicList, so
        // this path reports to showMusicList and onMusicListError.
        KwOpenApi.fetchBillbroadMusic(info, 0, 30, new DataCallback<KwList<Music>>() {
            @Override
            public void onResult(ApiResponse<KwList<Music>> response) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[560] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 4486).isSupported) {
                    return;
                }
                if (response.isOk()) {
                    dispatchMusicList(response.getData(), sourcePath);
                } else {
                    notifyMusicListError(response.getCode());
                    KwLogManager.error("kuwolog", "请求歌手分类：" + response.getCode() + response.getReason());
                }
            }
        });
    }

    public void loadHomeData() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[568] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4545).isSupported) {
            return;
        }
        // loadedCount is reset before the requests go out; without the reset, a second call would
        // already stand at 3 or more and would dispatch after its first reply.
        super.showEmpty();
        loadedCount = 0;
        // categories starts as an empty list rather than null and is replaced only when the
        // category request succeeds.
        categories = new ArrayList<>();
        KwOpenApi.fetchMusicCategories(new DataCallback<List<KwList<CategoryListInfo>>>() {
            @Override
            public void onResult(ApiResponse<List<KwList<CategoryListInfo>>> response) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[558] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 4470).isSupported) {
                    return;
                }
                // Counted before the ok check, so a failed reply still moves the round toward 3.
                // Replies may arrive in any order, and only the third one gets past the gate in
                // dispatchResultIfReady.
                loadedCount++;
                if (response.isOk()) {
                    categories = response.getData();
                } else {
                    KwLogManager.error("kuwolog", "请求歌单失败：" + response.getCode() + response.getReason());
                    errorCode = response.getCode();
                }
                dispatchResultIfReady();
            }
        });
        KwOpenApi.fetchAllBandList(0, 10, new DataCallback<List<BillboardInfoV2>>() {
            @Override
            public void onResult(ApiResponse<List<BillboardInfoV2>> response) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[559] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 4478).isSupported) {
                    return;
                }
                loadedCount++;
                if (response.isOk()) {
                    billboards = response.getData();
                } else {
                    KwLogManager.error("kuwolog", "请求排行榜失败：" + response.getCode() + response.getReason());
                    errorCode = response.getCode();
                }
                dispatchResultIfReady();
            }
        });
        KwOpenApi.fetchClassifyArtistList(new DataCallback<KwList<ArtistCategoryInfo>>() {
            @Override
            public void onResult(ApiResponse<KwList<ArtistCategoryInfo>> response) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[560] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 4484).isSupported) {
                    return;
                }
                loadedCount++;
                if (response.isOk()) {
                    artists = response.getData();
                } else {
                    KwLogManager.error("kuwolog", "请求歌手分类：" + response.getCode() + response.getReason());
                    errorCode = response.getCode();
                }
                dispatchResultIfReady();
            }
        });
    }

    public void showHomeResult(List<KwList<CategoryListInfo>> categoryList, List<BillboardInfoV2> billboards, KwList<ArtistCategoryInfo> artist) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[569] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{categoryList, billboards, artist}, this, 4557).isSupported) {
            return;
        }
        if (getView() != null) {
            // Passes the three home results to the view unchanged.
            getView().showHomeData(categoryList, billboards, artist);
        }
    }


    public void loadAlbumMusic(AlbumInfo albumInfo, int start, int limit) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[571] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{albumInfo, start, limit}, this, 4573).isSupported) {
            return;
        }
        // start and limit go straight to fetchAlbumMusic without any checks.
        KwOpenApi.fetchAlbumMusic(albumInfo, start, limit, new DataCallback<KwList<Music>>() {
            @Override
            public void onResult(ApiResponse<KwList<Music>> response) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[562] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 4502).isSupported) {
                    return;
                }
                // No emptiness check here: an ok reply with zero tracks still goes to
                // showAlbumMusic, unlike the code-3 path for song lists and billboards.
                if(response.isOk()){
                    KwList<Music> resultData=response.getData();
                    if (getView() != null) {
                        getView().showAlbumMusic(resultData);
                    }
                }else{
                    if (getView() != null) {
                        getView().onAlbumMusicError(response.getCode());
                        KwLogManager.error(TAG,"loadAlbumMusic errr"+response.getData()+"msg:"+response.getReason());
                    }
                }
            }
        });
    }
}
