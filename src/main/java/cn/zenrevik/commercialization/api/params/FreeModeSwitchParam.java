package cn.zenrevik.commercialization.api.params;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

import app.cgi.BaseCgiRequest;

public class FreeModeSwitchParam extends BaseCgiRequest {
    /** 1 开启免流模式，0 关闭 */
    private int status;
    private String token;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
        return null;
    }
}
