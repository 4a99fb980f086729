/*
 * Gives the request-log builder for this CGI: MUSIC_LIST with list mode DAILY_RECOMMEND, unless a
 * proxy enabled by a switch bit returns a builder instead.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class DailyRecommendCgiProperties extends BaseCgiRequest {

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
    byte[] switches1 = SwordSwitches.switches1;
    // Bit 7 is the byte's sign bit, so only a negative switches1[1498] turns the proxy on.
    if (switches1 != null && (switches1[1498] >> 7 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 11992);
        if (proxyResult.isSupported) {
        return (CgiRequestLog.Builder) proxyResult.result;
    }
}
            return new CgiRequestLog.Builder("MUSIC_LIST")
            .putMusicListMode("DAILY_RECOMMEND");
    }
}
