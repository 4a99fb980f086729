package cn.zenrevik.autosdk;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;

import app.base2.MessageDispatcher;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class BindRetryJob extends MessageDispatcher.MessageTask {
    final BindAccountTask bindTask;

    BindRetryJob(BindAccountTask task) {
        super();
        this.bindTask = task;
    }

    @Override
    public void execute() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[3] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 30).isSupported) {
            return;
        }
        DialogUtils.showChoiceDialog(MainActivity.getInstance(), "酷我提示", "绑定失败，请重新绑定Drivora账号。", "重新绑定", "我不需要", new BindRetryClickListener(this));
    }
}
