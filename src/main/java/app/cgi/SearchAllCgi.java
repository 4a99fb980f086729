/*
 * Holds query, subtitle and category strings and exposes them again as song name, artist and
 * album. For logging it returns a SEARCH builder in the ALL search mode, unless the proxy supplies
 * one when bit 1 of its switch entry is set.
 */
package app.cgi;

import cn.zenrevik.base.log.SearchMode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class SearchAllCgi extends BaseCgiRequest {
    private String category;
    private String query;
    private String subtitle;

    public String getCategory() {
        return this.category;
    }

    public String getQuery() {
        return this.query;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1505] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 12042);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        // name() gives the enum constant's name, so the search mode passed here is the text ALL.
        return new CgiRequestLog.Builder("SEARCH").putSearchMode(SearchMode.ALL.name());
    }

    /**
     * The three aliases map getSongName to query, getArtist to subtitle and getAlbum to category.
     */
    public String getSongName() {
        return getQuery();
    }

    public String getArtist() {
        return getSubtitle();
    }

    public String getAlbum() {
        return getCategory();
    }
}
