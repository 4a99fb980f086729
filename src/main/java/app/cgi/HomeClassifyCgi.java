/*
 * Carries no data; getCgiProperties labels the request SONG_LIST with songlist mode HOME_CLASSIFY.
 * When bit 3 of its switch entry is set and the proxy supports the call, the proxy's builder wins.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class HomeClassifyCgi extends BaseCgiRequest {
    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1500] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 12004);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("SONG_LIST").putSonglistMode("HOME_CLASSIFY");
    }
}
