/*
 * Holds a radio search keyword, also returned by getKey. For logging it produces a SEARCH builder
 * in RADIO mode, unless the proxy gated by bit 6 of its switch entry supplies one.
 */
package app.cgi;

import cn.zenrevik.base.log.SearchMode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class SearchRadioCgi extends BaseCgiRequest {
    private String keyword;

    /**
     * The keyword has no setter here, so within this class it reads null.
     */
    public String getKeyword() {
        return this.keyword;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1504] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 12039);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("SEARCH").putSearchMode(SearchMode.RADIO.name());
    }

    public String getKey() {
        return getKeyword();
    }
}
