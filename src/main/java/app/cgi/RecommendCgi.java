/*
 * Stores one int count and logs the request as RECOMMEND. The count is also exposed as getRecId.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class RecommendCgi extends BaseCgiRequest {
    private int count;

    public int getCount() {
        return this.count;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1496] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 11975);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("RECOMMEND");
    }

    /**
     * Returns count through getCount, so getRecId and getCount always agree.
     */
    public int getRecId() {
        return getCount();
    }
}
