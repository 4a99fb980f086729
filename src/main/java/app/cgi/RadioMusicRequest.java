/*
 * Holds a radio id with a getter only, and logs the request as a MUSIC_LIST entry in RADIO_MUSIC
 * mode. The id is not put into the builder.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RadioMusicRequest extends BaseCgiRequest {
    private long radioId;

    public long getRadioId() {
        return radioId;
    }

    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of byte 1502 gates the patch lookup; RadioRequest uses bit 5 of the same byte.
        if (switches1 != null && (switches1[1502] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12024);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("MUSIC_LIST").putMusicListMode("RADIO_MUSIC");
    }
}
