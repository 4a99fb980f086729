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

}
