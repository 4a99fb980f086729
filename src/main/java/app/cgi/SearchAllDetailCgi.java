/*
 * Extends TitleArtistAlbumRequest with keyword, name and type strings that each have a getter and
 * a setter. Aliases are getKey for the keyword and getSongName for the name. Logging uses a SEARCH
 * builder in ALL mode, the same mode as SearchAllCgi, though a supported proxy result with bit 5
 * set takes precedence.
 */
package app.cgi;

import cn.zenrevik.base.log.SearchMode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class SearchAllDetailCgi extends TitleArtistAlbumRequest {
    private String keyword;
    private String name;
    private String type;

    public String getKeyword() {
        return this.keyword;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1505] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 12046);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        // The mode text comes from SearchMode.ALL.name(), that is, ALL.
        return new CgiRequestLog.Builder("SEARCH").putSearchMode(SearchMode.ALL.name());
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * getKey delegates to getKeyword, so setKeyword("a") makes both return "a".
     */
    public String getKey() {
        return getKeyword();
    }

    /**
     * Alias reading the name field through getName.
     */
    public String getSongName() {
        return getName();
    }

    /** Tag, text and alias the found songs carry unparsed; none is set for a plain search. */
    private String extraTag;
    private String extraText;
    private String alias;

    /**
     * Nothing in this class assigns extraTag, extraText or alias, so these getters return null
     * here.
     */
    public String getExtraTag() {
        return extraTag;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getAlias() {
        return alias;
    }
}
