/*
 * Delayed step of the control_inapp_url action: after the dispatcher's 500 ms wait it opens the
 * page described by the JSON that JsActionTask received, through the owner's openNewWebPage.
 */
package cn.zenrevik.unkeep.vip.web;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;

class OpenPageTask extends MessageDispatcher.MessageTask {
    final JsActionTask task;
    OpenPageTask(JsActionTask task)
    {
        this.task =task;
    }

    @Override
    public void call()
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1833] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14665).isSupported)
            return;
        task.owner.openNewWebPage(task.jsonCopy);
    }
}
