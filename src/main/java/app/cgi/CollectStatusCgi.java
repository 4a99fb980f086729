/*
 * Holds one collect id and labels the request COLLECT_STATUS for logging. When the proxy is
 * enabled and supported, its builder is returned instead.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class CollectStatusCgi extends BaseCgiRequest {
    /**
     * A long that defaults to 0; this class declares only a getter for it.
     */
    private long collectId;

    public long getCollectId() {
        return this.collectId;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1498] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 11987);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("COLLECT_STATUS");
    }
}
