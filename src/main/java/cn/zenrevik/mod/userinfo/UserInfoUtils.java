/*
 * Static helpers that read the current user through UserManagerProvider.getInstance(), plus empty
 * marker interfaces that group the result callbacks.
 */
package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;

/**
 * 当前用户的便捷入口，以及解绑（Listener）与绑定（Callback）结果的回调类型。
 */
public final class UserInfoUtils {

    private UserInfoUtils() {
    }

    public static UserInfo getUserInfo() {
        return UserManagerProvider.getInstance().getUserInfo();
    }

    /**
     * 在线登录或离线登录（有保存的会话）都算已登录。
     */
    public static boolean isLoggedIn() {
        // The int from getUserId is read as a login state: only STATE_ONLINE or STATE_OFFLINE
        // count, and any other value gives false.
        int state = UserManagerProvider.getInstance().getUserId();
        return state == UserInfo.STATE_ONLINE || state == UserInfo.STATE_OFFLINE;
    }

    /**
     * 重新拉取当前用户的 VIP 信息。
     */
    public static void refreshUser() {
        UserManagerProvider.getInstance().refreshVipInfo();
    }

    /** 解绑结果回调 */
    public interface Listener {
    }

    /**
     * Both listener kinds extend the empty Listener, so a parameter typed Listener accepts either.
     */
    public interface BooleanListener extends Listener {
        void onResult(boolean success, String message);
    }

    public interface IntListener extends Listener {
        void onResult(int errorCode, String message);
    }

    /** 绑定结果回调 */
    public interface Callback {
    }

    /**
     * Likewise both callback kinds extend the empty Callback, so one Callback parameter can carry
     * either.
     */
    public interface SuccessCallback extends Callback {
        void onSuccess(boolean success, String message, String token);
    }

    public interface ErrorCallback extends Callback {
        void onError(int errorCode, String message, String token);
    }
}
