/*
 * Holds a tag id with a getter and a setter and logs the request as SONG_LIST with songlist mode
 * TAG. The proxy's builder is returned first when enabled.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class TagSongListCgi extends BaseCgiRequest {
    private long tagId;

    public long getTagId() {
        return this.tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        // Shifting by 0 changes nothing, so this tests bit 0 of the switch entry directly.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1515] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 12121);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("SONG_LIST").putSonglistMode("TAG");
    }
}
