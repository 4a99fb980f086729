/*
 * Gathers identity strings for a feedback upload. The current user is read from UserInfoManager on
 * every call, so each value reflects the login state at that moment. Numeric ids are sent only
 * when they are positive, and text turns every null into an empty string.
 */
package user;

import android.os.Build;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;

/**
 * Who a feedback log upload comes from: the signed-in user, the app install (its temporary pay
 * account) and the device. Each value is an empty string when there is none.
 */
public class FeedbackIdentity {

    private static UserInfo user() {
        return UserInfoManager.getUserInfo();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public static String getUid() {
        UserInfo user = user();
        // A uid of 0 or below counts as no user: uid 0 gives "", and uid 1234 gives "1234".
        return user != null && user.getUid() > 0 ? String.valueOf(user.getUid()) : "";
    }

    public static String getUserToken() {
        UserInfo user = user();
        return user == null ? "" : text(user.getSid());
    }

    public static String getAppUid() {
        return text(DeviceUtils.getAppUid());
    }

    public static String getAppUserToken() {
        // The app token comes from the temporary pay account, not from the signed-in user.
        UserInfo temp = TempPayAccount.getTempUserInfo();
        return temp == null ? "" : text(temp.getSid());
    }

    public static String getUserName() {
        UserInfo user = user();
        return user == null ? "" : text(user.getUserName());
    }

    public static String getLoginId() {
        UserInfo user = user();
        return user != null && user.getUserId() > 0 ? String.valueOf(user.getUserId()) : "";
    }

    public static String getDevice() {
        return text(Build.MODEL);
    }
}
