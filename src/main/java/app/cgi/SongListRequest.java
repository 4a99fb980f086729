/*
 * Holds a song list id, also returned by getPid, and logs the request as a MUSIC_LIST entry in
 * SONGLIST mode. The id itself does not enter the builder.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongListRequest extends BaseCgiRequest {
    private long songListId;

    public long getSongListId() {
        return songListId;
    }

    public void setSongListId(long songListId) {
        this.songListId = songListId;
    }

    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 0 of byte 1500 gates the patch lookup; HiresZoneRequest and KeywordOffsetRequest use
        // bits 1 and 7 of that byte.
        if (switches1 != null && (switches1[1500] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12001);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("MUSIC_LIST").putMusicListMode("SONGLIST");
    }

    public long getPid() {
        return getSongListId();
    }
}
