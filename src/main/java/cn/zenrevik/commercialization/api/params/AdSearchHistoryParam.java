package cn.zenrevik.commercialization.api.params;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

import app.cgi.BaseCgiRequest;

public class AdSearchHistoryParam extends BaseCgiRequest {
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
        return null;
    }
}
