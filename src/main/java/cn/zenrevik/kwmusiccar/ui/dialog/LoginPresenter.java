package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.KeyboardUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.KwApi;
import cn.zenrevik.open.base.PhoneCodeResult;

import codec.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoginPresenter {

    // 保存登录用户名的配置键
    private static final String LOGIN_NAME_KEY = "key_login_name";


    private DialogContentSource view;
    private String phoneCode = "";

    public LoginPresenter(DialogContentSource view, Context context) {
        StringDecoder.decode("", "");
        this.view = view;

    }

    private void onPhoneCodeResult(PhoneCodeResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[252] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(result, this, 2024).isSupported) {
            return;
        }
        view.onHide();
        if (result != null) {
            Log.d("sendPhoneCode", "send phone code:" + result.toString());
            if (result.isSuccess()) {
                view.setSubtitle("我们已经发送了验证码短信到你的手机");
                phoneCode = result.getTm();
                view.reset();
            } else if (StringUtils.isNullOrBlank(result.getMessage())) {
                view.setSubtitle("请求失败，请稍后再试");
            } else {
                view.setSubtitle(result.getMessage());
            }
        }
    }

    public void login() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1930).isSupported) {
            return;
        }
        KeyboardUtils.hideKeyboard(MainActivity.getInstance());

        String name = view.getHint();
        String pwd = view.getTitle();
        if (TextUtils.isEmpty(name)) {
            view.setSubtitle("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            view.setSubtitle("密码不能为空");
            return;
        }
        if (!view.isEnabled()) {
            view.setSubtitle("请先同意酷我用户服务协议和用户隐私政策");
            return;
        }

        view.setText("正在登录...");
        // 登录
        UserInfoManager.updateProfile(name, pwd);
        // 保存用户名
        if (view.isVisible()) {
            ConfigManager2.putString("appconfig", LOGIN_NAME_KEY, name, false);
        }
    }

    public void cancel() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1936).isSupported) {
            return;
        }
        if (view != null) {
            view.onShow();
        }
    }

    public void sendPhoneCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[242] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1938).isSupported) {
            return;
        }
        KeyboardUtils.hideKeyboard(MainActivity.getInstance());

        String phone = view.getText();
        if (TextUtils.isEmpty(phone)) {
            view.setSubtitle("请输入正确的手机号");
            return;
        }
        if (!StringUtils.isMobileNumber(phone)) {
            view.setSubtitle("请输入符合规范的中国大陆手机号码");
            return;
        }
        if (!NetworkStateUtil.isAvailable()) {
            view.setSubtitle("网络异常");
            return;
        }
        view.setText("发送验证码中...");
        KwApi.fetchLyric(phone, pd -> this.onPhoneCodeResult(pd));
    }

    public String getSavedLoginName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[240] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1926);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return ConfigManager2.getString("appconfig", LOGIN_NAME_KEY, null);
    }


    public void loginWithPassword() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[252] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2018).isSupported) {
            return;
        }
        KeyboardUtils.hideKeyboard(MainActivity.getInstance());

        String phone = view.getText();
        String code = view.getSubtitle();


        if (TextUtils.isEmpty(phone)) {
            view.setSubtitle("请输入正确的手机号");
            return;
        }
        if (!StringUtils.isMobileNumber(phone)) {
            view.setSubtitle("请输入符合规范的中国大陆手机号码");
            return;
        }
        if (!NetworkStateUtil.isAvailable()) {
            view.setSubtitle("网络异常");
            return;
        }
        if (TextUtils.isEmpty(code) || code.length() < 5) {
            view.setSubtitle("请输入正确的验证码");
            return;
        }

        if (!view.isSelected()) {
            view.setSubtitle("请先同意酷我使用协议和隐私政策");
            return;
        }

        view.setText("正在登录...");
        UserInfoManager.setUserCredentials(phone, phoneCode, code);

    }


    public void showAgreement(Context context, String title, String content) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[252] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, title, content}, this, 2020).isSupported) {
            return;
        }
        if (context instanceof Activity) {
            DialogUtils.showInfoDialog((Activity) context, title, content);
        } else {
            DialogUtils.showInfoDialog(MainActivity.getInstance(), title, content);
        }
    }
}
