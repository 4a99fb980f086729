package cn.zenrevik.autosdk;

import android.content.DialogInterface;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.userinfo.UserInfoManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.listener.NoOpResultListener;

import app.base2.MessageDispatcher;
import app.base2.MessageType;

import org.json.JSONObject;

import observer.ListChangeListener;

import app.settings.SettingStore;

import util.StringDecoder;

/**
 * 车机账号对接，解决以下内容：
 * 1 对接终端与车机账号的绑定关系
 * 2 首次登录送会员
 * 3 拿车机参数登录
 */
public class SdkLoginController {

    private static final String TAG = "SdkLoginControl";
    private static SdkLoginController instance;

    static {
        StringDecoder.decode("", "");
    }

    private String loginJson;
    String carToken;
    private String carParams;
    String gatewayUrl;
    public Boolean isBinding = null;
    public int kuwoUid = 0;
    boolean doBinding = false;
    private boolean isVisitor;
    private boolean pendingLogin = false;
    public int giveTime;

    private Boolean giveMembers = null;
    private SdkLoginController() {
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, new NoOpResultListener() {
            @Override
            public void onLogin(boolean success, String msg, String errType) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[2] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{success, msg, errType}, this, 24).isSupported) {
                    return;
                }
                KwLegacyLog.traceLegacy(SdkLoginController.TAG, StringUtils.format(" IUserInfoMgrObserver_OnLogin success:%s msg:%s errType:%s",  success, msg, errType));
                if (success) {
                    KwLegacyLog.traceLegacy(SdkLoginController.TAG, StringUtils.format(" IUserInfoMgrObserver_OnLogin isVisitor:%s isGiveMembers:%s isBinding:%s doBinding:%s ",
                            SdkLoginController.this.isVisitor, SdkLoginController.this.giveMembers, SdkLoginController.this.isBinding, SdkLoginController.this.doBinding));
                    if (SdkLoginController.this.isVisitor) {
                        KwLegacyLog.errorLegacy(SdkLoginController.TAG, "访客登录不执行逻辑");
                        return;
                    }else if (SdkLoginController.this.giveMembers == null || SdkLoginController.this.isBinding == null) {
                        KwLegacyLog.errorLegacy(SdkLoginController.TAG, "为调用sdk login");
                        return;
                    }else if (SdkLoginController.this.doBinding) {
                        KwLegacyLog.errorLegacy(SdkLoginController.TAG, "正在做绑定，不处理");
                        return;
                    } else if (SdkLoginController.this.isBinding) {
                        if (TextUtils.isEmpty(SdkLoginController.this.carParams)) {
                            return;
                        } else {
                            if (SdkLoginController.this.giveMembers) {
                                if (MainActivity.getInstance() == null) {
                                    return;
                                }
                                UserInfo userInfo = UserInfoManager.getUserInfo();
                                if (userInfo != null && userInfo.getBindType() != SdkLoginController.this.kuwoUid) {
                                    KwLegacyLog.errorLegacy(SdkLoginController.TAG, "登录的用户与Vendora已经绑定的用户uid不相同，不赠送会员");
                                    return;
                                } else {
                                    MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                                        @Override
                                        public void execute() {
                                            byte[] switches11 = SwordSwitches.switches1;
                                            if (switches11 != null && (switches11[1] >> 7 & 1) > 0
                                                    && SwordProxy.proxyOneArg(null, this, 16).isSupported) {
                                                return;
                                            }
                                            DialogUtils.showConfirmDialog(MainActivity.getInstance(), "酷我提示", "是否接受赠送的会员", "接受", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    byte[] switches1 = SwordSwitches.switches1;
                                                    if (switches1 != null && (switches1[0] >> 1 & 1) > 0
                                                            && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 2).isSupported) {
                                                        return;
                                                    }
                                                    dialog.dismiss();
                                                    if (-1 != which) {
                                                        return;
                                                    }
                                                    SdkLoginController.this.giveMembership(true);
                                                }
                                            }).setCancelable(false);
                                        }
                                    });
                                }
                            }
                            SdkLoginController.this.clearGiveMembers();
                        }
                    } else {
                        UserInfo userInfo = UserInfoManager.getUserInfo();
                        KwLegacyLog.traceLegacy(SdkLoginController.TAG, " IUserInfoMgrObserver_OnLogin userInfo:" + userInfo);
                        if (userInfo != null) {
                            SdkLoginController.this.bindAccount(userInfo.getBindType(), userInfo.getSid());
                        }
                    }
                } else {
                    ToastUtil.postToast("登录失败");
                }
            }
        });
        MessageDispatcher.getInstance().addTypedListener(MessageType.listChangeType, this.loginObserver);
    }

    private ListChangeListener loginObserver = new ListChangeListener() {
        @Override
        public void topItemChange() {
        }

        @Override
        public void onTopListChange(String str) {
        }

        @Override
        public void onModuleItemChange(String str) {
        }

        @Override
        public void onNoMoreData(String str) {
        }

        @Override
        public void onBindViewHolderOver() {
        }

        @Override
        public void onInitComplete() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[4] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(ConfigManager2.getString("", "login_sid", ""))) {
                KwLegacyLog.errorLegacy("SdkLoginControl", "autoLogin 自动登录");
                SdkLoginController.getInstance().applyLoginJson();
            }
        }

        @Override
        public void onDataChange(String str, List<Music> list, List<Music> list2) {
        }

        @Override
        public void onPlayingChange(String str, String str2) {
        }
    };

    public static SdkLoginController getInstance() {
        // hot-patch hook: a patched implementation may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[6] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 53);
            if (result.isSupported) {
                return (SdkLoginController) result.result;
            }
        }
        if (instance == null) {
            instance = new SdkLoginController();
        }
        return instance;
    }

    private static String formatDuration(int day) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[15] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(day, null, 126);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        int hour = day / 365;
        if (hour > 0) {
            return hour + "年";
        }
        hour = day / 30;
        if (hour > 0) {
            return hour + "月";
        }
        return day + "天";
    }

    private void tryLogin(String kwToken, boolean verifySign) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[13] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{kwToken, verifySign}, this, 109).isSupported) {
            return;
        }
        if (this.isBinding) {
            if (NetworkStateUtil.isAvailable()) {
                KwLegacyLog.errorLegacy(TAG, "Now Trying to login By Token");
                UserInfoManager.removeUser(kwToken);
            } else {
                KwLegacyLog.errorLegacy(TAG, "Internet is not available");
                if (!TextUtils.isEmpty(ConfigManager2.getString("", "login_sid", ""))) {
                    UserInfoManager.start();
                }
            }
        } else if (MainActivity.getInstance() == null) {
            KwLegacyLog.errorLegacy(TAG, "界面未启动");
        } else {
            if (this.giveMembers) {
                JumpUtils.jumpToWebPay(MainActivity.getInstance(), "SDK", 0);
                MessageDispatcher.getInstance().sendMessage(3000, new MessageDispatcher.MessageTask() {
                    @Override
                    public void execute() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[3] >> 2 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 27).isSupported) {
                            return;
                        }
                        DialogUtils.showDialog(MainActivity.getInstance());
                    }
                });
            }
        }
    }

    final void bindAccount(int kwUid, String kwSid) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[14] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{kwUid, kwSid}, this, 115).isSupported) {
            return;
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new BindAccountTask(this, kwUid, kwSid));
    }

    final void giveMembership(boolean showToast) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[14] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(showToast, this, 120).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(this.carParams)) {
            return;
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                String msg = "";
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[5] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 41).isSupported) {
                    return;
                }
                String content = "";
                try {
                    HttpSession httpSession = new HttpSession();
                    httpSession.setHeader("Authorization", "Bearer " + SdkLoginController.this.carToken);
                    HttpResult httpResult = httpSession.post(SdkLoginController.this.gatewayUrl + "/mscpactivity/api/kuwo/childActivity/join", ("params=" + SdkLoginController.this.carParams).getBytes());
                    if (httpResult != null && httpResult.isOk() && httpResult.data != null) {
                        content = httpResult.dataToString("UTF-8");
                        JSONObject jSONObject = new JSONObject(content);
                        if ("0".equals(jSONObject.optString("statusCode"))) {
                            KwLegacyLog.errorLegacy(SdkLoginController.TAG, "赠送会员成功");
                            if (showToast) {
                                ToastUtil.postToast("会员赠送成功，恭喜您获得" + SdkLoginController.formatDuration(SdkLoginController.this.giveTime) + "会员权益。");
                            }
                            return;
                        }
                        msg = jSONObject.optString("statusMessage");
                    }
                } catch (Exception e) {
                    // reported as a failure below
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = "会员赠送失败，重启车机将再次尝试为您赠送。";
                }
                KwLegacyLog.errorLegacy(SdkLoginController.TAG, "赠送会员失败 " + content);
                ToastUtil.postToast(msg);
                SdkLoginController.this.giveTime = 0;
            }
        });
    }

    public void setLoginJson(String json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[10] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(json, this, 83).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "login(String json)");
        this.loginJson = json;
        if (this.pendingLogin && MainActivity.getInstance() != null) {
            applyLoginJson();
        }
    }

    public boolean applyLoginJson() {
        String visitorType;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[11] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 96);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwLegacyLog.errorLegacy(TAG, "login()");
        String kwToken;
        boolean verifySign = SettingStore.getInstance().getFlag("isAutoPlay", false);
        try {
            if (!TextUtils.isEmpty(this.loginJson)) {
                JSONObject jSONObject = new JSONObject(this.loginJson);
                if (TextUtils.isEmpty(jSONObject.optString("error"))) {
                    this.carToken = jSONObject.optString("pateoToken");
                    this.carParams = jSONObject.optString("pateoParams");
                    this.gatewayUrl = jSONObject.optString("pateoGateway", "https://gateway.example");
                    this.giveMembers = Boolean.valueOf(jSONObject.optBoolean("giveMembers"));
                    this.giveTime = jSONObject.optInt("giveTime");
                    visitorType = jSONObject.optString("visitorType");
                    kwToken = jSONObject.optString("kwToken");
                    this.kuwoUid = jSONObject.optInt("kuwoUid", 0);
                    this.isVisitor = "0".equals(visitorType);
                    if (this.isVisitor) {
                        KwLegacyLog.errorLegacy(TAG, "此账号为访客");
                        UserInfoManager.start();
                        return false;
                    } else if (!TextUtils.isEmpty(this.carToken) && !TextUtils.isEmpty(this.gatewayUrl)) {
                        if (!this.gatewayUrl.startsWith("http")) {
                            this.gatewayUrl = "https://" + this.gatewayUrl;
                        }
                        if (UserInfoManager.getUserInfo().getUserId() != UserInfo.cachedVipType) {
                            KwLegacyLog.errorLegacy("KuwoSdk", "UserInfoHelper.logout()");
                            UserInfoManager.clearUserInfo();
                        }
                        this.isBinding = Boolean.valueOf(!TextUtils.isEmpty(kwToken));
                        tryLogin(kwToken, verifySign);
                        return true;
                    } else {
                        KwLegacyLog.errorLegacy(TAG, "获取车机信息错误 pateoToken==null||pateoGateway==null");
                        return false;
                    }

                } else {
                    KwLegacyLog.errorLegacy(TAG, "账号绑定关系获取失败");
                    return false;

                }

            } else {
                this.pendingLogin = true;
                KwLegacyLog.errorLegacy(TAG, "sdk未调用Vendora绑定");
                UserInfoManager.start();
                return false;
            }
        } catch (Throwable th) {
            th.fillInStackTrace();
            return false;
        }
    }

    public void clearGiveMembers() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[8] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66).isSupported) {
            return;
        }
        this.giveMembers = Boolean.FALSE;
    }
}
