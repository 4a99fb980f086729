/*
 * Presenter for the VIP song list detail screen. Its only addition to BaseRequestPresenter is
 * teardown: after the base onDestroy, it cancels the held task if one is set.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vipsonglistdetail;

import callbacks.BaseCallback;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class VipSongListDetailPresenter extends BaseRequestPresenter<BaseCallback> {
    private Cancelable task;

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[518] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4145).isSupported) {
            return;
        }
        super.onDestroy();
        // A null task means nothing is pending, so cancel is skipped.
        if (this.task != null) {
            this.task.cancel();
        }
    }
}
