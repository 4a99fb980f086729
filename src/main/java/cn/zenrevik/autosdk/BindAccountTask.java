package cn.zenrevik.autosdk;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.kwmusiccar.util.ToastUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;

import org.json.JSONObject;

class BindAccountTask implements Runnable {
    final int kwUid;
    final String kwSid;
    final SdkLoginController outer;

    BindAccountTask(SdkLoginController outer, int i, String str) {
        this.outer = outer;
        kwUid = i;
        kwSid = str;
    }

    @Override
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[4] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 36).isSupported) {
            return;
        }
        outer.doBinding = true;
        int msgStatus = -1;
        String msg = "请求失败";
        try {
            HttpSession httpSession = new HttpSession();
            httpSession.setHeader("Content-Type", "application/json");
            httpSession.setHeader("Authorization", "Bearer " + outer.carToken);
            String bindUrl = outer.gatewayUrl + "/pubOauth/kuwo/bind?kwUid=" + kwUid + "&kwSid=" + kwSid + "&kwVersion=V6";
            KwLogManager.infoPlain("SdkLoginControl", " sendVendoraService vendora bindUrl:" + outer.gatewayUrl + "/pubOauth/kuwo/bind");
            String result = httpSession.get(bindUrl, "UTF-8");
            KwLogManager.infoPlain("SdkLoginControl", " sendVendoraService vendora result:" + result);
            JSONObject jSONObject = new JSONObject(result);
            msgStatus = jSONObject.optInt("statusCode", -1);
            msg = jSONObject.optString("请求失败");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KwLegacyLog.errorLegacy("SdkLoginControl", "statusCode" + msgStatus + " message: " + msg);
        if (msgStatus != -1) {
            if (msgStatus != 0) {
                if (msgStatus != 1004) {
                    MessageDispatcher.getInstance().cancelMessage(new BindRetryJob(this));
                } else {
                    ToastUtil.postToast("绑定失败，该酷我账号已被其他Drivora账号绑定。");
                }
            } else {
                KwLegacyLog.errorLegacy("SdkLoginControl", "与Drivora账户绑定成功");
                ToastUtil.postToast("绑定成功！可到个人中心查看会员状态。");
                outer.isBinding = true;
                outer.kuwoUid = kwUid;
                outer.giveMembership(false);
                return;
            }
        } else {
            ToastUtil.postToast("账号绑定关系获取失败，请稍后再试。");
        }
        outer.doBinding = false;
    }
}
