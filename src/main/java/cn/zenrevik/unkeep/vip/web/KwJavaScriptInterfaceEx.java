/*
 * Bridges a web page and the app. The page calls jsCallNative with a JSON string, which is parsed
 * and wrapped in a JsActionTask handed to MessageDispatcher. Native code answers by calling named
 * JavaScript functions through nativeCallJavascript. Each constructor subscribes three listeners
 * to MessageDispatcher, for JS callbacks, playback and network changes, and Releace removes them,
 * so those two calls bracket the object's life. Callback names are kept in fields, some with
 * defaults, so later login results, skin changes or temporary user info reach the function the
 * page asked for. Helpers used by JsActionTask build user and VIP info as JSON, finish the host
 * activity and open new pages.
 */
package cn.zenrevik.unkeep.vip.web;

import app.listener.NoOpPlaybackListener;
import app.listener.NoOpPlayerListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;
import cn.zenrevik.unkeep.mod.vip.nologin.NologinPayManager;
import cn.zenrevik.unkeep.vip.charge.VipConsumptionCache;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import app.base2.MessageDispatcher;
import app.base2.MessageType;

import observer.JsCallBackObserver;

/**
 * js的交互接口
 */


public class KwJavaScriptInterfaceEx extends KwJavaScriptInterface {
    private static final String TAG = "KwJavaScriptInterfaceEx";
    public static final int OPEN_GPS = 29;


    public static final int CROP = 30;
    public static final int CROP_PICTURE = 31;

    private long rid = -1;
    private String[] systemMsgNotifyFilter;

    private static final String PAY_TYPE_VIP = "vip";
    private static final String PAY_TYPE_SONG = "song";

    private String mChildLoginCallBack;
    private String mBangLoginCallBack;
    private String mConLoginMyinfoCallBack;
    /**
     * Default JavaScript function for login results. JsActionTask's control_login branch
     * overwrites it when the page sends a callback name.
     */
    String mLoginCallBack = "loginsuccess";
    private String systemMsgCallBack;
    /**
     * JavaScript function that receives skin changes from refreshWebDeepMode.
     */
    private String updateDeepModeCallBack = "getNightMode";
    /**
     * Receives every message JsActionTask handles, after its action has run; null means no
     * listener.
     */
    JsonResultListener mOnJsCallback;

    /**
     * Target of the start_load_dialog and cancel_load_dialog actions. It may stay null, in which
     * case those actions do nothing.
     */
    PageEventListener loadObserver;

    /**
     * Set by setMusic and logged together with psrc when a pay_finished action arrives.
     */
    Music music;
    private String psrc;
    private String mLsrc;
    /**
     * Set only by the WebWindow constructor; the no-arg constructor leaves it null.
     */
    private Context mContext;

    public static final String JSInterface = "KuwoInterface";

