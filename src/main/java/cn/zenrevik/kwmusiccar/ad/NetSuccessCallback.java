package cn.zenrevik.kwmusiccar.ad;

import app.base2.MessageDispatcher;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

class NetSuccessCallback extends MessageDispatcher.MessageTask {
    final RequestTask task;
    final JSONObject json;

    NetSuccessCallback(RequestTask task, JSONObject json) {
        this.task = task;
        this.json = json;
    }

    @Override
    public void call() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[142] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1143).isSupported) {
            return;
        }
        try {
            task.callback.onSuccess(json);
        } catch (Exception e) {
            e.printStackTrace();
            task.callback.onError("解析错误");
        }
    }
}
