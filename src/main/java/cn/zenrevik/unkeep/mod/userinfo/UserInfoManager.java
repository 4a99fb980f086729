package cn.zenrevik.unkeep.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.mod.userinfo.UserInfoUtils;

public interface UserInfoManager {

    void updateCredentials(String sid, String username, String openId);

    boolean isLoggedIn();

    boolean isVip();

    boolean isVerified();

    void refresh();

    boolean isNewUser();

    void requestPayment(String status, String text, String priceSrc, String deeplink, UserInfoUtils.Listener listener, String dsp);

    void queryUserDetail(String sid, String ssid, String cacheKey, UserInfoUtils.Callback callback, String dsp);

    void logout();

    void setUserProperty(String key, String value);

    void removeUser(String message);

    void reset();

    void setNickname(String nickname);

    void notifyChanged();

    boolean isSupportVip();

    UserInfo getUserInfo();
}
