/*
 * Fetches one page of daily-recommended songs for one of three kinds and pushes the result into a
 * DailyRecommendView. loadDailyRecommend marks the view as loading, bumps a shared load counter
 * and starts the KwOpenApi fetch chosen by type. Each kind has its own response handler, and all
 * three send code 0 to showSongs and any other code to showError. showSongs reports a null or
 * empty list as error 3, and calls onFirstLoad only when the shown page came from the very first
 * loadDailyRecommend call.
 */
package cn.zenrevik.kwmusiccar.ui.dailyrecommendsublist;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.KwOpenApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class DailyRecommendPresenter extends BaseRequestPresenter<DailyRecommendView> {
    private static final String TAG = "DailyRecommendListPresenter";

    /**
     * 加载次数，第一次加载成功时通知视图
     */
    private int loadCount = 0;

    /**
     * 拉取每日推荐列表
     *
     * @param pn 页码
     * @param type 每日推荐的类型，1表示热门，2表示回顾，其余表示发现
     */
    public void loadDailyRecommend(int pn, int type) {
        // When the switch bit is set and the proxy reports the call as supported, the method
        // returns here without logging, counting or fetching; each method in this class opens with
        // the same kind of guard.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[228] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{pn, type}, this, 1828).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, StringUtils.format("loadDailyRecommend pn:%s type:%s", pn, type));
        // Incremented before the request is sent, so failed requests and requests whose response
        // is still pending are counted too; showSongs compares this value with 1.
        loadCount++;
        // Each branch pairs its fetch with its own handler, but all three handlers end in the same
        // showSongs or showError path.
        switch (type) {
            case 1: {
                getView().onRequestStart();
                KwOpenApi.fetchDailyHotMusic(pn, this::onTypeOneResponse);
                break;
            }
            case 2: {
                getView().onRequestStart();
                KwOpenApi.fetchDailyReviewMusic(pn, this::onTypeTwoResponse);
                break;
            }
            default:
                getView().onRequestStart();
                KwOpenApi.fetchDailyDiscoveryMusic(pn, this::onDefaultResponse);
                break;
        }
    }

    /**
     * Handles the hot-music response.
     */
    private void onTypeOneResponse(ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[242] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 1937).isSupported) {
            return;
        }
        // Code 0 means success and the payload is passed on as the song list; any other code goes
        // to showError unchanged.
        if (response.getCode() == 0) {
            showSongs((KwList<Music>) response.getData());
        } else {
            this.showError(response.getCode());
        }
    }

    /**
     * 显示歌曲列表，列表为空时提示错误
     *
     * @param list 拉取到的歌曲列表
     */
    private void showSongs(KwList<Music> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[229] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 1834).isSupported) {
            return;
        }
        // A null or empty list counts as a failure and is reported as error code 3 instead of
        // showing an empty page.
        if (list == null || list.getCount() == 0) {
            showError(3);
            return;
        }
        DailyRecommendView view = getView();
        // The view can be gone by the time the asynchronous response arrives, and then nothing is
        // shown.
        if (view != null) {
            view.displaySongs(list.getItems());
            // Example: the first loadDailyRecommend call leaves loadCount at 1, so its successful
            // page also triggers onFirstLoad; a second page request raises it to 2 and skips it,
            // and so does a success that follows a failed first call.
            if (loadCount == 1) {
                view.onFirstLoad();
            }
        }
    }

    /**
     * Handles the review response with the same success and error split as onTypeOneResponse.
     */
    private void onTypeTwoResponse(ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 1931).isSupported) {
            return;
        }
        if (response.getCode() == 0) {
            showSongs((KwList<Music>) response.getData());
        } else {
            this.showError(response.getCode());
        }
    }

    /**
     * Handles the discovery response, used for any type other than 1 or 2.
     */
    private void onDefaultResponse(ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[242] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 1944).isSupported) {
            return;
        }
        if (response.getCode() == 0) {
            showSongs((KwList<Music>) response.getData());
        } else {
            this.showError(response.getCode());
        }
    }
}
