/*
 * Holds one keyword for a direct search. Unlike the other search requests, it logs as MUSIC_LIST
 * with music-list mode SEARCH_DIRECT, unless the proxy enabled by bit 3 of its switch entry
 * supplies the builder.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class SearchDirectCgi extends BaseCgiRequest {
    /**
     * A null keyword is stored as is; setKeyword performs no checks.
     */
    private String keyword;

    public String getKeyword() {
        return this.keyword;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1504] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 12036);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("MUSIC_LIST").putMusicListMode("SEARCH_DIRECT");
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
