/*
 * Carries a single billboard list id, readable as listId or bangId. It logs as a MUSIC_LIST
 * request whose music-list mode is BILLBOARD, unless the proxy returns a builder first.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class BillboardMusicListCgi extends BaseCgiRequest {
    private long listId;

    public long getListId() {
        return this.listId;
    }

    @Override // app.cgi.BaseCgiRequest
    public CgiRequestLog.Builder getCgiProperties() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1496] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 11974);
            if (proxyOneArg.isSupported) {
                return (CgiRequestLog.Builder) proxyOneArg.result;
            }
        }
        // The MUSIC_LIST builder is returned after BILLBOARD has been put as its music-list mode.
        return new CgiRequestLog.Builder("MUSIC_LIST").putMusicListMode("BILLBOARD");
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    /**
     * Alias of getListId: setListId(7) makes both getters return 7.
     */
    public long getBangId() {
        return getListId();
    }
}
