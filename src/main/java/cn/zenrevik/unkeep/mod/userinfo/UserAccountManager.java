package cn.zenrevik.unkeep.mod.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpCallback;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.log.sevicelevel.bean.LoginLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.userinfo.UserInfoUtils.BooleanListener;
import cn.zenrevik.mod.userinfo.UserInfoUtils.Callback;
import cn.zenrevik.mod.userinfo.UserInfoUtils.ErrorCallback;
import cn.zenrevik.mod.userinfo.UserInfoUtils.IntListener;
import cn.zenrevik.mod.userinfo.UserInfoUtils.Listener;
import cn.zenrevik.mod.userinfo.UserInfoUtils.SuccessCallback;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;
import cn.zenrevik.unkeep.mod.userinfo.vip.VipMgrHolder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import crypto.AesDecryptor;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.UserInfoMgrObserver;
import app.prefs2.MultiProcessPrefs;
import util.StringDecoder;

public class UserAccountManager implements UserInfoManager {
    private static final String TAG;
    private String appId;

    static {
        TAG = "UserInfoHelper";
        // the decoded value is not used
        StringDecoder.decode("", "");
    }

    @Override
    public void updateCredentials(String country, String city, String imgUrl) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1824] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{country, city, imgUrl}, this, 14593).isSupported) {
            return;
        }
        cn.zenrevik.base.bean.UserInfo userInfo = new cn.zenrevik.base.bean.UserInfo();
        userInfo.setCountry(country);
        userInfo.setMobile(city);
        userInfo.setAddress(imgUrl);
        UserManagerProvider.getInstance().saveUser(userInfo);
    }

    @Override
    public boolean isVip() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1833] & 32) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14670);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (TempPayAccount.getTempUserInfo() != null) {
            return MultiProcessPrefs.getBoolean("vip", "key_is_vip", false);
        }
        if (isNewUser()) {
            return MultiProcessPrefs.getBoolean("vip", "key_is_vip", false);
        }
        KwLogManager.info(TAG, "isVipUser:\u672a\u767b\u5f55");
        return false;
    }

    @Override
    public void reset() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1822] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14577).isSupported) {
            return;
        }
        String userName = ConfigManager2.getString("", "login_username", "");
        String password = ConfigManager2.getString("", "login_password", "");
        int bindtype = StringUtils.toIntOr(ConfigManager2.getString("", "login_uid", "0"), 0);
        String email = ConfigManager2.getString("", "login_nickname", "");
        String sig = ConfigManager2.getString("", "login_headpic", "");
        String sid = ConfigManager2.getString("", "login_sid", "");
        int level = ConfigManager2.getInt("", "login_level", 0);
        cn.zenrevik.base.bean.UserInfo userInfo = UserManagerProvider.getInstance().getUserInfo();
        UserManagerProvider.getInstance().setUserType(1);
        if (!NetworkStateUtil.isNetworkConnected()) {
            KwLogManager.info(TAG, "autoLogin offline login");
            if (bindtype != 0 && !TextUtils.isEmpty(sid)) {
                userInfo.setBindType(bindtype);
                userInfo.setSid(sid);
                userInfo.setEmail(email);
                userInfo.setSignature(sig);
                userInfo.setLevel(level);
                userInfo.setUserName(userName);
                userInfo.setPasswd(password);
                userInfo.setUserId(cn.zenrevik.base.bean.UserInfo.STATE_OFFLINE);
                userInfo.setExtraId(cn.zenrevik.base.bean.UserInfo.EXTRA_ID_OFFLINE);
                UserManagerProvider.getInstance().updateUser(userInfo);
                cn.zenrevik.base.bean.UserInfo user = new cn.zenrevik.base.bean.UserInfo();
                user.setUserName(userName);
                user.setEmail(email);
                user.setSignature(sig);
                user.setBindType(bindtype);
                MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
                    @Override
                    public void onNotify() {
                        byte[] bArr = SwordSwitches.switches1;
                        if (bArr != null && (bArr[1718] & 2) > 0 && SwordProxy.proxyOneArg(null, this, 13746).isSupported) {
                            return;
                        }
                        observer.notifyLoginResult(true, "", "-1");
                    }
                });
            }
        } else if ((TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) && TextUtils.isEmpty(sid)) {
            KwLogManager.info(TAG, "autoLogin name/password/sessionid is null");
        } else {
            KwLogManager.info(TAG, "autoLogin online login");
            userInfo.setBindType(bindtype);
            userInfo.setSid(sid);
            userInfo.setEmail(email);
            userInfo.setUserId(cn.zenrevik.base.bean.UserInfo.STATE_LOGGING_IN);
            UserManagerProvider.getInstance().updateUser(userInfo);
            UserManagerProvider.getInstance().setVipLevel(cn.zenrevik.base.bean.UserInfo.VIP_LEVEL_AUTO_LOGIN);
        }
    }

    @Override
    public void refresh() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || (bArr[1833] & 4) <= 0 || !SwordProxy.proxyOneArg(null, this, 14667).isSupported) {
            VipMgrHolder.getInstance().loadVipUserInfos();
        }
    }

    @Override
    public boolean isLoggedIn() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1834] & 2) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14674);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (TempPayAccount.getTempUserInfo() != null) {
            return MultiProcessPrefs.getBoolean("vip", "key_is_car_vip", false);
        }
        if (isNewUser()) {
            return MultiProcessPrefs.getBoolean("vip", "key_is_car_vip", false);
        }
        return false;
    }

    @Override
    public void requestPayment(String openId, String openSecret, String appId, String vipStatus, Listener listener, String vLevel) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1832] & 4) > 0 && SwordProxy.proxyMoreArgs(new Object[]{openId, openSecret, appId, vipStatus, listener, vLevel}, this, 14659).isSupported) {
            return;
        }
        String url = NativeApi.getApiUrl();
        HttpSession session = new HttpSession();
        session.setTimeout(10000L);
        JSONObject jsonObject = NativeApi.getBaseParams();
        try {
            jsonObject.put("devId", DeviceUtils.getDeviceId());
            jsonObject.put("type", 2);
            jsonObject.put("appId", getAppId());
            jsonObject.put("enstr", openId);
            if (StringUtils.isNotEmpty(vLevel)) {
                jsonObject.put("callbackUrl", vLevel);
            }
            if (StringUtils.isNotEmpty(appId) && StringUtils.isNotEmpty(vipStatus)) {
                JSONObject params = new JSONObject();
                params.put("client_id", appId);
                params.put("usertype", vipStatus);
                String jsonStr = params.toString();
                jsonObject.put("jsonStr", new String(AesDecryptor.encrypt(jsonStr.getBytes(), jsonStr.length())));
            }
        } catch (Exception e11) {
            KwLogManager.error(TAG, "unbind| \u51fa\u9519\u5566 : " + e11.getMessage());
        }
        byte[] postData = jsonObject.toString().getBytes();
        session.setHeader("Content-Type", "application/json");
        session.post(url, new HttpCallback() {
            @Override
            public void onResponse(HttpSession httpSession, int responseCode, HttpResult result) {
            }

            @Override
            public void onFailed(HttpSession httpSession, HttpResult result) {
                byte[] bArr = SwordSwitches.switches1;
                if (bArr != null && (bArr[1720] & 8) > 0 && SwordProxy.proxyMoreArgs(new Object[]{httpSession, result}, this, 13764).isSupported) {
                    return;
                }
                UserAccountManager.this.dispatchUnbindResult(listener, -3, "\u8bf7\u6c42\u9519\u8bef\uff1a " + result.code + "  error: " + result.errorDescribe, false);
            }

            @Override
            public void onData(HttpSession httpSession, int responseCode, int totalSize, byte[] data, int currentSize) {
            }

            @Override
            public void onFinish(HttpSession httpSession, HttpResult result) {
                byte[] bArr = SwordSwitches.switches1;
                boolean success = true;
                int code = 0;
                if (bArr != null && (bArr[1719] & 32) > 0 && SwordProxy.proxyMoreArgs(new Object[]{httpSession, result}, this, 13758).isSupported) {
                    return;
                }
                CgiRequestLog.report(new CgiRequestLog.Builder("LOGIN").putHttpResult(result).putLoginType(cn.zenrevik.base.bean.UserInfo.LOGIN_TYPE_UNBIND));
                String response = result.getDataString();
                if (!TextUtils.isEmpty(response)) {
                    // the decoded value is not used
                    StringDecoder.decode("", "");
                    String message;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int rescode = jsonObject.optInt("code");
                        String errMsg = jsonObject.optString("reqId");
                        if (rescode == 200) {
                            message = "\u89e3\u7ed1\u6210\u529f";
                        } else {
                            message = "\u89e3\u7ed1\u5931\u8d25  message:" + jsonObject.opt("msg") + " reqId: " + errMsg;
                            code = rescode;
                            success = false;
                        }
                    } catch (Exception e) {
                        message = "\u89e3\u6790\u9519\u8bef";
                        success = false;
                        code = -1;
                    }
                    UserAccountManager.this.dispatchUnbindResult(listener, code, message, success);
                } else {
                    UserAccountManager.this.dispatchUnbindResult(listener, -2, "\u8bf7\u6c42\u7ed3\u679c\u4e3a\u7a7a", false);
                }
            }
        }, postData);
    }

    public String getAppId() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1839] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14713);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        KwLogManager.info(TAG, "getAppId appid: " + this.appId);
        return this.appId;
    }

    public void openCarVipPage(Activity ctx, Intent intent, String token) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || (bArr[1837] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{ctx, intent, token}, this, 14697).isSupported) {
            if (ctx == null) {
                return;
            }
            cn.zenrevik.mod.userinfo.UserInfoManager.setEnabled(true);
            intent.putExtra("key_url", NativeApi.buildCarVipUrl(UserManagerProvider.getInstance().getUserInfo().getBindType(), token));
            intent.putExtra("key_title", "\u8f66\u8f7dVIP");
            intent.putExtra("key_show_quesytion", true);
            ctx.startActivity(intent);
        }
    }

    private void dispatchUnbindResult(Listener userBindListener, int errorCode, String errorMsg, boolean success) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1831] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{userBindListener, Integer.valueOf(errorCode), errorMsg, Boolean.valueOf(success)}, this, 14649).isSupported) {
            return;
        }
        KwLegacyLog.info(TAG, "sendMessage:  success: " + success + "code:  " + errorCode + " message: " + errorMsg);
        if (userBindListener instanceof BooleanListener) {
            ((BooleanListener) userBindListener).onResult(success, errorMsg + " \u9519\u8bef\u7801:" + errorCode);
        } else if (userBindListener instanceof IntListener) {
            ((IntListener) userBindListener).onResult(errorCode, errorMsg);
        } else {
            KwLegacyLog.error(TAG, "Error SubClass userBindListener is " + userBindListener);
        }
    }

    @Override
    public boolean isSupportVip() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1834] & 64) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14679);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (TempPayAccount.getTempUserInfo() != null) {
            return MultiProcessPrefs.getBoolean("vip", "key_is_luxury_vip", false);
        }
        if (isNewUser()) {
            return MultiProcessPrefs.getBoolean("vip", "key_is_luxury_vip", false);
        }
        KwLogManager.info(TAG, "isLuxuryVipUser:\u672a\u767b\u5f55");
        return false;
    }

    @Override
    public void queryUserDetail(String deviceId, String appId, String vipStatus, Callback bindListener, String vLevel) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || (bArr[1829] & 32) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{deviceId, appId, vipStatus, bindListener, vLevel}, this, 14638).isSupported) {
            KwLogManager.info(TAG, "bind key\uff1a" + deviceId);
            if (isNewUser()) {
                String url = NativeApi.getApiUrl();
                HttpSession session = new HttpSession();
                session.setTimeout(10000L);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("devId", DeviceUtils.getDeviceId());
                    jsonObject.put("type", 1);
                    jsonObject.put("mode", 3);
                    jsonObject.put("appId", getAppId());
                    cn.zenrevik.base.bean.UserInfo userInfo = getUserInfo();
                    jsonObject.put("uid", userInfo.getBindType());
                    jsonObject.put("sid", userInfo.getSid());
                    jsonObject.put("cid", deviceId);
                    jsonObject.put("user", DeviceUtils.getUniqueId());
                    jsonObject.put("prod", DeviceUtils.installVersion);
                    jsonObject.put("source", DeviceUtils.installSourceName);
                    jsonObject.put("carSource", DeviceUtils.apkName);
                    if (StringUtils.isNotEmpty(vLevel)) {
                        jsonObject.put("callbackUrl", vLevel);
                    }
                    if (StringUtils.isNotEmpty(appId) && StringUtils.isNotEmpty(vipStatus)) {
                        JSONObject params = new JSONObject();
                        params.put("client_id", appId);
                        params.put("usertype", vipStatus);
                        String jsonStr = params.toString();
                        jsonObject.put("jsonStr", new String(AesDecryptor.encrypt(jsonStr.getBytes(), jsonStr.length())));
                    }
                } catch (Exception e11) {
                    KwLogManager.errorWithCause(TAG, "bind e\uff1a", e11);
                }
                byte[] postData = jsonObject.toString().getBytes();
                session.setHeader("Content-Type", "application/json");
                session.post(url, new HttpCallback() {
                    @Override
                    public void onResponse(HttpSession httpSession, int responseCode, HttpResult result) {
                    }

                    @Override
                    public void onFailed(HttpSession httpSession, HttpResult result) {
                        byte[] bArr = SwordSwitches.switches1;
                        if (bArr != null && (bArr[1720] & 32) > 0 && SwordProxy.proxyMoreArgs(new Object[]{httpSession, result}, this, 13766).isSupported) {
                            return;
                        }
                        UserAccountManager.this.dispatchBindResult(bindListener, -4, "\u7ed1\u5b9a\u5931\u8d25:" + result.errorDescribe, null, false);
                    }

                    @Override
                    public void onData(HttpSession httpSession, int responseCode, int totalSize, byte[] data, int currentSize) {
                    }

                    @Override
                    public void onFinish(HttpSession httpSession, HttpResult result) {
                        byte[] bArr = SwordSwitches.switches1;
                        if (bArr != null && (bArr[1719] & 8) > 0 && SwordProxy.proxyMoreArgs(new Object[]{httpSession, result}, this, 13756).isSupported) {
                            return;
                        }
                        CgiRequestLog.report(new CgiRequestLog.Builder("LOGIN").putHttpResult(result).putLoginType(cn.zenrevik.base.bean.UserInfo.LOGIN_TYPE_BIND));
                        String response = result.getDataString();
                        if (TextUtils.isEmpty(response)) {
                            UserAccountManager.this.dispatchBindResult(bindListener, -3, "\u7ed1\u5b9a\u5931\u8d25\uff1a\u7ed3\u679c\u4e3a\u7a7a", null, false);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("msg");
                            String errMsg = jsonObject.optString("reqId");
                            if (code == 200) {
                                JSONObject json = jsonObject.optJSONObject("data");
                                String token = json != null ? json.optString("s") : null;
                                if (!TextUtils.isEmpty(token)) {
                                    UserAccountManager.this.dispatchBindResult(bindListener, 0, "\u7ed1\u5b9a\u6210\u529f", token, true);
                                } else {
                                    UserAccountManager.this.dispatchBindResult(bindListener, -2, "\u7ed1\u5b9a\u5931\u8d25\uff1atoken \u4e3a\u7a7a reqId: " + errMsg, null, false);
                                }
                            } else {
                                UserAccountManager.this.dispatchBindResult(bindListener, code, "\u7ed1\u5b9a\u5931\u8d25:" + message + " reqId: " + errMsg, null, false);
                            }
                        } catch (Exception e) {
                            KwLogManager.error(UserAccountManager.TAG, "bind| \u51fa\u9519\u5566 : " + e.getMessage());
                            UserAccountManager.this.dispatchBindResult(bindListener, -1, "\u7ed1\u5b9a\u5931\u8d25\uff1a\u89e3\u6790\u9519\u8bef", null, false);
                        }
                    }
                }, postData);
                return;
            }
            dispatchBindResult(bindListener, -1, "\u7ed1\u5b9a\u5931\u8d25\uff1a\u672a\u767b\u5f55", null, false);
        }
    }

    @Override
    public void setUserProperty(String date, String id) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1824] & 32) > 0 && SwordProxy.proxyMoreArgs(new Object[]{date, id}, this, 14598).isSupported) {
            return;
        }
        // the password is kept in cipher form, as the login (and the saved login_password) reads it
        UserManagerProvider.getInstance().setCurrentUser(new cn.zenrevik.base.bean.UserInfo(date, AesDecryptor.encrypt(id, "utf-8", null)));
        LogReporter.logLoginEvent(LoginLog.LogType.Login, "");
    }

    @Override
    public void removeUser(String param) {
        this.appId = param;
    }

    @Override
    public void logout() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || (bArr[1806] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14449).isSupported) {
            KwLogManager.info(TAG, "autoLogin offline login");
            String userName = ConfigManager2.getString("", "login_username", "");
            String password = ConfigManager2.getString("", "login_password", "");
            int bindtype = StringUtils.toIntOr(ConfigManager2.getString("", "login_uid", "0"), 0);
            String email = ConfigManager2.getString("", "login_nickname", "");
            String sig = ConfigManager2.getString("", "login_headpic", "");
            String sid = ConfigManager2.getString("", "login_sid", "");
            int level = ConfigManager2.getInt("", "login_level", 0);
            cn.zenrevik.base.bean.UserInfo userInfo = UserManagerProvider.getInstance().getUserInfo();
            UserManagerProvider.getInstance().setUserType(1);
            if (bindtype != 0 && !TextUtils.isEmpty(sid)) {
                userInfo.setBindType(bindtype);
                userInfo.setSid(sid);
                userInfo.setEmail(email);
                userInfo.setSignature(sig);
                userInfo.setLevel(level);
                userInfo.setUserName(userName);
                userInfo.setPasswd(password);
                userInfo.setUserId(cn.zenrevik.base.bean.UserInfo.STATE_OFFLINE);
                userInfo.setExtraId(cn.zenrevik.base.bean.UserInfo.EXTRA_ID_OFFLINE);
                UserManagerProvider.getInstance().updateUser(userInfo);
                cn.zenrevik.base.bean.UserInfo user = new cn.zenrevik.base.bean.UserInfo();
                user.setUserName(userName);
                user.setEmail(email);
                user.setSignature(sig);
                user.setBindType(bindtype);
                MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
                    @Override
                    public void onNotify() {
                        byte[] bArr = SwordSwitches.switches1;
                        if (bArr != null && (bArr[1718] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13745).isSupported) {
                            return;
                        }
                        observer.notifyLoginResult(true, "", "-1");
                    }
                });
            }
        }
    }

    @Override
    public boolean isVerified() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1834] & 8) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14676);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (TempPayAccount.getTempUserInfo() != null) {
            return MultiProcessPrefs.getBoolean("vip", "key_is_super_vip", false);
        }
        if (isNewUser()) {
            return MultiProcessPrefs.getBoolean("vip", "key_is_super_vip", false);
        }
        KwLogManager.info(TAG, "isSuperVipUser:\u672a\u767b\u5f55");
        return false;
    }

    @Override
    public boolean isNewUser() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1825] & 32) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14606);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        int userType = UserManagerProvider.getInstance().getUserId();
        if (userType == 1 || userType == 2) {
            return true;
        }
        return false;
    }

    @Override
    public cn.zenrevik.base.bean.UserInfo getUserInfo() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1826] & 2) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14610);
            if (proxyOneArg.isSupported) {
                return (cn.zenrevik.base.bean.UserInfo) proxyOneArg.result;
            }
        }
        return UserManagerProvider.getInstance().getUserInfo();
    }

    @Override
    public void setNickname(String nick) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || (bArr[1827] & 128) <= 0 || !SwordProxy.proxyOneArg(nick, this, 14624).isSupported) {
            KwLogManager.info(TAG, "loginByToken");
            UserManagerProvider.getInstance().setDeviceInfo(getAppId(), nick);
        }
    }

    @Override
    public void notifyChanged() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || (bArr[1825] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14601).isSupported) {
            LogReporter.logLoginEvent(LoginLog.LogType.Logout, "");
            ConfigManager2.putString("", "login_sid", "", false);
            ConfigManager2.putString("", "login_headpic", "", false);
            ConfigManager2.putString("", "login_nickname", "", false);
            ConfigManager2.putString("", "login_username", "", false);
            ConfigManager2.putString("", "login_password", "", false);
            ConfigManager2.putString("", "login_uid", "0", false);
            ConfigManager2.putInt("", "login_level", 0, false);
            MultiProcessPrefs.putBoolean("vip", "key_is_vip", false, false);
            MultiProcessPrefs.putBoolean("vip", "key_is_car_vip", false, false);
            MultiProcessPrefs.putBoolean("vip", "key_is_super_vip", false, false);
            MultiProcessPrefs.putBoolean("vip", "key_is_luxury_vip", false, false);
            MultiProcessPrefs.putLong("vip", "key_vip_end_time", 0L, false);
            if (!NetworkStateUtil.isNetworkConnected() || UserManagerProvider.getInstance().getUserId() == cn.zenrevik.base.bean.UserInfo.STATE_LOGGING_IN) {
                UserInfo user = new UserInfo();
                UserManagerProvider.getInstance().updateUser(user);
                MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, new MessageDispatcher.TypedListener<UserInfoMgrObserver>() {
                    @Override
                    public void onNotify() {
                        byte[] bArr = SwordSwitches.switches1;
                        if (bArr != null && (bArr[1718] & 32) > 0 && SwordProxy.proxyOneArg(null, this, 13750).isSupported) {
                            return;
                        }
                        observer.notifyLogoutResult(true, "\u9000\u51fa\u6210\u529f", 1);
                    }
                });
                KwLogManager.info(TAG, "logout offline logout invoked");
            } else {
                UserManagerProvider.getInstance().clearUser();
                KwLogManager.info(TAG, "logout online logout invoked");
            }
            refresh();
        }
    }

    private void dispatchBindResult(Callback userBindListener, int errorCode, String errorMsg, String extraMsg, boolean success) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1828] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{userBindListener, Integer.valueOf(errorCode), errorMsg, extraMsg, Boolean.valueOf(success)}, this, 14625).isSupported) {
            return;
        }
        KwLegacyLog.info(TAG, "sendMessage:  success: " + success + "code:  " + errorCode + " message: " + errorMsg);
        if (userBindListener instanceof SuccessCallback) {
            ((SuccessCallback) userBindListener).onSuccess(success, errorMsg + " \u9519\u8bef\u7801:" + errorCode, extraMsg);
        } else if (userBindListener instanceof ErrorCallback) {
            ((ErrorCallback) userBindListener).onError(errorCode, errorMsg, extraMsg);
        } else {
            KwLegacyLog.error(TAG, "Error SubClass userBindListener is " + userBindListener);
        }
    }
}
