/*
 * Logs this request as plain PAY_SWITCH. When bit 7 of switches1[1501] is set and the proxy
 * reports support, the proxy supplies the builder instead.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class PaySwitchCgiProperties extends BaseCgiRequest {

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
    byte[] switches1 = SwordSwitches.switches1;
    // Bit 7 is the sign bit, so only negative byte values turn the proxy on.
    if (switches1 != null && (switches1[1501] >> 7 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12016);
        if (proxyResult.isSupported) {
        return (CgiRequestLog.Builder) proxyResult.result;
    }
}
            return new CgiRequestLog.Builder("PAY_SWITCH");
    }
}
