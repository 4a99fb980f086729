/*
 * Holds an AlbumInfo and exposes its id through getTrackCount, returning -1 when no album is set.
 * It keeps the base getCgiProperties, so it contributes no log properties.
 */
package app.cgi;

import cn.zenrevik.base.bean.quku.AlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumTrackCountRequest extends BaseCgiRequest {
    /**
     * AlbumInfo
     */
    private AlbumInfo album;

    public long getTrackCount() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1494] >> 3 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 11956);
            if (swordProxyResult.isSupported) return (Long) swordProxyResult.result;
        }

        // The unset case returns -1 here, whereas AlbumRequest returns 0 for the same case.
        if (album != null) return album.getId();

        return -1L;
    }

    public void setAlbum(AlbumInfo album) {
        this.album = album;
    }
}
