/*
 * Carries a keyword and a category for a request that is logged as an ARTIST_LIST entry with no
 * mode. getPrefix returns the category, so both getters read the same field.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ArtistListRequest extends BaseCgiRequest {

    private String keyword;

    private String category;

    public String getKeyword() {
        return keyword;
    }

    public String getCategory() {
        return category;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of byte 1495 gates the patch lookup; when that bit is clear, the plain builder is
        // returned.
        if (switches1 != null && (switches1[1495] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11968);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("ARTIST_LIST");
    }

    /**
     * This alias returns the category, which is null until setCategory is called.
     */
    public String getPrefix() {
        return getCategory();
    }
}
