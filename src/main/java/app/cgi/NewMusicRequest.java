/*
 * Logs the request as a MUSIC_LIST entry in NEW mode, after first letting a loaded patch supply
 * the builder.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NewMusicRequest extends BaseCgiRequest {
    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 5 of byte 1499 gates the patch lookup; FiveOneRequest uses bit 6 of the same byte.
        if (switches1 != null && (switches1[1499] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11998);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("MUSIC_LIST").putMusicListMode("NEW");
    }
}
