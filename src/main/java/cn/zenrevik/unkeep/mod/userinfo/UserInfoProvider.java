package cn.zenrevik.unkeep.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipUserInfo;

import core.BaseComponent;

public interface UserInfoProvider extends BaseComponent {

    void setVipLevel(int level);

    void setCurrentUser(UserInfo user);

    void setDeviceInfo(String deviceInfo, String extra);

    void clearUser();

    boolean isVip();

    void updateUser(UserInfo user);

    int getUserType();

    void setUserType(int type);

    void refreshVipInfo();

    void saveUser(UserInfo user);

    UserInfo getUserInfo();

    int getUserId();

    void setNickname(String nickname);

    VipUserInfo getVipInfo();

    VipUserInfo getCachedVipInfo();

    void setLoginType(String loginType);

    default void updateUserInfo(UserInfo user) {
        updateUser(user);
    }

    default int getLoginType() {
        return getUserId();
    }

    default int getLoginState() {
        return getUserId();
    }

    default int getCachedVipType() {
        return getUserId();
    }

    default UserInfo getCurrentUser() {
        return getUserInfo();
    }

    default UserInfo getCurrentUserInfo() {
        return getUserInfo();
    }

    default int getCurrentUid() {
        return getUserType();
    }

    default int parser() {
        return getUserType();
    }

    default boolean isLoggingIn() {
        return isVip();
    }

    default boolean isLogin() {
        return getUserId() == UserInfo.STATE_ONLINE || getUserId() == UserInfo.STATE_OFFLINE;
    }

    default VipUserInfo getVipUserInfo() {
        return getVipInfo();
    }

    default VipUserInfo getLastVipUserInfo() {
        return getCachedVipInfo();
    }

    default void logout() {
        clearUser();
    }

}
