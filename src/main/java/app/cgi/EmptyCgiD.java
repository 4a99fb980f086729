/*
 * Overrides only the log properties; everything else comes from cgi.AudioConfigRequest.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

/**
 * Request of the strong-login config (StrongLoginManager): no parameters of its own, logged as
 * "STRONG_LOGIN". It is an AudioConfigRequest: NativeApi and ParserFactory give it the strong-login
 * config url and the config parser.
 */
public class EmptyCgiD extends cgi.AudioConfigRequest {

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
        // A fresh Builder per call, so additions by one caller stay out of the next.
        return new CgiRequestLog.Builder("STRONG_LOGIN");
    }
}
