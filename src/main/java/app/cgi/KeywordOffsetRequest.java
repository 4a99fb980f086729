/*
 * Holds a keyword, a long offset and a sort order string. The request is logged as a MUSIC_LIST
 * entry in ALBUM mode, the same properties AlbumRequest reports. getAlbumId is an alias that
 * returns the offset.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KeywordOffsetRequest extends BaseCgiRequest {
    private String keyword;

    private long offset;

    private String sortOrder;


    public String getKeyword() {
        return keyword;
    }

    public long getOffset() {
        return offset;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of byte 1500 gates the patch lookup.
        if (switches1 != null && (switches1[1500] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12008);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("MUSIC_LIST").putMusicListMode("ALBUM");
    }

    /**
     * Returns the offset unchanged; for example, it returns 40 after setOffset(40), and 0 before
     * any call.
     */
    public long getAlbumId() {
        return getOffset();
    }
}
