/*
 * Presenter for the album page. When destroyed, it runs the base cleanup first and then cancels
 * the pending task, if one is set.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveonemusic;

import callbacks.BaseCallback;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class FiveOneMusicsPresenter extends BaseRequestPresenter<BaseCallback> {

    private Cancelable task;

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[505] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4044).isSupported) {
            return;
        }
        super.onDestroy();
        // The null check covers the case where no task was ever started.
        if (task != null) {
            task.cancel();
        }
    }

}
