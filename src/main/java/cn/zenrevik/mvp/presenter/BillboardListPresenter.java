/*
 * Loads the full billboard list and the billboard banner ads for a BillboardListCallback view.
 * loadBillboards calls KwOpenApi.fetchAllBandList with arguments 0 and 10 and stores a successful
 * reply in the billboards field. It then passes that field to handleBillboards, which reports
 * showError(3) for a null or empty list and otherwise hands the list to onBillboardV2Loaded.
 * loadAds fetches focus-picture ads separately, and showAds delivers them to onBannersLoaded or
 * calls onEmpty. onDestroy cancels the stored billboard request.
 */
package cn.zenrevik.mvp.presenter;

import ad.AdApi;
import ad.AdInfo;
import callbacks.BillboardListCallback;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.BillboardInfoV2;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class BillboardListPresenter extends BaseRequestPresenter<BillboardListCallback> {

    /**
     * Handle of the latest billboard fetch. Each loadBillboards call replaces it, and onDestroy
     * cancels it.
     */
    private Cancelable request;

    /**
     * Package-private cache of the last successful billboard reply. A failed reply leaves it
     * unchanged.
     */
    List<BillboardInfoV2> billboards;

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[805] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6447).isSupported) {
            return;
        }
        super.onDestroy();
        // request stays null until loadBillboards has run at least once.
        if (request != null) {
            request.cancel();
        }
    }

    public void loadBillboards() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[803] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6425).isSupported) {
            return;
        }
        super.showEmpty();
        request = KwOpenApi.fetchAllBandList(0, 10, new DataCallback<List<BillboardInfoV2>>() {
            @Override
            public void onResult(ApiResponse<List<BillboardInfoV2>> apiResponse) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[802] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(apiResponse, this, 6418).isSupported) {
                    return;
                }
                // On a failed reply the field keeps the list from an earlier successful load, so
                // the view is shown that list again. showError(3) follows only when no load has
                // succeeded yet or the stored list is empty.
                if (apiResponse.isOk()) {
                    billboards = apiResponse.getData();
                }
                handleBillboards(billboards);
            }
        });
    }

    public void loadAds() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[803] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6428).isSupported) {
            return;
        }
        AdApi.fetchFocusPicAd(AdType.BILLBOARD_BANNER.getValue(), new DataCallback<List<AdInfo>>() {
            @Override
            public void onResult(ApiResponse<List<AdInfo>> apiResponse) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[802] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(apiResponse, this, 6420).isSupported) {
                    return;
                }
                showAds(apiResponse);
            }
        });
    }

    private void showAds(ApiResponse<List<AdInfo>> response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[803] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 6431).isSupported) {
            return;
        }
        // A null response, null data and an empty list all take the onEmpty branch. For example, a
        // reply carrying zero ads calls onEmpty rather than onBannersLoaded.
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            // getView() can return null after detachView or after the view is collected, so it is
            // checked before each use.
            if (getView() != null) {
                getView().onBannersLoaded(response.getData());
            }
        }else {
            if (getView() != null) {
                getView().onEmpty();
            }
        }
    }

    private void handleBillboards(List<BillboardInfoV2> billboards) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[804] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(billboards, this, 6438).isSupported) {
            return;
        }
        // A null list and an empty list are treated alike, and both report code 3 through
        // showError.
        if (billboards == null || billboards.size() == 0) {
            showError(3);
            return;
        }
        showBillboards(billboards);
    }

    public void showBillboards(List<BillboardInfoV2> billboards) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[805] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(billboards, this, 6443).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().onBillboardV2Loaded(billboards);
        }
    }

}
