/*
 * Holds an artist name, an artist id and an int order for a request logged as a MUSIC_LIST entry
 * in ARTIST mode. Until they are set, the id and order are 0 and the name is null. getSort is an
 * alias for getOrder.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ArtistRequest extends BaseCgiRequest {

    private String artistName;

    private long artistId;

    private int order;

    public String getArtistName() {
        return artistName;
    }
    public long getArtistId() {
        return artistId;
    }
    public int getOrder() {
        return order;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // This tests bit 0 of byte 1496; shifting by zero leaves the byte unchanged before the
        // mask is applied.
        if (switches1 != null && (switches1[1496] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11969);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("MUSIC_LIST").putMusicListMode("ARTIST");
    }

    /**
     * Returns the stored order unchanged; for example, it returns 2 after setOrder(2).
     */
    public int getSort() {
        return getOrder();
    }
}
