package cn.zenrevik.kwmusiccar.ad;

import app.base2.MessageDispatcher;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class RetCodeErrorCallback extends MessageDispatcher.MessageTask {
    final RequestTask task;
    final String message;

    RetCodeErrorCallback(RequestTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void call() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[142] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1139).isSupported) {
            return;
        }
        task.callback.onError("RetCode 不为0：" + message);
    }
}
