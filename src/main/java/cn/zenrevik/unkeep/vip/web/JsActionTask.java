/*
 * Runs one JSON message from the web page by reading its "action" string and taking the matching
 * branch. A branch may reply to the page through the owner's nativeCallJavascript, read or write
 * ConfigManager2 values, call owner helpers, or broadcast to pay, pay-state and login observers
 * through MessageDispatcher. The owning KwJavaScriptInterfaceEx holds state that branches both
 * read and change, such as isNotifyPlayState, mLoginCallBack, loadObserver, music and psrc. The
 * "control_inapp_url" branch hands this task to an OpenPageTask, which reads jsonCopy later. After
 * whichever branch runs, or none for an unknown action, the whole JSON goes to the owner's
 * mOnJsCallback when one is set.
 */
package cn.zenrevik.unkeep.vip.web;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.vip.nologin.NologinPayManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import app.base2.MessageDispatcher;
import app.base2.MessageType;

import observer.LoginObserver;
import observer.PayObserver;
import observer.PayStateListener;

class JsActionTask extends MessageDispatcher.MessageTask {
    /**
     * Message parsed from the page. Branches read parameters with opt* getters, so a missing key
     * yields 0, false or an empty string rather than an exception.
     */
    final JSONObject json;

    /**
     * Read later by OpenPageTask. KwJavaScriptInterfaceEx passes the same object for both fields,
     * so json and jsonCopy refer to one JSONObject.
     */
    final JSONObject jsonCopy;

    /**
     * Interface instance that created this task. It supplies the reply method, the user-info
     * builders and the shared fields that the branches update.
     */
    final KwJavaScriptInterfaceEx owner;

    JsActionTask(KwJavaScriptInterfaceEx owner, JSONObject json, JSONObject sjonCopy) {
        this.owner = owner;
        this.json = json;
        this.jsonCopy = sjonCopy;
    }

