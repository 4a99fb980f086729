/*
 * Holds a playlist search name and reuses it as key and keyword. It reports page and page size
 * through the inherited page accessors and logs as SEARCH in PLAYLIST mode when the proxy does not
 * answer.
 */
package app.cgi;

import cn.zenrevik.base.log.SearchMode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class SearchPlaylistCgi extends TitleArtistAlbumRequest {
    private String name;

    public String getName() {
        return this.name;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1505] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 12044);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("SEARCH").putSearchMode(SearchMode.PLAYLIST.name());
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Both getKey and getKeyword return name, so setName("x") makes all three getters return "x".
     */
    public String getKey() {
        return getName();
    }

    public String getKeyword() {
        return getName();
    }

    /**
     * getPage and getPageSize read the inherited getPn and getRn.
     */
    public int getPage() {
        return getPn();
    }

    public int getPageSize() {
        return getRn();
    }
}
