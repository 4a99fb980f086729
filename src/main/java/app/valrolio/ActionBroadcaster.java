/*
 * Sends a broadcast with action EXECUTOR_ACTION through the KwApp instance, carrying the action
 * name under "kw-action" plus, when given, the result's code and message; broadcastAction attaches
 * ActionResult.success().
 */
package app.valrolio;

import android.content.Intent;

import cn.zenrevik.kwmusiccar.KwApp;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ActionBroadcaster {

    public static final String EXECUTOR_ACTION = "cn.zenrevik.kwmusicauto.action.executor";

    public static void broadcastAction(String action) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[0] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(action, null, 1).isSupported) {
            return;
        }
        broadcast(action, ActionResult.success());
    }

    /**
     * 发送广播，携带 action 及其结果
     */
    public static void broadcast(String action, ActionResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 3 of switches1[3] gates the SwordProxy hand-off; if the proxy reports the call
        // supported, no Intent is sent at all.
        if (switches1 != null && (switches1[3] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{action, result}, null, 28).isSupported) {
            return;
        }
        Intent intent = new Intent(EXECUTOR_ACTION);
        intent.putExtra("kw-action", action);

        // A null result sends the Intent with only the action name.
        if (result != null) {
            result.writeToIntent(intent);
        }

        KwApp.getInstance().sendBroadcast(intent);
    }
}