    @Override
    public void call() {
        // If the flag bit is set and SwordProxy reports the call as supported, the whole action is
        // skipped, including the final mOnJsCallback notice. A similar guard opens most methods in
        // these files.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1839] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14719).isSupported)
            return;
        if (json != null) {
            KwLogManager.infoPlain("KwJavaScriptInterfaceEx", "objson:" + json.toString());
        }
        String mAction = null;
        mAction = json.optString("action");

        // Besides replying with device info, stores notify_play_state on the owner. optBoolean
        // gives false when the key is absent, which turns off the playing-song notices sent by the
        // owner's playControlObserver.
        if ("control_get_deviceinfo".equals(mAction)) {
            final String devInfo = owner.get_dev_info();
            try {
                owner.isNotifyPlayState = json.optBoolean("notify_play_state");
                owner.nativeCallJavascript("feedback_ardeviceinfo",
                        devInfo
                );
            } catch (Exception e) {
                KwLogManager.errorWithCause("KwJavaScriptInterfaceEx", " m:" + "processJsonOnUIThread ", e);
            }

        } else if ("album_play".equals(mAction)) {
            // The play branches differ only in the id key and the content code passed as the third
            // argument of onPlayContent: 0 album, 1 song, 2 songlist, 3 billboard, 4 artist. Only
            // this branch reads "albumId". For example
            // {"action":"album_play","albumId":42,"payload":3} leads to onPlayContent(42, 3, 0).
            final int payload = json.optInt("payload");
            final long id = json.optLong("albumId");
            // The values are held in final locals so the anonymous listener can capture them. The
            // listener casts its observer to PayStateListener before calling it.
            MessageDispatcher.getInstance().notifyObservers(MessageType.payStateType, new MessageDispatcher.TypedListener<PayStateListener>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1832] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14664).isSupported)
                        return;
                    ((PayStateListener) observer)
                            .onPlayContent(id, payload, 0);
                }
            });
        } else if ("song_play".equals(mAction)) {
            final int payload = json.optInt("payload");
            final long id = json.optLong("id");
            MessageDispatcher.getInstance().notifyObservers(MessageType.payStateType, new MessageDispatcher.TypedListener<PayStateListener>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1833] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14672).isSupported)
                        return;
                    ((PayStateListener) observer)
                            .onPlayContent(id, payload, 1);
                }
            });
        } else if ("songlist_play".equals(mAction)) {
            final int payload = json.optInt("payload");
            final long id = json.optLong("id");
            MessageDispatcher.getInstance().notifyObservers(MessageType.payStateType, new MessageDispatcher.TypedListener<PayStateListener>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1834] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14673).isSupported)
                        return;
                    ((PayStateListener) observer)
                            .onPlayContent(id, payload, 2);
                }
            });
        } else if ("billboard_play".equals(mAction)) {
            final int payload = json.optInt("payload");
            final long id = json.optLong("id");
            MessageDispatcher.getInstance().notifyObservers(MessageType.payStateType, new MessageDispatcher.TypedListener<PayStateListener>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1834] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14678).isSupported)
                        return;
                    ((PayStateListener) observer)
                            .onPlayContent(id, payload, 3);
                }
            });
        } else if ("artist_play".equals(mAction)) {
            final int payload = json.optInt("payload");
            final long id = json.optLong("id");
            MessageDispatcher.getInstance().notifyObservers(MessageType.payStateType, new MessageDispatcher.TypedListener<PayStateListener>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1834] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14680).isSupported)
                        return;
                    ((PayStateListener) observer)
                            .onPlayContent(id, payload, 4);
                }
            });
        } else if ("pay_success".equals(mAction)) {
            // The "type" string is passed unchanged to onPaySuccess; a missing key gives an empty
            // string.
            final String type = json.optString("type");
            MessageDispatcher.getInstance().notifyObservers(MessageType.payStateType, new MessageDispatcher.TypedListener<PayStateListener>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1835] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14684).isSupported)
                        return;
                    ((PayStateListener) observer).onPaySuccess(type);
                }
            });
        } else if ("data_keyvalue".equals(mAction)) {
            final String key = json.optString("key");

            // The value is written before the reply is built, so a failure while building or
            // sending the reply still leaves it stored. In that case the page gets a second reply
            // with code 1 and no key.
            ConfigManager2.putString("", key, json.optString("value"), false);
            try {
                JSONObject objson = new JSONObject();
                objson.put("code", 0);
                objson.put("key", key);
                owner.nativeCallJavascript("feedback_keyvalue", objson.toString());
            } catch (Exception e) {
                KwLogManager.errorWithCause("KwJavaScriptInterfaceEx", " m:" + "processJsonOnUIThread ", e);

                // Fallback reply, so the page still receives a feedback_keyvalue answer; a failure
                // here is only logged.
                try {
                    JSONObject objson = new JSONObject();
                    objson.put("code", 1);
                    owner.nativeCallJavascript("feedback_keyvalue", objson.toString());
                } catch (Exception e2) {
                    KwLogManager.errorWithCause("KwJavaScriptInterfaceEx", " m:" + "processJsonOnUIThread ", e);
                }
            }
        } else if ("data_getkeyvalue".equals(mAction)) {
            final String key = json.optString("key");

            // A key that was never stored yields an empty value, so the reply is
            // {"code":0,"key":k,"value":""} rather than an error. Code 1 is sent only when
            // building or sending the reply throws.
            String value = ConfigManager2.getString("", key, "");
            try {
                JSONObject objson = new JSONObject();
                objson.put("code", 0);
                objson.put("key", key);
                objson.put("value", value);
                owner.nativeCallJavascript("feedback_getkeyvalue", objson.toString());
            } catch (Exception e) {
                KwLogManager.errorWithCause("KwJavaScriptInterfaceEx", " m:" + "processJsonOnUIThread ", e);
                try {
                    JSONObject objson = new JSONObject();
                    objson.put("code", 1);
                    owner.nativeCallJavascript("feedback_getkeyvalue", objson.toString());
                } catch (Exception e2) {
                    KwLogManager.errorWithCause("KwJavaScriptInterfaceEx", " m:" + "processJsonOnUIThread ", e2);
                }
            }
        } else if ("h5_page_finish".equals(mAction)) {

        } else if ("control_login".equals(mAction)) {
            // Replaces the default login callback name only when the page supplies one. The
            // owner's refreshWebLoginMsg later calls that JavaScript function with the login
            // result.
            if (json.has("callback")) {
                owner.mLoginCallBack = json.optString("callback");
            }
            MessageDispatcher.getInstance().notifyObservers(MessageType.loginType, new MessageDispatcher.TypedListener<LoginObserver>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1835] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14686).isSupported)
                        return;
                    ((LoginObserver) observer).onRequestLogin();
                }
            });
        } else if ("control_loadnewpage".equals(mAction)) {

        } else if ("pay_getuesrinfo".equals(mAction)) {
            try {
                // The page names its own callback. getUserInfo yields an empty string for a user
                // who is not VIP, so such pages receive "" rather than JSON.
                String callback = json.optString("callback");
                owner.nativeCallJavascript(callback, owner.getUserInfo());
            } catch (Exception e) {
                KwLogManager.errorWithCause("KwJavaScriptInterfaceEx", " m:" + "processJsonOnUIThread ", e);
            }

        } else if ("pay_getvipinfo".equals(mAction)) {
            try {
                // getVipUserInfo falls back to the last known VIP info and yields "{}" when
                // neither exists.
                String callback = json.optString("callback");
                owner.nativeCallJavascript(callback, owner.getVipUserInfo());
            } catch (Exception e) {
                KwLogManager.errorWithCause("KwJavaScriptInterfaceEx", " m:" + "processJsonOnUIThread ", e);
            }

        } else if ("pay_result".equals(mAction)) {
            // Ends the hosting activity; see doAcitionForPayResult for a context that is not an
            // Activity.
            owner.doAcitionForPayResult();
        } else if ("pay_finished".equals(mAction)) {
            final String type = json.optString("type");
            owner.setVipPayFinished(true);

            MessageDispatcher.getInstance().notifyObservers(MessageType.payType, new MessageDispatcher.TypedListener<PayObserver>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1836] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14689).isSupported)
                        return;
                    ((PayObserver) observer).onPayFinished(type);
                }
            });
            // Logged after observers are notified, using the page source and music the host set
            // through setPsrc and setMusic.
            LogReporter.logMusicBagEvent(MusicBagLog.LogType.PagePaySuccess,
                    owner.getPsrc(), owner.music);

        } else if ("start_load_dialog".equals(mAction)) {
            // Both dialog actions do nothing when no PageEventListener was set.
            if (owner.loadObserver != null) {
                owner.loadObserver.onClose();

            }
        } else if ("cancel_load_dialog".equals(mAction)) {
            if (owner.loadObserver != null) {
                owner.loadObserver.onReload();

            }
        } else if ("is_compatible_client_pay".equals(mAction)) {
            try {
                String callback = json.optString("callback");
                // Always answers "1", whatever other fields the message holds.
                owner.nativeCallJavascript(callback, "1");
            } catch (Exception e) {
                KwLogManager.errorWithCause("KwJavaScriptInterfaceEx", " m:" + "processJsonOnUIThread ", e);
            }
        } else if ("closercmwindow".equals(mAction)) {
            MessageDispatcher.getInstance().notifyObservers(MessageType.payStateType, new MessageDispatcher.TypedListener<PayStateListener>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1836] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14690).isSupported)
                        return;
                    ((PayStateListener) observer).onCloseRcmWindow();
                }
            });
        } else if ("user_get_vip".equals(mAction)) {
        } else if ("close_cur_webfragment".equals(mAction)) {

        } else if ("control_toast".equals(mAction)) {
        } else if ("control_get_appconfig".equals(mAction)) {
            // Unlike data_getkeyvalue, here the page chooses the section and the default. A
            // missing defvalue becomes an empty string, and the value reaches the named callback
            // as a bare string, not JSON.
            String section = json.optString("section");
            String key = json.optString("key");
            String defvalue = json.optString("defvalue");
            String callback = json.optString("callback");
            String value = ConfigManager2.getString(section, key, defvalue);
            owner.nativeCallJavascript(callback, value);
        } else if ("set_title".equals(mAction)) {

        } else if ("control_inapp_url".equals(mAction)) {
            // The page is opened by OpenPageTask 500 ms later, which reads url, title and
            // showQuestions from this task's jsonCopy at that time.
            MessageDispatcher.getInstance().sendMessageDelayed(500, new OpenPageTask(this));
        } else if ("get_temporary_userinfo".equals(mAction)) {
            // The callback name travels through NologinPayManager and comes back to the owner's
            // callBackTempUserInfoListener, which sends device info to it on both success and
            // failure.
            String callback = json.optString("callback");
            NologinPayManager.getInstance().getTempUserInfo(
                    owner.callBackTempUserInfoListener, callback);
        } else if ("enter_payment".equals(mAction)) {

        } else if ("login_out".equals(mAction)) {
            // Clears stored user info only when the current user is VIP; for other users this
            // action changes nothing.
            if (UserInfoManager.isVip()) {
                UserInfoManager.clearUserInfo();
            }
        }
        // Runs after every action, including unknown or empty ones and ones whose branch only
        // logged an error, so the listener sees each handled message once.
        if (owner.mOnJsCallback != null) {
            owner.mOnJsCallback.onJsonResult(json);
        }
    }
}
