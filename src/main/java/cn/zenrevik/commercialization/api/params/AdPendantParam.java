package cn.zenrevik.commercialization.api.params;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

import app.cgi.BaseCgiRequest;

public class AdPendantParam extends BaseCgiRequest {

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
        return null;
    }
}
