package cn.zenrevik.mod.scanlogin;

import android.webkit.JavascriptInterface;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.unkeep.mod.userinfo.LoginResultHandler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class JsInterface {


    @JavascriptInterface
    public void jsCallNative(String json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[756] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(json,this,0x17a4).isSupported){
            return ;
        }
        UserInfo userinfo = new UserInfo();
        final LoginResultHandler loginHandler = new LoginResultHandler(userinfo, UserInfo.TYPE_SUPER);
        loginHandler.parseLoginResult(json);
    }
}
