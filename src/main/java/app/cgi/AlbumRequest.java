/*
 * Wraps an AlbumInfo for a request that is logged as a MUSIC_LIST entry in ALBUM mode.
 * getTrackCount and its alias getAlbumId both return the album's id, with 0 when no album is set.
 * Each of these methods lets a loaded patch answer first.
 */
package app.cgi;

import cn.zenrevik.base.bean.quku.AlbumInfo;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumRequest extends BaseCgiRequest {
    private AlbumInfo album;

    public AlbumInfo getAlbum() {
        return album;
    }

    public long getTrackCount() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // The patch is consulted only when bit 4 of byte 1494 is set; a result it marks
        // unsupported falls through to the local value.
        if (switches1 != null && (switches1[1494] >> 4 & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(null, this, 11957);
            if (swordResult.isSupported) return (Long) swordResult.result;
        }

        // A null album yields 0 instead of throwing, so a request whose setAlbum was never called
        // returns 0.
        return (album == null) ? 0L : album.getId();
    }

    public void setAlbum(AlbumInfo album) {
        this.album = album;
    }

    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // This uses bit 7 of byte 1494, separate from bit 4, which gates getTrackCount.
        if (switches1 != null && (switches1[1494] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11960);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("MUSIC_LIST").putMusicListMode("ALBUM");
    }

    /**
     * This is an alias for getTrackCount, so a patch that answers that method also changes this
     * value.
     */
    public long getAlbumId() {
        return getTrackCount();
    }
}
