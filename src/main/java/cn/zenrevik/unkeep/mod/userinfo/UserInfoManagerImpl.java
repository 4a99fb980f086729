package cn.zenrevik.unkeep.mod.userinfo;

import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpCallback;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.mod.userinfo.vip.VipMgrHolder;

import app.listener.NoOpPlayerListener;
import app.listener.NoOpResultListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import crypto.AesDecryptor;
import util.StringDecoder;
import observer.UserInfoMgrObserver;
import observer.LoginStateListener;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class UserInfoManagerImpl implements UserInfoProvider {
    private static final String TAG = "UserInfoMgrImpl";
    boolean loginStarted;
    private HttpSession loginSession;
    private HttpSession logoutSession;
    private UserInfo currentUser = new UserInfo();
    private boolean loggingIn = false;
    private NoOpResultListener loginObserver = new NoOpResultListener() {
        @Override
        public void onLogout(boolean success, String message, int type) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1724] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(success), message, Integer.valueOf(type)}, this, 13800).isSupported) {
                return;
            }
            super.onLogout(success, message, type);
            UserInfoManagerImpl.this.loggingIn = false;
            KwLogManager.info(UserInfoManagerImpl.TAG, "IUserInfoMgrObserver_OnLogout, success=" + success);
        }

        @Override
        public void onLogin(boolean success, String type, String vipText) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1724] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(success), type, vipText}, this, 13797).isSupported) {
                return;
            }
            UserInfoManagerImpl.this.loggingIn = false;
            KwLogManager.infoPlain(UserInfoManagerImpl.TAG, "IUserInfoMgrObserver_OnLogin, success = " + success + ", " + type + ", " + vipText);
            UserInfoManagerImpl.this.onLoginFinished();
        }
    };
    private NoOpPlayerListener userStateObserver = new NoOpPlayerListener() {
        @Override
        public final void onConnectionChanged(boolean conn, boolean bwifi) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1720] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(conn), Boolean.valueOf(bwifi)}, this, 13768).isSupported) {
                return;
            }
            if (!conn) {
                if (UserInfoManagerImpl.this.getUserId() != UserInfo.cachedVipType) {
                    UserInfoManagerImpl.this.goOffline();
                }
            } else {
                UserInfoManagerImpl.this.goOnline();
            }
        }
    };
    private LoginStateListener cloudObserver = new LoginStateListener() {
        @Override
        public void onCloudEnd(boolean isOk) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1721] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(Boolean.valueOf(isOk), this, 13770).isSupported) {
                return;
            }
            KwLogManager.warn(UserInfoManagerImpl.TAG, "ICloudObserver_end isOk : " + isOk);
            if (isOk && UserStateHelper.isUserActive()) {
                KwLogManager.warn(UserInfoManagerImpl.TAG, "ICloudObserver_end  changeToOnLineLogin ");
                UserInfoManagerImpl.this.goOnline();
                UserStateHelper.deactivate();
            }
        }

        @Override
        public void onCloudStart() {
        }
    };

    public UserInfoManagerImpl() {
        init();
    }

    private void doLogin(UserInfo user, int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1751] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{user, Integer.valueOf(type)}, this, 14009).isSupported) {
            return;
        }
        if (user == null) {
            MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
                @Override
                public void onMessage() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1722] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 13784).isSupported) {
                        return;
                    }
                    observer.onLogin(false, "\u767b\u5f55\u53c2\u6570\u9519\u8bef", "0");
                }
            });
            return;
        }
        if (this.loginSession != null) {
            System.out.println("ys:loginCloud| session exist， cancel");
            this.loginSession.cancel();
            this.loginSession = null;
        }
        beginLogin();
        String cachePass = user.getPasswd();
        String encodePass = cachePass;
        String cacheUser = user.getUserName();
        String encodeUser = cacheUser;
        if (!TextUtils.isEmpty(user.getUserName())) {
            encodeUser = URLEncoder.encode(user.getUserName());
        }
        if (!TextUtils.isEmpty(user.getPasswd())) {
            encodePass = URLEncoder.encode(AesDecryptor.decrypt(user.getPasswd(), "utf-8"));
        }
        String uid = DeviceUtils.getAppUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        String phone = Build.MODEL;
        if (phone.contains(" ")) {
            phone = phone.replaceAll(" ", "");
        }
        if (UserInfo.TYPE_NORMAL == type || UserInfo.TYPE_TRIAL == type) {
            if (user.getBindType() != 0 || !TextUtils.isEmpty(user.getPasswd()) || !TextUtils.isEmpty(user.getUserName())) {
                String url = NativeApi.buildLoginUrl(user.getBindType(), user.getSid(), encodeUser, encodePass, uid, phone);
                if (TextUtils.isEmpty(url)) {
                    this.loggingIn = false;
                    return;
                }
                KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new HttpLoginTask(this.loginSession, url, new LoginResultHandler(user, type)));
                return;
            }
            System.out.println("ys:autologin| error uid=0");
            MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
                @Override
                public void onMessage() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1723] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 13786).isSupported) {
                        return;
                    }
                    observer.onLogin(false, "\u767b\u5f55\u53c2\u6570\u9519\u8bef", "0");
                }
            });
        } else if (type == 0) {
            if (user.getBindType() == 0 && TextUtils.isEmpty(user.getPasswd()) && TextUtils.isEmpty(user.getUserName())) {
                this.loggingIn = false;
                return;
            }
            String url2 = NativeApi.buildLoginUrl(user.getBindType(), user.getSid(), encodeUser, encodePass, uid, phone);
            if (TextUtils.isEmpty(url2)) {
                this.loggingIn = false;
                return;
            }
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new HttpLoginTask(this.loginSession, url2, new LoginResultHandler(user, type)));
        } else if (UserInfo.TYPE_SILVER == type) {
            if (TextUtils.isEmpty(user.getUserName()) && TextUtils.isEmpty(user.getPasswd())) {
                this.loggingIn = false;
                return;
            }
            this.currentUser.setUserName(user.getUserName());
            this.currentUser.setPasswd(user.getPasswd());
            String url3 = NativeApi.buildTokenLoginUrl(encodeUser, encodePass, phone);
            if (TextUtils.isEmpty(url3)) {
                this.loggingIn = false;
                return;
            }
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new HttpLoginTask(this.loginSession, url3, new LoginResultHandler(user, type)));
        } else if (UserInfo.TYPE_GOLD != type && UserInfo.TYPE_PLATINUM != type && UserInfo.TYPE_SUPER == type) {
            String url4 = NativeApi.buildMobileLoginUrl(user.getCountry(), user.getAddress(), user.getMobile());
            LoginResultHandler handler = new LoginResultHandler(user, type);
            handler.handleRawResponse(user.getCountry());
            if (TextUtils.isEmpty(url4)) {
                this.loggingIn = false;
                return;
            }
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new HttpLoginTask(this.loginSession, url4, handler));
            KwLegacyLog.infoLegacy(TAG, "type: LOGIN_TYPE_LOGIN_MOBILE");
        }
    }

    private void doLogout(final int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1753] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(type), this, 14028).isSupported) {
            return;
        }
        if (this.currentUser == null || this.currentUser.getBindType() < 0) {
            return;
        }
        if (this.logoutSession != null) {
            System.out.println("ys:logoutCloud| session exist， cancel");
            this.logoutSession.cancel();
            this.logoutSession = null;
        }
        // Leftover pieces of a hand-built logout URL; the request uses the URL built further down
        new StringBuilder("http://account.example/US/2014/api/logout.jsp");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        this.currentUser.getBindType();
        StringDecoder.decode("", "");
        this.currentUser.getSid();
        StringDecoder.decode("", "");
        DeviceUtils.getDeviceId();
        final UserInfo loggedOut = this.currentUser;
        UserInfo user = new UserInfo();
        UserManagerProvider.getInstance().updateUser(user);
        String url2 = NativeApi.buildLogoutUrl(loggedOut.getBindType(), loggedOut.getSid());
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
            @Override
            public void onMessage() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1723] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 13787).isSupported) {
                    return;
                }
                observer.onLogout(true, "\u767b\u51fa\u6210\u529f", type);
            }
        });
        if (!TextUtils.isEmpty(loggedOut.getSid())) {
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new HttpLoginTask(this.loginSession, url2, new UserInfoUpdateCallback(loggedOut, type)));
        }
    }

    private void beginLogin() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1753] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 14025).isSupported) {
            return;
        }
        if (this.loginStarted) {
            return;
        }
        this.loginStarted = true;
        this.loggingIn = true;
        KwLogManager.info(TAG, "isDoing login");
    }

    @Override
    public void setCurrentUser(UserInfo user) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1742] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(user, this, 13942).isSupported) {
            return;
        }
        KwLegacyLog.traceLegacy(TAG, "login");
        if (this.currentUser != null && (UserInfo.cachedVipType == this.currentUser.getUserId() || UserInfo.STATE_ONLINE == this.currentUser.getUserId())) {
            KwLegacyLog.traceLegacy(TAG, "do login");
            doLogin(user, UserInfo.TYPE_SILVER);
            return;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
            @Override
            public void onMessage() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1720] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 13767).isSupported) {
                    return;
                }
                observer.onLogin(false,
                        "\u5f53\u524d\u5df2\u7ecf\u662f\u767b\u5f55\u72b6\u6001\uff0c\u7981\u6b62\u91cd\u590d\u767b\u5f55",
                        "0");
            }
        });
        KwLegacyLog.traceLegacy(TAG, "ys:dologin|already login, exit");
    }

    @Override
    public void setVipLevel(int level) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1744] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(level), this, 13953).isSupported) {
            return;
        }
        KwLegacyLog.traceLegacy(TAG, "autoLogin");
        if (this.currentUser != null && (UserInfo.cachedVipType == this.currentUser.getUserId() || UserInfo.STATE_ONLINE == this.currentUser.getUserId())) {
            KwLegacyLog.traceLegacy(TAG, "do autoLogin");
            doLogin(this.currentUser, level);
            return;
        }
        KwLegacyLog.traceLegacy(TAG, "ys:already login, exit");
    }

    @Override
    public void setDeviceInfo(String model, String brand) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1750] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{model, brand}, this, 14003).isSupported) {
            return;
        }
        beginLogin();
        String url = NativeApi.buildDeviceInfoUrl(model, brand, App.getInstance().getChannel());
        HttpSession session = new HttpSession();
        session.setTimeout(10000L);
        session.asyncGet(url, new HttpCallback() {
            @Override
            public void onResponse(HttpSession session2, int size, HttpResult result) {
            }

            @Override
            public void onFailed(HttpSession session2, final HttpResult result) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1725] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{session2, result}, this, 13803).isSupported) {
                    return;
                }
                KwLogManager.infoPlain("UserInfoHelper",
                        "loginByToken IHttpNotifyFailed code\uff1a" + result.code + "msg: " + result.errorDescribe);
                MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
                    @Override
                    public void onMessage() {
                        byte[] switches12 = SwordSwitches.switches1;
                        if (switches12 != null && (switches12[1722] >> 6 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 13783).isSupported) {
                            return;
                        }
                        observer.onLogin(false, "token \u83b7\u53d6\u767b\u5f55\u4fe1\u606f\u5931\u8d25:" + result.code + " message:" + result.errorDescribe,
                                "0");
                    }
                });
            }

            @Override
            public void onData(HttpSession session2, int size, int len, byte[] data, int offset) {
            }

            @Override
            public void onFinish(HttpSession session2, HttpResult result) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1724] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{session2, result}, this, 13794).isSupported) {
                    return;
                }
                CgiRequestLog.report(new CgiRequestLog.Builder("LOGIN").putHttpResult(result).putLoginType(UserInfo.TYPE_TRIAL));
                final String dataString = result.getDataString();
                KwLogManager.infoPlain("UserInfoHelper", "loginByToken IHttpNotifyFinish json length: " + (dataString == null ? 0 : dataString.length()));
                if (!TextUtils.isEmpty(dataString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            UserInfo user = new UserInfo();
                            user.setBindType(data.optInt("uid"));
                            user.setSid(data.optString("sid"));
                            user.setUserId(UserInfo.cachedVipType);
                            UserInfoManagerImpl.this.updateUser(user);
                            UserInfoManagerImpl.this.setVipLevel(UserInfo.TYPE_TRIAL);
                        } else {
                            final int status = jsonObject.optInt("code");
                            final String message = jsonObject.optString("msg");
                            KwLogManager.infoPlain("UserInfoHelper",
                                    "loginByToken IHttpNotifyFinish errorCode: " + status + " msg:" + message);
                            MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
                                @Override
                                public void onMessage() {
                                    byte[] switches12 = SwordSwitches.switches1;
                                    if (switches12 != null && (switches12[1722] >> 3 & 1) > 0
                                            && SwordProxy.proxyOneArg(null, this, 13780).isSupported) {
                                        return;
                                    }
                                    observer.onLogin(false, message, "" + status);
                                }
                            });
                        }
                    } catch (Exception e) {
                        KwLogManager.infoPlain("UserInfoHelper", "loginByToken IHttpNotifyFinish e " + e);
                        MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
                            @Override
                            public void onMessage() {
                                byte[] switches12 = SwordSwitches.switches1;
                                if (switches12 != null && (switches12[1722] >> 5 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 13782).isSupported) {
                                    return;
                                }
                                observer.onLogin(false, "token \u83b7\u53d6\u767b\u5f55\u4fe1\u606f\u5931\u8d25\uff1a" + dataString, "0");
                            }
                        });
                    }
                } else {
                    MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
                        @Override
                        public void onMessage() {
                            byte[] switches1 = SwordSwitches.switches1;
                            if (switches1 != null && (switches1[1722] >> 4 & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 13781).isSupported) {
                                return;
                            }
                            observer.onLogin(false, "token \u83b7\u53d6\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a", "0");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void clearUser() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1743] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 13946).isSupported) {
            return;
        }
        KwLegacyLog.traceLegacy(TAG, "Logout");
        if (this.currentUser != null && (UserInfo.STATE_OFFLINE == this.currentUser.getUserId() || UserInfo.STATE_ONLINE == this.currentUser.getUserId())) {
            KwLegacyLog.traceLegacy(TAG, "do Logout");
            doLogout(1);
            return;
        }
        KwLegacyLog.traceLegacy(TAG, "ys:dologout|not login, exit");
    }

    @Override
    public boolean isVip() {
        return this.loggingIn;
    }

    @Override
    public void updateUser(UserInfo user) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1739] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(user, this, 13917).isSupported) {
            return;
        }
        this.currentUser = user;
        if (user == null) {
            ConfigManager2.putString("", "login_uid", "0", false);
            ConfigManager2.putString("", "login_sid", "0", false);
            return;
        }
        ConfigManager2.putString("", "login_uid", String.valueOf(this.currentUser.getBindType()), false);
        ConfigManager2.putString("", "login_sid", this.currentUser.getSid(), false);
    }

    @Override
    public UserInfo getUserInfo() {
        return this.currentUser;
    }

    @Override
    public int getUserId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1740] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13926);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.currentUser == null) {
            return UserInfo.cachedVipType;
        }
        return this.currentUser.getUserId();
    }

    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1738] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 13912).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, this.loginObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.primaryType, this.userStateObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.cloudType, this.cloudObserver);
    }

    @Override
    public void setNickname(String nick) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1741] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(nick, this, 13936).isSupported) {
            return;
        }
        UserInfo userInfo = this.currentUser;
        if (userInfo == null) {
            return;
        }
        userInfo.setNickName(nick);
    }

    @Override
    public VipUserInfo getVipInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1754] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14039);
            if (result.isSupported) {
                return (VipUserInfo) result.result;
            }
        }
        List<VipUserInfo> vips = VipMgrHolder.getInstance().getVipUserInfos();
        if (this.currentUser != null && vips != null) {
            for (int i = 0; i < vips.size(); i++) {
                if ("vip".equals(vips.get(i).type) && vips.get(i).state == 0) {
                    return vips.get(i);
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public int getUserType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1742] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13938);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.currentUser == null) {
            return 0;
        }
        if (UserInfo.STATE_OFFLINE == this.currentUser.getUserId() || UserInfo.STATE_ONLINE == this.currentUser.getUserId()) {
            return this.currentUser.getBindType();
        }
        return 0;
    }

    @Override
    public void setUserType(int userType) {
    }

    @Override
    public void setLoginType(String loginType) {
        if (this.currentUser != null) {
            this.currentUser.setLoginType(loginType);
        }
    }

    @Override
    public void refreshVipInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1743] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 13948).isSupported) {
            return;
        }
        KwLegacyLog.traceLegacy(TAG, "cickLogout");
        if (this.currentUser != null && (UserInfo.STATE_OFFLINE == this.currentUser.getUserId() || UserInfo.STATE_ONLINE == this.currentUser.getUserId())) {
            KwLegacyLog.traceLegacy(TAG, "do cickLogout");
            doLogout(2);
            return;
        }
        KwLegacyLog.traceLegacy(TAG, "ys:dologout|not login, exit");
    }

    @Override
    public void saveUser(UserInfo user) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1754] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(user, this, 14037).isSupported) {
            return;
        }
        if (this.currentUser != null && (UserInfo.cachedVipType == this.currentUser.getUserId() || UserInfo.STATE_ONLINE == this.currentUser.getUserId())) {
            System.out.println("ys:doLoginByMobile|");
            doLogin(user, UserInfo.TYPE_SUPER);
            return;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
            @Override
            public void onMessage() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1721] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 13769).isSupported) {
                    return;
                }
                observer.onLogin(false,
                        "\u5f53\u524d\u5df2\u7ecf\u662f\u767b\u5f55\u72b6\u6001\uff0c\u7981\u6b62\u91cd\u590d\u767b\u5f55",
                        "-2");
            }
        });
        KwLegacyLog.infoLegacy(TAG, "ys:doLoginByMobile|already login, exit");
    }

    @Override
    public VipUserInfo getCachedVipInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1755] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14042);
            if (result.isSupported) {
                return (VipUserInfo) result.result;
            }
        }
        List<VipUserInfo> vips = VipMgrHolder.getInstance().getCachedVipUserInfos();
        if (this.currentUser != null && vips != null) {
            for (int i = 0; i < vips.size(); i++) {
                if ("vip".equals(vips.get(i).type) && vips.get(i).isValid()) {
                    return vips.get(i);
                }
            }
            return null;
        }
        return null;
    }

    private void onLoginFinished() {
    }

    public void goOffline() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1753] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 14031).isSupported) {
            return;
        }
        UserInfo user = getUserInfo();
        user.setExtraId(UserInfo.TYPE_LIFETIME);
        updateUser(user);
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
            @Override
            public void onMessage() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1723] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 13789).isSupported) {
                    return;
                }
                observer.notifyState(false, "offline");
            }
        });
    }

    public void goOnline() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1754] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 14033).isSupported) {
            return;
        }
        int userId = UserManagerProvider.getInstance().getUserId();
        final UserInfo userInfo = UserManagerProvider.getInstance().getUserInfo();
        if (userId == UserInfo.STATE_OFFLINE) {
            userInfo.setExtraId(UserInfo.FLAG_NONE);
            updateUser(userInfo);
            MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
                @Override
                public void onMessage() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1723] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 13790).isSupported) {
                        return;
                    }
                    observer.notifyState(true, "online");
                }
            });
        } else if (userId == UserInfo.STATE_ONLINE) {
            int uid = StringUtils.toIntOr(ConfigManager2.getString("", "login_uid", "0"), 0);
            String sid = ConfigManager2.getString("", "login_sid", "");
            userInfo.setBindType(uid);
            userInfo.setSid(sid);
            userInfo.setExtraId(UserInfo.FLAG_NONE);
            loginWithCurrent();
        }
    }

    @Override
    public void init() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1738] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 13906).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, this.loginObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, this.userStateObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.cloudType, this.cloudObserver);
    }

    public void loginWithCurrent() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1744] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 13958).isSupported) {
            return;
        }
        if (this.currentUser != null && (UserInfo.cachedVipType == this.currentUser.getUserId() || UserInfo.STATE_ONLINE == this.currentUser.getUserId())) {
            doLogin(this.currentUser, 0);
            return;
        }
        KwLegacyLog.traceLegacy(TAG, "ys:already login, exit");
    }
}