    /**
     * Handed to NologinPayManager.getTempUserInfo by the get_temporary_userinfo action. The
     * JavaScript callback name comes back as the argument, and both outcomes post a task that
     * sends the current device info to that function.
     */
    NologinPayManager.PayCallback callBackTempUserInfoListener = new NologinPayManager.PayCallback() {
        @Override
        public void onFail(String callback) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1838] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(callback, this, 14705).isSupported)
                return;
            // Copied to a final local so the posted task can capture it.
            final String tempCallback = callback;
            MessageDispatcher.getInstance().sendMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1837] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14701).isSupported)
                        return;
                    String devInfo = get_dev_info();
                    nativeCallJavascript(tempCallback, devInfo);
                }
            });
        }

        @Override
        public void onSuccess(String callback) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1837] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(callback, this, 14704).isSupported)
                return;
            final String tempCallback = callback;
            MessageDispatcher.getInstance().sendMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1836] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14696).isSupported)
                        return;
                    String devInfo = get_dev_info();
                    nativeCallJavascript(tempCallback, devInfo);
                    // Only the success path reloads the VIP consumption cache, after the page has
                    // been answered.
                    VipConsumptionCache.getInstance().reloadCache();
                }
            });
        }
    };

    /**
     * Field initializers run before the constructor body, so the three listeners registered here
     * already exist even though their fields are declared further down.
     */
    public KwJavaScriptInterfaceEx() {
        MessageDispatcher.getInstance().addTypedListener(MessageType.jsCallbackType, jsCallBackObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.playControlType, playControlObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, appObserver);
    }

    public KwJavaScriptInterfaceEx(WebWindow window) {
        super(window);
        // A WebWindow that is not a Context throws ClassCastException here. doAcitionForPayResult
        // and openNewWebPage depend on this context.
        mContext = (Context) window;
        MessageDispatcher.getInstance().addTypedListener(MessageType.jsCallbackType, jsCallBackObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.playControlType, playControlObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, appObserver);
    }

    private JsCallBackObserver jsCallBackObserver = new JsCallBackObserver() {
    };

    /**
     * Off until a control_get_deviceinfo message sets it from notify_play_state; while it is
     * false, onPlay sends nothing to the page.
     */
    boolean isNotifyPlayState = false;
    protected NoOpPlaybackListener playControlObserver = new NoOpPlaybackListener() {
        @Override
        public void onPlay(final Music music) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1839] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 14716).isSupported)
                return;
            if (!isNotifyPlayState) return;
            try {
                JSONObject objson = new JSONObject();
                // A null track is reported as musicid 0. For example, a track with rid 123 sends
                // {"musicid":123} to selectPlayListSong.
                long rid = music != null ? music.rid : 0;
                objson.put("musicid", rid);
                nativeCallJavascript(
                        "selectPlayListSong", objson.toString());
            } catch (Exception e) {
                KwLogManager.error("KwJavaScriptInterfaceEx", " m:" + "IPlayControlObserver_Play " + e.getMessage());
            }
        }
    };

    private NoOpPlayerListener appObserver = new NoOpPlayerListener() {
        @Override
        public final void onNetworkStateChanged(
                boolean state,
                boolean isWifi
        ) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1839] >> 5 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(state), Boolean.valueOf(isWifi)}, this, 14718).isSupported)
                return;
            // Forwards every connectivity change to netWorkStateChange, with no flag to turn it
            // off, unlike the play notices.
            String netJson = buildNetChangeJson(state, isWifi);
            nativeCallJavascript("netWorkStateChange", netJson);
        }
    };

    /**
     * Builds, for example, {"state":true,"isWifi":false} from state true and isWifi false. If a
     * put throws, the fields added so far are still returned.
     */
    private String buildNetChangeJson(boolean state, boolean isWifi) {
        byte[] switches1 = SwordSwitches.switches1;
        // Unlike the void guards, this one returns the proxy's own result string when the call is
        // supported.
        if (switches1 != null && (switches1[1844] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(state), Boolean.valueOf(isWifi)}, this, 14756);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject objson = new JSONObject();
        try {

            objson.put("state", state);
            objson.put("isWifi", isWifi);
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:buildNetChangeJson ", e);
        }
        return objson.toString();
    }


    public Music getMusic() {
        return music;
    }

    @Override
    @JavascriptInterface
    public void jsCallNative(final String objson) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1843] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(objson, this, 14746).isSupported)
            return;
        KwLegacyLog.infoLegacy(TAG, "jsCallNative: " + objson);

        // Malformed JSON is logged and dropped: obj stays null, so no task is created and
        // mOnJsCallback is not called.
        JSONObject obj = null;
        try {
            obj = new JSONObject(objson);
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:jsCallNative Json格式错误 :", e);
        }
        if (obj != null) {
            processJsonOnUIThread(obj);
        }

    }

    @Override
    public void Releace() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1842] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14742).isSupported)
            return;

        // Unregisters the same instances the constructors added, before the base class's own
        // release runs.
        MessageDispatcher.getInstance().removeListener(MessageType.jsCallbackType, jsCallBackObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.playControlType, playControlObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.primaryType, appObserver);
        super.Releace();

    }

    /**
     * Posts the skin change as a task instead of calling JavaScript directly. The type is sent as
     * a string, so skinType 2 becomes {"skinType":"2"} passed to updateDeepModeCallBack.
     */
    public void refreshWebDeepMode(final int skinType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1847] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(skinType, this, 14781).isSupported)
            return;
        try {
            final JSONObject skinJson = new JSONObject();
            skinJson.put("skinType", skinType + "");
            MessageDispatcher.getInstance().sendMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1838] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14712).isSupported)
                        return;
                    nativeCallJavascript(updateDeepModeCallBack, skinJson.toString());

                }
            });
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:" + "refreshWebDeepMode " + e.getMessage());
        }
    }


    /**
     * Reports a login result through up to three callbacks. Each is sent only when its name is
     * non-empty, and each has its own try so one failure does not stop the others. mLoginCallBack
     * gets the raw string. The child callback gets it wrapped as result, plus user fields when it
     * equals "1", one second later. The bang callback gets a fixed success result with user,
     * device and sid fields at once.
     */
    public void refreshWebLoginMsg(String user) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1846] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(user, this, 14774).isSupported)
            return;
        if (!TextUtils.isEmpty(mLoginCallBack)) {
            try {
                nativeCallJavascript(mLoginCallBack, user);
            } catch (Exception e) {
                KwLogManager.error(TAG, " m:refreshWebLoginMsg " + e.getMessage());
            }
        }

        if (!TextUtils.isEmpty(mChildLoginCallBack)) {
            try {
                final JSONObject jsonparam = new JSONObject();
                jsonparam.put("result", user);
                if ("1".equals(user)) {
                    jsonparam.put("uid", String.valueOf(UserManagerProvider.getInstance().getUserInfo().getBindType()));
                    jsonparam.put("uname", UserManagerProvider.getInstance().getUserInfo().getUserName());
                }

                MessageDispatcher.getInstance().sendMessageDelayed(1000, new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        byte[] switches11 = SwordSwitches.switches1;
                        if (switches11 != null && (switches11[1838] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14708).isSupported)
                            return;
                        nativeCallJavascript(mChildLoginCallBack, jsonparam.toString());
                    }
                });
            } catch (Exception e) {
                KwLogManager.error(TAG, " m:refreshWebLoginMsg " + e.getMessage());
            }
        }

        if (!TextUtils.isEmpty(mBangLoginCallBack)) {
            try {
                final JSONObject jsonparam = new JSONObject();
                jsonparam.put("result", "success");
                jsonparam.put("uid", String.valueOf(UserManagerProvider.getInstance().getUserInfo().getBindType()));
                jsonparam.put("uname", UserManagerProvider.getInstance().getUserInfo().getUserName());
                jsonparam.put("devid", DeviceUtils.getDeviceId());
                jsonparam.put("sid", UserManagerProvider.getInstance().getUserInfo().getSid());
                nativeCallJavascript(mBangLoginCallBack, jsonparam.toString());
            } catch (Exception e) {
                KwLogManager.error(TAG, " m:refreshWebLoginMsg " + e.getMessage());
            }
        }
    }

    public void setBangLoginCallBack(String mBangLoginCallBack) {
        this.mBangLoginCallBack = mBangLoginCallBack;
    }

    public void setLoadObserver(PageEventListener loadObserver) {
        this.loadObserver = loadObserver;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setOnJsCallback(JsonResultListener mOnJsCallback) {
        this.mOnJsCallback = mOnJsCallback;
    }

    /**
     * Finishes the hosting activity for a pay_result action. With the no-arg constructor mContext
     * is null, and the NullPointerException is caught and logged, as is a ClassCastException for a
     * non-Activity context.
     */
    final void doAcitionForPayResult() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1844] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14759).isSupported)
            return;
        try {
            ((Activity) mContext).finish();
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:doAcitionForPayResult ", e);
        }
    }

    /**
     * Returns an empty string for a user who is not VIP and when no UserInfo exists, the same
     * value a JSON failure returns, so callers cannot tell these cases apart. "platform" is always
     * "ar".
     */
    final String getUserInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1845] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14763);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!UserInfoManager.isVip()) {
            return "";
        }
        UserInfo user = UserManagerProvider.getInstance().getUserInfo();
        if (user == null)
            return "";
        JSONObject json = new JSONObject();
        try {
            json.put("username", user.getUserName());

            String nikename = user.getEmail();
            if (nikename != null) {
                nikename = nikename.replace("\"", "\\\"");
            }
            json.put("nikename", nikename);

            json.put("pic", user.getSignature());
            json.put("uid", user.getBindType());
            json.put("sid", user.getSid());
            json.put("platform", "ar");

        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getUserInfo " + e.getMessage());
            return "";
        }
        return json.toString();
    }

    /**
     * Prefers the current VIP info and falls back to the last stored one. When neither exists the
     * result is the empty object "{}"; an exception gives "" instead.
     */
    final String getVipUserInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1846] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14770);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            VipUserInfo user = UserManagerProvider.getInstance().getVipUserInfo();
            if (user == null) {
                user = UserManagerProvider.getInstance().getLastVipUserInfo();
            }
            if (user != null) {
                json.put("vipType", user.nickName);
                json.put("expireDate", user.userId);
                json.put("downCnt", user.vipLevel);
                json.put("downUpper", user.vipType);
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getVipUserInfo " + e.getMessage());
            return "";
        }
        return json.toString();
    }

    /**
     * Called from OpenPageTask. A logged-in user with a WebWindow gets the URL opened in that
     * window. Otherwise a new WebPayActivity is started from mContext with the url, title and flag
     * as extras; a missing url or title becomes an empty string.
     */
    final void openNewWebPage(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1843] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(json, this, 14752).isSupported)
            return;
        String url = json.optString("url");
        String title = json.optString("title");
        boolean isShowQuesytion = json.optBoolean("showQuestions");

        if (UserInfoManager.isLoggedIn() && webWindow != null) {
            webWindow.openUrl(
                    url,
                    title,
                    isShowQuesytion
            );
        } else {
            Intent it = new Intent(mContext,
                    WebPayActivity.class);
            it.putExtra("key_url", url);
            it.putExtra("key_title", title);
            it.putExtra("key_show_quesytion", isShowQuesytion);
            mContext.startActivity(it);
        }
    }


    private void processJsonOnUIThread(final JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1843] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(json, this, 14749).isSupported)
            return;
        // The same JSONObject is passed as both json and jsonCopy, so a later OpenPageTask reads
        // exactly what the page sent.
        MessageDispatcher.getInstance().cancelMessage(new JsActionTask(KwJavaScriptInterfaceEx.this, json, json));
    }

    public String getPsrc() {
        return psrc;
    }

    public void setPsrc(String psrc) {
        this.psrc = psrc;
    }


}
