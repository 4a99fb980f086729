package cn.zenrevik.unkeep.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;

public abstract class UserInfoRequest {
    protected int requestType;
    protected UserInfo userInfo;

    public UserInfoRequest(UserInfo user, int type) {
        this.userInfo = user;
        this.requestType = type;
    }

    public abstract void handleResponse(HttpResult result);
}
