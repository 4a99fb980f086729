package cn.zenrevik.kwmusiccar.ad;

import app.base2.MessageDispatcher;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class UnknownErrorCallback extends MessageDispatcher.MessageTask {
    final RequestTask task;
    final String message;

    UnknownErrorCallback(RequestTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void call() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[143] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1146).isSupported) {
            return;
        }
        task.callback.onError("未知错误：" + message);
    }
}
