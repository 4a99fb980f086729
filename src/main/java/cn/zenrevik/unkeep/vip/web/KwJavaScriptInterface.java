/*
 * Acts as the bridge between a web page and native code. Page script calls the
 * @JavascriptInterface methods. get_dev_info answers with one JSON string of device, account,
 * network and vehicle fields. set_resume_reload, webSource and web_command forward to the
 * WebWindow host, and every forward checks for a null host, so calls are dropped until one is set
 * by constructor or setWebWindow. nativeCallJavascript works the other way, loading a javascript:
 * URL into the host's KwWebView.
 */
package cn.zenrevik.unkeep.vip.web;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KwJavaScriptInterface {
    private static final String TAG = KwJavaScriptInterface.class.getSimpleName();
    /**
     * Loaded into the page, this passes the first h1's innerHTML to the bridge's webSource; the
     * try/catch keeps pages without an h1 from raising a script error.
     */
    public final static String httpStatusCodeJS = "javascript:try{window.KuwoInterface.webSource(document.getElementsByTagName('h1')[0].innerHTML);}catch(e){}";
    /**
     * Reported to the page as the string "1" under apiversion.
     */
    private int apiversion = 1;
    protected WebWindow webWindow = null;
    public String key = "";
    public boolean mIsNew = true;
    public int state = 0;
    public boolean replay = false;
    static String provider = "";
    public String ringplaystate = "";
    public String ringwebplayerid = "";
    public static boolean dralogishow = true;


    /**
     * Together with SwordFeatureConfig.isNoBackMode, this decides whether get_dev_info sends
     * no_back "1".
     */
    private boolean useH5Back = true;
    private boolean isVipPayFinished = false;

    /**
     * Puts mIsNew and repase back to their initial true.
     */
    public void Releace() {
        mIsNew = true;
        repase = true;
    }

    public KwJavaScriptInterface() {
    }

    public KwJavaScriptInterface(WebWindow win) {
        webWindow = win;
    }

    public WebWindow getWebWindow() {
        return webWindow;
    }

    public void setWebWindow(WebWindow wwin) {
        webWindow = wwin;
    }

    /**
     * Every value in the returned JSON is a string; if building the JSON throws, the page gets
     * "{}".
     */
    @JavascriptInterface
    public String get_dev_info() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1837] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 14698);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("apiversion", String.valueOf(apiversion));
        map.put("car_model", App.getInstance().getCarModel());
        map.put("dev_id", DeviceUtils.getDeviceId());
        map.put("version", DeviceUtils.installVersion);
        map.put("version_name", DeviceUtils.versionName);
        map.put("source", DeviceUtils.installSource);
        map.put("packageName", DeviceUtils.getPackageName());
        map.put("packageSign", DeviceUtils.getSignature());
        map.put("dev_name", Build.MODEL);
        map.put("batch_pay", "1");
        map.put("isarearadio", "1");
        map.put("supportConfmgr", "1");
        if (SwordFeatureConfig.isNoBackMode() && useH5Back) {
            map.put("no_back", "1");
        }
        map.put("sys_version", String.valueOf(Build.VERSION.SDK_INT));
        map.put("device_uid", DeviceUtils.getAppUid());
        map.put("total_mem", "" + DeviceUtils.totalMemory);
        map.put("cache_enabled", "false");

        // 用户信息
        UserInfo userInfo = UserManagerProvider.getInstance().getUserInfo();
        String uname = userInfo.getEmail();
        // uname is blanked when the email is null or empty, or when the cached VIP type equals
        // UserInfo.cachedVipType.
        if (uname == null || uname.equals("") || (UserManagerProvider.getInstance().getCachedVipType() == UserInfo.cachedVipType)) {
            uname = "";

        }
        //保证uname为json字段
        uname = uname.replace("\"", "\\\"");

        map.put("uname", uname);
        map.put("uid", "" + userInfo.getBindType());
        map.put("isAllowContacts", "0");

        // Without a temporary pay account the page gets temporary_uid "-1" and an empty
        // temporary_sid.
        int temp_uid = -1;
        String temp_sid = "";
        UserInfo tempUserInfo = TempPayAccount.getTempUserInfo();
        if (tempUserInfo != null) {
            temp_uid = tempUserInfo.getBindType();
            temp_sid = tempUserInfo.getSid();
        }
        map.put("temporary_uid", "" + temp_uid);
        map.put("temporary_sid", temp_sid);
        map.put("sid", userInfo.getSid());

        String logintype = "0";
        String logintypeshow = "";
        // A null nickname leaves logintype "0" with an empty show text; SESSION_KEY maps to "1",
        // and every other nickname maps to "3" with a show text chosen by which constant it
        // equals, or "unknown".
        if (userInfo.getNickName() != null) {
            if (userInfo.getNickName().equals(UserInfo.SESSION_KEY)) {
                logintype = "1";
                logintypeshow = "kw";
            } else if (userInfo.getNickName().equals(UserInfo.DEVICE_ID)) {
                logintype = "3";
                logintypeshow = "qq";
            } else if (userInfo.getNickName().equals(UserInfo.APP_VERSION)) {
                logintype = "3";
                logintypeshow = "sina";
            } else {
                logintype = "3";
                logintypeshow = "unknown";
            }
        }
        map.put("logintype", logintype);
        map.put("logintype_show", logintypeshow);

        // 网络状态
        String netStatus = "0";
        // The codes are "0" for not connected, "1" for connected other than Wi-Fi and "2" for
        // Wi-Fi.
        if (NetworkStateUtil.isConnected()) {
            if (NetworkStateUtil.isWifi()) {
                netStatus = "2";
            } else {
                netStatus = "1";
            }
        }
        map.put("netstatus", netStatus);

        // 是否是新手
        map.put("isnewuser", "1");

        // 是否有关闭按钮
        map.put("hasclosebutton", "1");
        // 是否跳转音质界面
        map.put("jumpSetAualityView", "1");

        // 车机
        String vinCode = DeviceUtils.getVinCode();
        // TextUtils.isEmpty covers both null and "", so vinCode is never sent blank.
        if (TextUtils.isEmpty(vinCode)) {
            vinCode = "UNKNOWN";
        }
        map.put("vinCode", vinCode);

        map.put("skinType", "" + DeviceUtils.skinType);

        try {
            JSONObject json = new JSONObject(map);
            return json.toString();

        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Marks the host to reload when it next resumes; the call is dropped when no host is set.
     */
    @JavascriptInterface
    public void set_resume_reload() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1836] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 14692).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "set_resume_reload: ");
        if (webWindow != null) {
            webWindow.setReloadOnResume(true);
        }
    }

    /**
     * Only logs the title it receives.
     */
    @JavascriptInterface
    public void set_title(String title) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1835] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(title, this, 14688).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "set_title: " + title);

    }


    @JavascriptInterface
    public void webSource(String source) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1839] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(source, this, 14717).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "webSource: " + source);
        if (!TextUtils.isEmpty(source)) {
            try {
                // matches needs the whole string to fit: "HTTP Status 404 - Not Found" triggers
                // onLoadError, while the second pattern needs exactly "Service Temporarily
                // Unavailable" with nothing around it.
                if (source.matches("HTTP Status \\d+ -[\\s\\S]*")) {
                    if (webWindow != null) {
                        webWindow.onLoadError();
                    }
                } else if (source.matches("Service Temporarily Unavailable")) {
                    if (webWindow != null) {
                        webWindow.onLoadError();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isUseH5Back() {
        return useH5Back;
    }

    public void setUseH5Back(boolean useH5Back) {
        this.useH5Back = useH5Back;
    }

    public boolean isVipPayFinished() {
        return isVipPayFinished;
    }

    public void setVipPayFinished(boolean isVipPayFinished) {
        this.isVipPayFinished = isVipPayFinished;
    }

    @JavascriptInterface
    public void web_command(String command) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1839] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(command, this, 14720).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "web_command:" + command);
        // The command text reaches the host's handleCommand unparsed.
        if (webWindow != null) {
            webWindow.handleCommand(command);
        }
    }

    public boolean repase = true;

    @JavascriptInterface
    public void jsCallNative(final String command) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1836] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(command, this, 14695).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "jsCallNative: " + command);
    }

    /**
     * Builds a javascript: URL that calls functionName and loads it into the host's WebView; an
     * empty or null name does nothing.
     */
    public void nativeCallJavascript(final String functionName, final String jsonData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1835] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{functionName, jsonData}, this, 14683).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(functionName)) {
            try {
                StringBuilder append = new StringBuilder().append("javascript:").append(functionName);
                // Null data gives fn(), empty data gives fn(''), and other data is wrapped in
                // single quotes with each ' turned into &#39;, so {"a":"it's"} becomes
                // fn('{"a":"it&#39;s"}').
                if (jsonData == null) {
                    append.append("()");
                } else if ("".equals(jsonData)) {
                    append.append("('')");
                } else {
                    String replaceAll = jsonData.replaceAll("'", "&#39;");
                    append.append("('").append(replaceAll).append("')");
                }
                // The URL is dropped when there is no host or the host has no WebView.
                if (webWindow != null && webWindow.getWebView() != null) {
                    webWindow.getWebView().loadUrl(append.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
