/*
 * Holds an album string and an artist string, and reports the request to the log as an ALBUM entry
 * in ARTIST mode. getArtistId and getSort are aliases that read the artist and album fields. The
 * class has no setter for either field.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumArtistRequest extends BaseCgiRequest {
    private String album;

    private String artist;

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // The patch is consulted only when the switch array exists and bit 4 of byte 1495 is set.
        // Otherwise, or when the patch reports the call unsupported, the fixed builder below is
        // returned.
        if (switches1 != null && (switches1[1495] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11965);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("ALBUM").putAlbumMode("ARTIST");
    }

    public String getArtistId() {
        return getArtist();
    }

    public String getSort() {
        return getAlbum();
    }
}
