/*
 * Holds one holiday list id, also exposed as a scene id. It logs the request as SONG_LIST with
 * songlist mode HOLIDAY, unless the switch-gated proxy returns a builder.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class HolidaySongListCgi extends BaseCgiRequest {
    private long listId;

    public long getListId() {
        return this.listId;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1500] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 12006);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        return new CgiRequestLog.Builder("SONG_LIST").putSonglistMode("HOLIDAY");
    }

    /**
     * Reads listId through getListId, so the same number appears under both names.
     */
    public long getSceneId() {
        return getListId();
    }
}
