/*
 * Holds a lyric id, readable as lyricId or id, and logs the request as LYRIC. A supported proxy
 * result is returned first when its switch bit is set.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class LyricCgi extends BaseCgiRequest {
    private long lyricId;

    public long getLyricId() {
        return this.lyricId;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1501] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 12012);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("LYRIC");
    }

    /**
     * Alias of getLyricId; both read the same field.
     */
    public long getId() {
        return getLyricId();
    }
}
