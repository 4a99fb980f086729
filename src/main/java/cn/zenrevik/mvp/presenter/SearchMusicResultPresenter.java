/*
 * Runs three independent asynchronous lookups for a search screen: direct-result info for a
 * keyword, a paged music search, and a search-history ad, each forwarding its result to the
 * SearchResultCallback view. Only the music search's Cancelable is stored, so onDestroy cancels
 * that one alone; the direct and ad lookups are not tracked. searchMusics issues a request only
 * when type is -1, and empty or failed results are turned into showError codes or left unreported
 * depending on the lookup.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;

import ad.AdApi;
import ad.AdInfo;

import callbacks.SearchResultCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicResultPresenter extends BaseRequestPresenter<SearchResultCallback> {
    private static final String TAG = "SearchMusicResultPresenter";
    private Cancelable request;

    /**
     * The returned request is not stored, so it is not cancelled in onDestroy; a null response,
     * null data or empty list gives no view call.
     */
    public void loadSearchDirect(String keyword) {
        KwOpenApi.fetchSearchDirect(keyword, new DataCallback<List<SearchDirectInfo>>() {
            @Override
            public void onResult(ApiResponse<List<SearchDirectInfo>> response) {
                if (response != null && response.getData() != null) {
                    if (response.getData().size() > 0) {
                        showDirectInfos(response.getData());
                    }
                }
            }
        });
    }

    public void searchMusics(int type, String keyword, int page, int size) {
        // The empty state is set even when type is not -1 and no request follows.
        super.showEmpty();
        if (type == -1) {
            // The two middle arguments are passed as empty strings.
            request = KwOpenApi.searchMusic(keyword, "", "", page, size, new DataCallback<KwList<Music>>() {
                @Override
                public void onResult(ApiResponse<KwList<Music>> response) {
                    if (response.isOk()) {
                        KwList<Music> artistInfos = response.getData();
                        handleMusics(artistInfos);
                    } else {
                        // A failed search hands the response's code to showError unchanged.
                        showError(response.getCode());
                    }
                }
            });
        }
    }

    private void showDirectInfos(List<SearchDirectInfo> searchDirectInfos) {
        // The check repeats the caller's, so this method can be given any list, including null.
        if (searchDirectInfos != null && searchDirectInfos.size() > 0) {
            if (getView() != null) {
                getView().onDirectResultsLoaded(searchDirectInfos);
            }
        }
    }

    private void showMusics(KwList<Music> kwList) {
        if (getView() != null) {
            getView().onListLoaded(kwList);
        }
    }

    private void handleMusics(KwList<Music> kwList) {
        // A zero count is reported as error code 3 rather than shown as an empty list.
        if (kwList.getCount() == 0) {
            showError(3);
        } else {
            showMusics(kwList);
        }
    }

    /**
     * 处理搜索广告返回的结果
     *
     * @param sstAdInfos 广告信息
     */
    private void handleSearchAd(AdInfo sstAdInfos) {
        // A null ad is logged as an error and still reported to the view as null, so the view can
        // clear its ad slot.
        if (sstAdInfos == null) {
            KwLogManager.error(TAG, "fetchSearchAdInfo adInfo is null");
            if (getView() != null) {
                getView().onSearchAdsLoaded(null);
            }
        } else {
            // A single ad is wrapped in a one-element list because the view takes a list.
            List<AdInfo> adInfos = new ArrayList<>();
            adInfos.add(sstAdInfos);
            if (getView() != null) {
                getView().onSearchAdsLoaded(adInfos);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    public void loadSearchHistoryAd() {
        // Like the direct lookup, this request is not tracked for cancellation.
        AdApi.fetchSearchHistoryAd(new DataCallback<AdInfo>() {
            @Override
            public void onResult(ApiResponse<AdInfo> response) {
                // Only an ok response with non-null data reaches handleSearchAd; in every other
                // case the view is not notified.
                if (response.isOk() && response.getData() != null) {
                    if (response.isOk()) {
                        if (response.getData() != null) {
                            AdInfo adInfo = response.getData();
                            handleSearchAd(adInfo);

                        } else {
                            handleSearchAd(null);
                        }
                    } else {
                        handleSearchAd(null);
                    }
                } else {
                    // Failures are only logged with the response's reason text.
                    KwLogManager.info(TAG, " fetchSearchHistoryAdInfo failed error:" + response.getReason());
                }
            }
        });

    }
}
