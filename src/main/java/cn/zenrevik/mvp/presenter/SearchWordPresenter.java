/*
 * Fetches hot keywords, keyword suggestions and a search ad for a SearchHintCallback view. Hot
 * keywords pass through handleHotWordsResult and handleSuggestions to the view's onHintsLoaded,
 * and an empty list is shown as error 3. Suggestions for a typed key go straight to
 * onHotWordsLoaded, and a failed lookup sends an empty list there instead of an error. Both
 * request handles are also registered through addRequest, and every getView call is preceded by a
 * check that a view is attached.
 */
package cn.zenrevik.mvp.presenter;

import ad.AdApi;
import ad.AdInfo;
import callbacks.SearchHintCallback;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载热词和搜索结果
 */
public class SearchWordPresenter extends BaseRequestPresenter<SearchHintCallback> {
    private Cancelable hotWordsRequest;
    private Cancelable suggestRequest;

    private void showSuggestions(List<String> results) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[817] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(results, this, 6544).isSupported) {
            return;
        }
        // Results are dropped when no view is attached.
        if (getView() != null) {
            getView().onHintsLoaded(results);
        }
    }

    private void handleSuggestions(List<String> results) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[817] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(results, this, 6542).isSupported) {
            return;
        }
        // An empty hot-word list becomes error 3 instead of reaching the view.
        if (results.size() == 0) {
            showError(3);
            return;
        }
        showSuggestions(results);
    }

    private void handleHotWordsResult(ApiResponse<List<String>> response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[819] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 6555).isSupported) {
            return;
        }
        // A failed response passes its own code to showError.
        if (response.isOk()) {
            handleSuggestions(response.getData());
        } else {
            showError(response.getCode());
        }
    }

    private void showWords(List<String> results) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[818] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(results, this, 6548).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().onHotWordsLoaded(results);
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[818] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6552).isSupported) {
            return;
        }
        super.onDestroy();
    }

    public void loadHotWords() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[816] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6532).isSupported) {
            return;
        }
        // showEmpty runs before the hot-word request; loadSuggestions does not call it.
        super.showEmpty();
        // The handle is kept in hotWordsRequest and also passed to addRequest.
        addRequest(this.hotWordsRequest = KwOpenApi.fetchHotKeywords(
                100, this::handleHotWordsResult));
    }

    public void loadSearchAd() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[816] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6535).isSupported) {
            return;
        }
        // The ad reaches the view only when a view is attached and the response is non-null and
        // OK. Any other outcome is silent, with no error shown.
        AdApi.fetchSearchAd(AdType.SEARCH_AD.getValue(), new DataCallback<AdInfo>() {
            @Override
            public void onResult(ApiResponse<AdInfo> response) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[815] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 6521).isSupported) {
                    return;
                }
                if (getView() != null) {
                    if (response != null && response.isOk()) {
                        getView().onAdLoaded(response.getData());
                    }
                }
            }
        });
    }

    public void loadSuggestions(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[817] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(key, this, 6539).isSupported) {
            return;
        }
        // Each call starts a new lookup, overwrites suggestRequest and passes the new handle to
        // addRequest.
        addRequest(this.suggestRequest = KwOpenApi.searchByKey(key, new DataCallback<List<String>>() {
            @Override
            public void onResult(ApiResponse<List<String>> result) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[815] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(result, this, 6525).isSupported) {
                    return;
                }
                if (result.isOk()) {
                    List<String> suggestions = result.getData();
                    showWords(suggestions);
                } else {
                    // On failure the view is still called, with no words, rather than receiving an
                    // error.
                    List<String> suggestions = new ArrayList<>();
                    showWords(suggestions);
                }
            }
        }));
    }
}
