/*
 * Builds the logging description of the artist-list request. getCgiProperties returns a
 * CgiRequestLog builder tagged ARTIST_LIST, unless an external proxy supplies one first.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class ArtistListCgi extends BaseCgiRequest {
    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        // The proxy is consulted only when the shared switch array exists and bit 2 of this entry
        // is 1. If the proxy then reports isSupported, its result is returned; otherwise the
        // default builder below is.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1497] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 11979);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("ARTIST_LIST");
    }
}
