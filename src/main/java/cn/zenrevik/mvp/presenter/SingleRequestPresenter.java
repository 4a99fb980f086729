/*
 * Request presenter for a plain BaseCallback view that also holds one pendingRequest, which is
 * cancelled on destroy.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.BaseCallback;

import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SingleRequestPresenter extends BaseRequestPresenter<BaseCallback> {

    private Cancelable pendingRequest;

    @Override
    public void onDestroy() {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[854] >> 7) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 6840);
            if (sp.isSupported) {
                return;
            }
        }
        // The parent teardown runs first, so registered requests are cancelled before
        // pendingRequest; a null pendingRequest is skipped.
        super.onDestroy();
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }


}
