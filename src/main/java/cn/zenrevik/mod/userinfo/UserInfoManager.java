/*
 * Static facade over one UserAccountManager: every method forwards to a single helper call and
 * returns its result, with no logic of its own. Several names share one target: isVip, isLoggedIn
 * and isLogin all return helper.isNewUser; isOnline and isCarVip return helper.isLoggedIn;
 * clearUserInfo and logout both call helper.notifyChanged. start calls helper.reset and release
 * calls helper.refresh, and the login and token methods pass their strings through in the order
 * given.
 */
package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.unkeep.mod.userinfo.UserAccountManager;

/**
 * 用户信息的静态入口：登录、登出、登录状态与各类 VIP 状态，都交给用户模块
 * （{@link cn.zenrevik.unkeep.mod.userinfo.UserInfoManager} 的实现 UserAccountManager）处理。
 * VIP 状态读的是 VipMgrImpl 拉取后存下的 vip 标记，未登录时一律为 false。
 */
public final class UserInfoManager {

    /**
     * Created when the class loads and shared by every static method for the life of the process.
     */
    private static final cn.zenrevik.unkeep.mod.userinfo.UserInfoManager helper = new UserAccountManager();

    private static boolean enabled;

    private UserInfoManager() {
    }

    /** 启动时用保存的账号自动登录（无网时离线登录） */
    public static void start() {
        helper.reset();
    }

    /** 已登录（在线或离线） */
    public static boolean isVip() {
        return helper.isNewUser();
    }

    public static boolean isLoggedIn() {
        return helper.isNewUser();
    }

    public static boolean isLogin() {
        return helper.isNewUser();
    }

    /** 会员有效 */
    public static boolean isAvailable() {
        return helper.isVip();
    }

    /** 车载 VIP */
    public static boolean isOnline() {
        return helper.isLoggedIn();
    }

    public static boolean isCarVip() {
        return helper.isLoggedIn();
    }

    /** 超级会员 SVIP */
    public static boolean isCacheValid() {
        return helper.isVerified();
    }

    public static UserInfo getUserInfo() {
        return helper.getUserInfo();
    }

    /** 重新拉取 VIP 信息 */
    public static void release() {
        helper.refresh();
    }

    /** 退出登录 */
    public static void clearUserInfo() {
        helper.notifyChanged();
    }

    public static void logout() {
        helper.notifyChanged();
    }

    /** 账号密码登录 */
    public static void updateProfile(String name, String pwd) {
        helper.setUserProperty(name, pwd);
    }

    /** 手机号验证码登录 */
    public static void setUserCredentials(String phone, String phoneCode, String code) {
        helper.updateCredentials(phone, phoneCode, code);
    }

    /** token 登录 */
    public static void removeUser(String token) {
        helper.setNickname(token);
    }

    /** 记下开放接口的 appId，绑定/解绑时带上 */
    public static void setUserToken(String appId) {
        helper.removeUser(appId);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
