package cn.zenrevik.unkeep.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public class UserInfoUpdateCallback extends UserInfoRequest {

    static {
        StringDecoder.decode("", "");
    }

    public UserInfoUpdateCallback(UserInfo user, int type) {
        super(user, type);
    }

    @Override
    public void handleResponse(HttpResult result) {
        String nBody;
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1727] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(result, this, 13822).isSupported) {
            if (result == null || !result.isOk() || (nBody = result.getDataString()) == null) {
                return;
            }
            nBody.replaceAll("\r\n", "").indexOf("result=ok");
        }
    }
}
