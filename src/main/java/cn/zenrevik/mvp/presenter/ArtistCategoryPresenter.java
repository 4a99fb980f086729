/*
 * Loads the artist category list through KwOpenApi and passes the result to the attached
 * ArtistCategoryCallback view. loadArtistCategories keeps the returned Cancelable in
 * pendingRequest so that onDestroy can cancel it. The callback checks for an attached view before
 * each delivery because the response can arrive after the view is gone.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import callbacks.ArtistCategoryCallback;

public class ArtistCategoryPresenter extends BaseRequestPresenter<ArtistCategoryCallback> {

    /**
     * Handle of the latest fetch. Each loadArtistCategories call overwrites it, so onDestroy
     * cancels only the most recent request.
     */
    private Cancelable pendingRequest;

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        // When the tested bit of SwordSwitches.switches1 is set and SwordProxy reports the call as
        // supported, the method returns without running its own body. Every method in this class
        // opens with the same guard.
        if (switches1 != null && (switches1[806] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6452).isSupported) {
            return;
        }
        super.onDestroy();
        // Stays null when no load was ever started.
        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
        }
    }

    public void loadArtistCategories() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[805] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6448).isSupported) {
            return;
        }
        this.pendingRequest = KwOpenApi.fetchClassifyArtistList(new DataCallback<KwList<ArtistCategoryInfo>>() {
            @Override
            public void onResult(ApiResponse<KwList<ArtistCategoryInfo>> response) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[804] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 6435).isSupported) {
                    return;
                }
                // On success the data goes to onArtistCategoriesLoaded. Otherwise the view
                // receives only the response code, through onCategoryCount.
                if (response.isOk()) {
                    KwList<ArtistCategoryInfo> categories = response.getData();
                    if (ArtistCategoryPresenter.this.getView() != null) {
                        ArtistCategoryPresenter.this.getView().onArtistCategoriesLoaded(categories);
                    }
                } else if (ArtistCategoryPresenter.this.getView() != null) {
                    ArtistCategoryPresenter.this.getView().onCategoryCount(response.getCode());
                }
            }
        });
    }
}
