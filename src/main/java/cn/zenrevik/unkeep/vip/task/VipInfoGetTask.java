/*
 * Fetches VIP membership info over HTTP GET and delivers it to a VipUserListener as a list of four
 * VipUserInfo entries. run builds the URL with NativeApi.buildVipInfoUrl and waits for the
 * HttpResult. It then hands the body bytes to parseVipInfo, which returns the list or null. All
 * failures go through notifyFailed, and every listener call is wrapped in a MessageTask given to
 * MessageDispatcher.cancelMessage. As in the bind task, a SwordSwitches flag bit with a supporting
 * SwordProxy makes each method skip its body.
 */
package cn.zenrevik.unkeep.vip.task;

import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.NativeApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.base2.MessageDispatcher;

import org.json.JSONObject;

import app.play.VipUserListener;

public class VipInfoGetTask implements Runnable {
    /**
     * Starts true; isCancelled returns its inverse, and run does nothing once it reports
     * cancelled.
     */
    private final AtomicBoolean active;
    private VipUserListener callback;
    private String deviceId;
    private String sessionId;
    private final String tag = "VipInfoGetTask";
    private String token;
    private String userId;

    public VipInfoGetTask(String userId, String sessionId, String token, String deviceId, VipUserListener callback) {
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
        if (switches1 != null && (switches1[1836] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 14694);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return !this.active.get();
    }

    /**
     * Returns the four entries, or null after it has already called notifyFailed; run relies on
     * that null to keep onVipUsersLoaded from firing.
     */
    private List<VipUserInfo> parseVipInfo(byte[] bytes) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1834] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(bytes, this, 14677);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        ArrayList list = new ArrayList();
        try {
            // The bytes are decoded with the platform default charset and logged whole before
            // parsing.
            String jsonData = new String(bytes);
            KwLogManager.infoPlain("VipInfoGetTask", "parseResult jsonData:" + jsonData);
            JSONObject json = new JSONObject(jsonData);
            int code = json.optInt("code");
            String desc = json.optString("desc");
            // optInt gives 0 for a missing code, so any reply without code 200 fails, and the
            // server's desc goes to the log.
            if (code != 200) {
                KwLogManager.error("VipInfoGetTask", "parseResult get carvip faild: " + desc);
                notifyFailed();
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            // A 200 reply without a data object also counts as a failure.
            if (data != null) {
                // Each entry gets userName "vip", its own nickName, a long from its own expire key
                // and the shared time, in the order VIP, CATEGRAY_VIP_LUXURY, CARPLAY_VIP,
                // CATEGRAY_SUPER_VIP. For example, data {"vipmExpire":5,"time":9} gives 5 and 9
                // for the first entry, and 0 and 9 for the other three, since optLong returns 0
                // for absent keys.
                VipUserInfo vipUserInfo = new VipUserInfo();
                vipUserInfo.userName = "vip";
                vipUserInfo.nickName = "VIP";
                data.optInt("isNewUser");
                vipUserInfo.userId = data.optLong("vipmExpire");
                vipUserInfo.expireTime = data.optLong("time");
                list.add(vipUserInfo);
                VipUserInfo vipUserInfo2 = new VipUserInfo();
                vipUserInfo2.userName = "vip";
                vipUserInfo2.nickName = "CATEGRAY_VIP_LUXURY";
                data.optInt("isNewUser");
                vipUserInfo2.userId = data.optLong("vipLuxuryExpire");
                vipUserInfo2.expireTime = data.optLong("time");
                list.add(vipUserInfo2);
                VipUserInfo vipUserInfo3 = new VipUserInfo();
                vipUserInfo3.userName = "vip";
                vipUserInfo3.nickName = "CARPLAY_VIP";
                data.optInt("isNewUser");
                vipUserInfo3.userId = data.optLong("vipVehicleExpire");
                vipUserInfo3.expireTime = data.optLong("time");
                list.add(vipUserInfo3);
                VipUserInfo vipUserInfo4 = new VipUserInfo();
                vipUserInfo4.userName = "vip";
                vipUserInfo4.nickName = "CATEGRAY_SUPER_VIP";
                data.optInt("isNewUser");
                vipUserInfo4.userId = data.optLong("svipExpire");
                vipUserInfo4.expireTime = data.optLong("time");
                list.add(vipUserInfo4);
                return list;
            }
            KwLogManager.error("VipInfoGetTask", "parseResult get carvip faild, data is null");
            notifyFailed();
            return null;
        } catch (Exception e) {
            notifyFailed();
            KwLogManager.error("VipInfoGetTask", "parseResult get carvip faild: " + e.getMessage());
            return null;
        }
    }

    /**
     * Queues onLoadFinished on the callback when one is set; every failure path in run and
     * parseVipInfo ends here.
     */
    private void notifyFailed() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1834] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 14675).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1831] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg((Object) null, this, 14650).isSupported) {
                    return;
                }
                if (VipInfoGetTask.this.callback != null) {
                    VipInfoGetTask.this.callback.onLoadFinished();
                }
            }
        });
    }

    @Override // java.lang.Runnable
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1833] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 14666).isSupported) {
            return;
        }
        if (!isCancelled()) {
            // This task is queued before the URL is built, so it reaches the dispatcher ahead of
            // any result or failure task.
            MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1830] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg((Object) null, this, 14644).isSupported) {
                        return;
                    }
                    if (VipInfoGetTask.this.callback != null) {
                        VipInfoGetTask.this.callback.onLoadFailed();
                    }
                }
            });
            String url = NativeApi.buildVipInfoUrl(this.userId, this.sessionId, this.token, this.deviceId);
            KwLogManager.infoPlain("VipInfoGetTask", "urlStr:" + url);
            HttpSession httpSession = new HttpSession();
            httpSession.setTimeout(10000L);
            // get returns the result directly, so the request finishes on the thread running run.
            HttpResult httpResult = httpSession.get(url);
            // A null result gets its own branch because the branch below reads code and
            // errorDescribe from the result.
            if (httpResult == null) {
                KwLogManager.error("VipInfoGetTask", "car vipinfo get faild httpResult null");
                notifyFailed();
            } else if (!httpResult.isOk() || httpResult.data == null) {
                KwLogManager.error("VipInfoGetTask", "car vipinfo get faild: " + httpResult.code + " " + httpResult.errorDescribe + " " + httpResult.getDataString());
                notifyFailed();
            } else {
                // The list is final so the queued task can read it; a null from parseVipInfo means
                // notifyFailed already ran, and the null check below then skips onVipUsersLoaded.
                final List vipUsers = parseVipInfo(httpResult.data);
                MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        byte[] switches11 = SwordSwitches.switches1;
                        if (switches11 != null && (switches11[1830] >> 4 & 1) > 0
                                && SwordProxy.proxyOneArg((Object) null, this, 14645).isSupported) {
                            return;
                        }
                        if (VipInfoGetTask.this.callback != null && vipUsers != null) {
                            VipInfoGetTask.this.callback.onVipUsersLoaded(vipUsers);
                        }
                    }
                });
            }
        }
    }
}
