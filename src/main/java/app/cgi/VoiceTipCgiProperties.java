/*
 * Logs this request under the lower-case name voice_tip. A proxy gated by bit 3 of switches1[1507]
 * may return the builder instead.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class VoiceTipCgiProperties extends BaseCgiRequest {

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1507] >> 3 & 1) > 0) {
    // Passes null as the single argument, together with this instance and the proxy id.
    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12060);
        if (proxyResult.isSupported) {
        return (CgiRequestLog.Builder) proxyResult.result;
    }
}
            return new CgiRequestLog.Builder("voice_tip");
    }
}
