package cn.zenrevik.kwmusiccar.ad;

import app.base2.MessageDispatcher;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ServerErrorCallback extends MessageDispatcher.MessageTask {
    final RequestTask task;
    final String message;

    ServerErrorCallback(RequestTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void call() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[142] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1142).isSupported) {
            return;
        }
        task.callback.onError("服务器请求错误：" + message);
    }
}
