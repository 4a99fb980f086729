/*
 * Runs one bind request on whatever thread executes it and reports progress to a
 * ChargeStateListener. run queues onPrepare and then sends an HTTP GET to the URL that
 * NativeApi.buildBindUrl builds from the four ids. handleBindResult then queues onFinish for a
 * reply whose JSON code is 200, and onError through notifyBindFailed for anything else. Each
 * listener call goes into a MessageTask handed to MessageDispatcher.cancelMessage rather than
 * being called directly. Each method first checks a SwordSwitches flag bit, and when SwordProxy
 * reports the call supported, its body is skipped.
 */
package cn.zenrevik.unkeep.vip.charge;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.NativeApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicBoolean;

import app.base2.MessageDispatcher;

import org.json.JSONObject;

public class VipBindTask implements Runnable {
    private ChargeStateListener callback;
    private String deviceId;
    /**
     * Starts true in the constructor; isCancelled returns its inverse, so run sends the request
     * only while this holds true.
     */
    private final AtomicBoolean active;
    private final String tag = "VipBindTask";
    private String token;
    private String userId;
    private String sessionId;

    public VipBindTask(String userId, String sessionId, String token, String deviceId, ChargeStateListener callback) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.token = token;
        this.deviceId = deviceId;
        this.callback = callback;
        this.active = new AtomicBoolean();
        this.active.set(true);
    }

    private boolean isCancelled() {
        byte[] switches1 = SwordSwitches.switches1;
        // When the flag bit is set and SwordProxy supports the call, the proxy's boolean replaces
        // the field check; every method in these files opens with this guard.
        if (switches1 != null && (switches1[1831] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 14651);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return !this.active.get();
    }

    private void handleBindResult(HttpResult httpResult) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1832] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(httpResult, this, 14658).isSupported) {
            return;
        }
        // A null result and a non-ok status both end in onError; the result is concatenated into
        // the log, so a null one logs as "null".
        if (httpResult == null || !httpResult.isOk()) {
            KwLogManager.error("VipBindTask", "bind faild" + httpResult);
            notifyBindFailed();
            return;
        }
        String dataString = httpResult.getDataString();
        // An empty body fails before any JSON parsing is tried.
        if (TextUtils.isEmpty(dataString)) {
            KwLogManager.error("VipBindTask", "bind faild tempData null " + dataString);
            notifyBindFailed();
            return;
        }
        try {
            JSONObject json = new JSONObject(dataString);
            // optInt yields 0 when code is missing or not numeric, so {"desc":"x"} fails just like
            // {"code":500,"desc":"x"}; only {"code":200} leads to onFinish.
            if (json.optInt("code") == 200) {
                MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[1829] >> 1 & 1) > 0
                                && SwordProxy.proxyOneArg((Object) null, this, 14634).isSupported) {
                            return;
                        }
                        if (VipBindTask.this.callback != null) {
                            VipBindTask.this.callback.onFinish();
                        }
                    }
                });
                // Returning here keeps the failure path below from running after success has been
                // queued.
                return;
            }
            String desc = json.optString("desc");
            KwLogManager.error("VipBindTask", "bind faild:" + desc);
            notifyBindFailed();
        } catch (Throwable e) {
            e.printStackTrace();
            notifyBindFailed();
            KwLogManager.error("VipBindTask", "bind faild tempData null " + dataString);
        }
    }

    /**
     * Every failure branch of handleBindResult funnels through here to queue onError on the
     * callback.
     */
    private void notifyBindFailed() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1832] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 14662).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1829] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg((Object) null, this, 14635).isSupported) {
                    return;
                }
                VipBindTask.this.callback.onError();
            }
        });
    }

    @Override
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1831] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 14652).isSupported) {
            return;
        }
        if (!isCancelled()) {
            // onPrepare is queued before the request starts, so it reaches the dispatcher ahead of
            // onFinish or onError.
            MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1828] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg((Object) null, this, 14631).isSupported) {
                        return;
                    }
                    if (VipBindTask.this.callback != null) {
                        VipBindTask.this.callback.onPrepare();
                    }
                }
            });
            HttpSession httpSession = new HttpSession();
            httpSession.setTimeout(10000L);
            // get returns the HttpResult directly, so run waits on its own thread for the reply
            // before handleBindResult chooses between finish and error.
            String url = NativeApi.buildBindUrl(this.userId, this.sessionId, this.token, this.deviceId);
            KwLogManager.infoPlain("VipBindTask", "bind url:" + url);
            handleBindResult(httpSession.get(url));
        }
    }
}
