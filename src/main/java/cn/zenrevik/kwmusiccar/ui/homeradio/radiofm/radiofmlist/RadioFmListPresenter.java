/*
 * Loads radio FM content lists through FmApi and hands them to the attached RadioFmListView.
 * loadFmList asks fetchFmPage(0, 0) and routes its callback through onFmListResult, while
 * loadFmListByCategory asks fetchFmPlaylist(3L) and routes through onFmListPageResult. Both paths
 * end the same way: showFmContents for a non-empty success, showError(3) for a null or empty
 * success, and the base presenter's showError with the received code for anything else. Every
 * method first checks a bit in SwordSwitches.switches1, and when that bit is set and SwordProxy
 * reports the call supported, it returns without running its own body.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmlist;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.FmApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

class RadioFmListPresenter extends BaseRequestPresenter<RadioFmListView> {
    /**
     * Delivers the list only while a view is attached; when getView() returns null the list is
     * dropped.
     */
    private void showFmList(List<FMContent> fmList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[428] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(fmList, this, 3431).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().showFmContents(fmList);
        }
    }

    private void handleFmList(List<FMContent> fmList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[427] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(fmList, this, 3422).isSupported) {
            return;
        }
        // A null list and an empty list are treated alike: both become result type 3 instead of
        // reaching the view.
        if (fmList == null || fmList.size() == 0) {
            showError(3);
        } else {
            if (getView() != null) {
                getView().showFmContents(fmList);
            }
        }
    }

    private void onFmListResult(int resultType, String msg, List<FMContent> fmList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[429] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(resultType), msg, fmList}, this, 3438).isSupported) {
            return;
        }
        // Result type 0 counts as success. Any other value goes unchanged to the base presenter's
        // showError and skips the emptiness check; for example, type 2 becomes super.showError(2).
        if (resultType == 0) {
            if (fmList == null || fmList.size() == 0) {
                showError(3);
            } else {
                showFmList(fmList);
            }
        } else {
            super.showError(resultType);
        }
    }

    private void onFmListPageResult(int resultType, String msg, List<FMContent> fmList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[429] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(resultType), msg, fmList}, this, 3440).isSupported) {
            return;
        }
        // Same success and failure split as onFmListResult; here the emptiness check lives in
        // handleFmList.
        if (resultType == 0) {
            handleFmList(fmList);
        } else {
            super.showError(resultType);
        }
    }

    public void loadFmList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[428] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3427).isSupported) {
            return;
        }
        // showEmpty runs before the asynchronous fetch starts. The result arrives later through
        // the callback, which is why the view is looked up again at delivery time.
        showEmpty();
        FmApi.fetchFmPage(0, 0, (resultType, msg, fmList) -> onFmListResult(resultType, msg, fmList));
    }

    public void loadFmListByCategory() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[427] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3418).isSupported) {
            return;
        }
        showEmpty();
        FmApi.fetchFmPlaylist(3L, (resultType, msg, fmList) -> {
            onFmListPageResult(resultType, msg, fmList);
        });
    }
}
