/*
 * Fetches the FM items of a category through FmApi, with loadLatest and loadHottest each using
 * their own request, and routes the outcome to the attached view. A nonzero error code goes to
 * showError unchanged; a successful but null or empty result goes to showError with 3; a non-empty
 * list goes to onItemsLoaded.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmsublist;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.FmApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

class RadioFmCategoryDetailPresenter extends BaseRequestPresenter<RadioFmCategoryDetailView> {
    private void onDataLoaded(List<FMContent> result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[435] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(result, this, 3483).isSupported) {
            return;
        }
        // Code 3 is the value the fragment's onRequestFailed turns into its empty state.
        if (result == null || result.size() == 0) {
            showError(3);
            return;
        }
        // The view can be gone by the time the fetch completes, so the list is only delivered
        // while one is attached.
        RadioFmCategoryDetailView view = (RadioFmCategoryDetailView) getView();
        if (view != null) {
            view.onItemsLoaded(result);
        }
    }

    public void loadHottest(long categoryId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[434] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(categoryId, this, 3480).isSupported) {
            return;
        }
        showEmpty();
        FmApi.fetchFmPlaylist(categoryId, (err, msg, result) -> onHottestResult(err, msg, result));
    }

    private void onHottestResult(int err, String msg, List result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[436] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{err, msg, result}, this, 3490).isSupported) {
            return;
        }
        // 0 means success; for example err 0 with two items ends in onItemsLoaded, and err 2 goes
        // straight to showError.
        if (err == 0) {
            onDataLoaded(result);
        } else {
            super.showError(err);
        }
    }

    public void loadLatest(long categoryId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[434] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(categoryId, this, 3476).isSupported) {
            return;
        }
        showEmpty();
        FmApi.fetchFmContents(categoryId, (err, msg, result) -> onLatestResult(err, msg, result));
    }

    private void onLatestResult(int err, String msg, List result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[436] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{err, msg, result}, this, 3495).isSupported) {
            return;
        }
        if (err == 0) {
            onDataLoaded(result);
        } else {
            super.showError(err);
        }
    }

}
