package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

/**
 * Request of the strong-login config (StrongLoginManager): no parameters of its own, logged as
 * "STRONG_LOGIN".
 */
public class EmptyCgiD extends BaseCgiRequest {

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
        return new CgiRequestLog.Builder("STRONG_LOGIN");
    }
}
