/*
 * Has no request data of its own. getCgiProperties labels it SONG_LIST with songlist mode
 * CHILDREN, except when bit 1 of the switch entry is set and the proxy reports support, in which
 * case the proxy's builder is returned.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class ChildrenSongListCgi extends BaseCgiRequest {
    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1497] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 11978);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("SONG_LIST").putSonglistMode("CHILDREN");
    }
}
