/*
 * Requests one page of up to 30 radio stations from KwOpenApi and routes the response. Code 0 with
 * items goes to the view's showRadioList, code 0 with an empty list becomes error 3, and any other
 * code is passed to showError.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiomusic;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.KwOpenApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

class RadioMusicPresenter extends BaseRequestPresenter<RadioMusicView>{
    private void onRadioListLoaded(ApiResponse<List<RadioInfo>> response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[439] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(response, this, 3514).isSupported) {
            return;
        }

        List<RadioInfo> infoList = response.getData();
        // An empty but successful list is reported as error 3 instead of being shown.
        if (infoList.size() == 0) {
            showError(3);
            return;
        }
        // The view may have been detached by the time the response arrives.
        if (getView() != null) {
            getView().showRadioList(infoList);
        }
    }

    private void onRadioResult(ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[439] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(response, this, 3518).isSupported) {
            return;
        }
        if (response.getCode() == 0) {
            onRadioListLoaded(response);
        } else {
            super.showError(response.getCode());
        }
    }

    public void loadRadios(int startIndex) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[438] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(startIndex), this, 3507).isSupported) {
            return;
        }

        super.showEmpty();
        int DEFAULT_PAGE_SIZE = 30;
        // startIndex is the offset and 30 the page size. The lambda passes the response to
        // onRadioResult.
        KwOpenApi.requestRadioList(startIndex, DEFAULT_PAGE_SIZE, response -> onRadioResult(response));
    }
}
