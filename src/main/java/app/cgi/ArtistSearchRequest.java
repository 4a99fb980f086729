/*
 * Adds a keyword to the inherited title, artist and album fields, and logs the request as a SEARCH
 * entry under the name of SearchMode.ARTIST. It also keeps date, link and icon strings, which have
 * getters but no setters in this class.
 */
package app.cgi;

import cn.zenrevik.base.log.SearchMode;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ArtistSearchRequest extends TitleArtistAlbumRequest {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of byte 1503 gates the patch lookup, alongside bit 5, which AlbumSearchRequest
        // uses.
        if (switches1 != null && (switches1[1503] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12032);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("SEARCH").putSearchMode(SearchMode.ARTIST.name());
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * This alias returns the same keyword as getKeyword.
     */
    public String getKey() {
        return getKeyword();
    }

    /** Date, link and icon the result items carry unparsed; none is set for a plain search. */
    private String date;
    private String link;
    private String iconUrl;

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
