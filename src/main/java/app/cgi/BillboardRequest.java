/*
 * Logs the request as a BILLBOARD_LIST entry with no mode, unless a loaded patch supplies the
 * builder.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BillboardRequest extends BaseCgiRequest {
    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 1 of byte 1495 decides whether the patch is consulted.
        if (switches1 != null && (switches1[1495] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11962);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("BILLBOARD_LIST");
    }
}
