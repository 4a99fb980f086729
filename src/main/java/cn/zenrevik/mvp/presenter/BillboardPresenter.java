/*
 * Loads the details of one billboard for a BillboardCallback view. loadBillboard sends the
 * billboard's id as a single-element array to KwOpenApi.fetchBillbroadList and delivers the first
 * entry of the reply to onBillboardLoaded. A failed, null or empty reply is dropped without
 * passing any error to the view. onDestroy cancels the stored request.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.BillboardCallback;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class BillboardPresenter extends BaseRequestPresenter<BillboardCallback> {

    /**
     * Each loadBillboard call overwrites this handle, so onDestroy cancels only the newest
     * request.
     */
    private Cancelable request;

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[801] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6416).isSupported) {
            return;
        }
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    public void loadBillboard(BillboardInfo billboard) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[801] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(billboard, this, 6412).isSupported) {
            return;
        }
        super.showEmpty();

        // billboard must be non-null, because getId is called before any request is made.
        long id = billboard.getId();
        request = KwOpenApi.fetchBillbroadList(new long[]{id}, new DataCallback<List<BillboardInfo>>() {
            @Override
            public void onResult(ApiResponse<List<BillboardInfo>> billboards) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[801] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(billboards, this, 6413).isSupported) {
                    return;
                }
                // A null or not-ok reply returns quietly, and the view keeps whatever state
                // showEmpty left it in.
                if (billboards == null || !billboards.isOk()) {
                    return;
                }

                List<BillboardInfo> infos = billboards.getData();
                if (infos == null || infos.size() <= 0) {
                    return;
                }

                if (getView() != null) {
                    // Only element 0 is used; any further entries in the reply are ignored.
                    getView().onBillboardLoaded(infos.get(0));
                }
            }
        });
    }
}
