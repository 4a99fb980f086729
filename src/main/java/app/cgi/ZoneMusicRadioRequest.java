/*
 * Logs the request as a SONG_LIST entry in ZONE_MUSIC_RADIO_MORE mode, after first letting a
 * loaded patch supply the builder.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ZoneMusicRadioRequest extends BaseCgiRequest {
    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 5 of byte 1509 gates the patch lookup; with the switch array null or the bit clear,
        // the fixed builder is returned.
        if (switches1 != null && (switches1[1509] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12078);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("SONG_LIST").putSonglistMode("ZONE_MUSIC_RADIO_MORE");
    }
}
