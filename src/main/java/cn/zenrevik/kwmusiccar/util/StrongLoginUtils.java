package cn.zenrevik.kwmusiccar.util;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.NoticeDialog;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;

public class StrongLoginUtils {

    // 需要强制登录时弹出提示框
    public static boolean tryStrongLogin() {
        if (StrongLoginManager.getInstance().needStrongLogin(false)) {
            StrongLoginManager.getInstance().resetSecondaryLogin();
            MainActivity mainActivity = MainActivity.getInstance();
            if (!NoticeDialog.showing && mainActivity != null) {
                new NoticeDialog(mainActivity).show();
            }
            return true;
        }
        return false;
    }
}
