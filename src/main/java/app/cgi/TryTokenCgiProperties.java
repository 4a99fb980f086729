/*
 * Carries a token and its expiry time, and logs the request as TRY_TOKEN unless a proxy switched
 * on by bit 5 of switches1[1506] returns a builder.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class TryTokenCgiProperties extends BaseCgiRequest {

    private String token;

    /**
     * Stored exactly as given, with no unit conversion or check; it stays zero until set.
     */
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }

    public String getToken() {
        return token;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Unlike setExpireTime, this returns the instance, so the call can be chained right after
     * construction.
     */
    public TryTokenCgiProperties setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1506] >> 5 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12054);
        if (proxyResult.isSupported) {
        return (CgiRequestLog.Builder) proxyResult.result;
    }
}
            return new CgiRequestLog.Builder("TRY_TOKEN");
    }
}
