/*
 * Holds a start offset and a total count and logs the request as COLLECTED. A supported proxy
 * result takes precedence when its switch bit is on.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class CollectedCgi extends BaseCgiRequest {
    /**
     * Both ints default to 0, and only getters are declared here.
     */
    private int start;
    private int total;

    public int getStart() {
        return this.start;
    }

    public int getTotal() {
        return this.total;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1498] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 11990);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("COLLECTED");
    }
}
