/*
 * Logs the request as SONG_LIST with song-list mode VIP, and keeps a vip key that also serves as
 * the zone id. A switch-gated proxy can replace the builder.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class VipSongListCgiProperties extends BaseCgiRequest {

    private String vipKey;

    public String getVipKey() {
        return vipKey;
    }

    public void setVipKey(String vipKey) {
        this.vipKey = vipKey;
    }

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1506] >> 7 & 1) > 0) {
    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12056);
        if (proxyResult.isSupported) {
        return (CgiRequestLog.Builder) proxyResult.result;
    }
}
            return new CgiRequestLog.Builder("SONG_LIST")
            .putSonglistMode("VIP");
    }

    /**
     * There is no separate field: the zone id is the vip key, so setVipKey changes both, and both
     * are null until set.
     */
    public String getZoneId() {
        return getVipKey();
    }
}
