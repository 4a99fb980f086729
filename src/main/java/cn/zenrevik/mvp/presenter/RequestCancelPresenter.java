/*
 * Holds two request handles and cancels whichever are set when the presenter is destroyed, after
 * the base onDestroy has run.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.BaseCallback;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 销毁时取消请求
 */
public class RequestCancelPresenter extends BaseRequestPresenter<BaseCallback> {
    private Cancelable firstRequest;
    private Cancelable secondRequest;

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[819] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6559).isSupported) {
            return;
        }
        super.onDestroy();
        // Each handle is checked on its own, so a null first handle does not stop the second from
        // being cancelled.
        if (firstRequest != null) {
            firstRequest.cancel();
        }
        if (secondRequest != null) {
            secondRequest.cancel();
        }
    }
}
