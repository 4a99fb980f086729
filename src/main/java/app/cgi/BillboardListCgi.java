/*
 * Holds an array of billboard ids for a request. For logging it describes itself as
 * BILLBOARD_LIST, unless the switch-gated proxy hands back its own builder.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class BillboardListCgi extends BaseCgiRequest {
    /**
     * setIds keeps the caller's array reference without copying it, so later edits to that array
     * show through getIds. Null is accepted as is.
     */
    private long[] ids;

    public long[] getIds() {
        return this.ids;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        // A null switch array skips the proxy entirely and falls through to the default builder.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1496] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 11972);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("BILLBOARD_LIST");
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }
}
