package cn.zenrevik.kwmusiccar.ad;

import app.base2.MessageDispatcher;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class FinishCallback extends MessageDispatcher.MessageTask {
    final RequestTask task;

    FinishCallback(RequestTask task) {
        this.task = task;
    }

    @Override
    public void call() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[145] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1162).isSupported) {
            return;
        }
        task.callback.onFinish();
    }
}
