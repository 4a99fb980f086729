/*
 * A dialog button listener that always closes the dialog first and then acts on the button
 * pressed: the negative button exits the whole app, and the positive one only sends it to the
 * background.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.content.DialogInterface;

import cn.zenrevik.kwmusiccar.KwApp;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[529] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dialog, id}, this, 4236).isSupported) {
            return;
        }
        dialog.dismiss();
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. Any other id, such as
        // the neutral -3, only dismisses the dialog.
        if (id != -2) {
            if (id == -1) {
                activity.moveTaskToBack(true);
            }
        } else {
            KwApp.getInstance().exit();
        }
    }
}
