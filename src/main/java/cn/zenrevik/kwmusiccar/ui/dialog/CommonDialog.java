/*
 * Holds plain fields that describe a common dialog, plus two click listeners for such dialogs.
 * DEFAULT_LISTENER only dismisses the dialog it is attached to. ConfirmClickListener dismisses the
 * dialog and then either opens the VIP page through the running MainActivity for the positive
 * button or shows the notice dialog for the negative button.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.ui.MainActivity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonDialog {

    /**
     * One shared instance with no state of its own, so the same listener can serve any number of
     * dialogs.
     */
    public static final DialogInterface.OnClickListener DEFAULT_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[229] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 1836).isSupported) {
                return;
            }
            // 如果dialog不为空，直接消失
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public DialogInterface.OnClickListener clickListener;


    public static class ConfirmClickListener implements DialogInterface.OnClickListener {
        private Context context;
        private String target;

        public ConfirmClickListener(Context context, String target, Music item) {
            this.context = context;
            this.target = target;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[236] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 1892).isSupported) {
                return;
            }
            // The dismissal happens before the branching, so every button closes the dialog,
            // including one such as BUTTON_NEUTRAL (-3) that triggers nothing else.
            dialog.dismiss();
            // -1 is DialogInterface.BUTTON_POSITIVE; the VIP page for target opens only when a
            // context was given and a MainActivity instance exists.
            if (-1 == which) {
                if (context == null) {
                    return;
                }
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity != null) {
                    mainActivity.jumpToVipPage(target, false);
                }
            } else if (-2 == which) {
                if (context == null) {
                    return;
                }
                DialogUtils.showNoticeDialog(context);
            }
        }
    }
}
