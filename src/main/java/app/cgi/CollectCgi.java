/*
 * Exposes a title and a description through getters and logs the request as COLLECT. No setter is
 * declared, so within this class both fields stay null after construction.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class CollectCgi extends BaseCgiRequest {
    private String description;
    private String title;

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        // The bit tested here is bit 7 of the switch entry. Only when it is set, and the proxy
        // answers with isSupported, does the proxy's builder replace COLLECT.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1497] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 11984);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("COLLECT");
    }
}
