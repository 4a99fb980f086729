package cn.zenrevik.autosdk;

import android.content.DialogInterface;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class BindRetryClickListener implements DialogInterface.OnClickListener {
    final BindRetryJob retryJob;

    BindRetryClickListener(BindRetryJob retryJob) {
        this.retryJob = retryJob;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[2] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dialogInterface, i}, this, 20).isSupported) {
            return;
        }
        dialogInterface.dismiss();
        if (-1 != i) {
            return;
        }
        BindAccountTask bindtask = this.retryJob.bindTask;
        bindtask.outer.bindAccount(
                bindtask.kwUid,
                bindtask.kwSid
        );
    }
}
