/*
 * Holds a pay key for the request and names the request in the log as PAY_SWITCH_PAY_BAR, unless a
 * proxy gated by bit 1 of switches1[1502] returns a builder.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class PayBarSwitchCgiProperties extends BaseCgiRequest {

    /**
     * Only read and written through the accessors; the default log builder below does not include
     * it.
     */
    private String payKey;

    public String getPayKey() {
        return payKey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1502] >> 1 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12018);
        if (proxyResult.isSupported) {
        return (CgiRequestLog.Builder) proxyResult.result;
    }
}
            return new CgiRequestLog.Builder("PAY_SWITCH_PAY_BAR");
    }
}
