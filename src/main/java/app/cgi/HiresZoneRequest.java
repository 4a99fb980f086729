/*
 * Holds a keyword and logs the request as a HIRES_ZONE entry with no mode. The keyword is not
 * added to the builder.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HiresZoneRequest extends BaseCgiRequest {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 1 of byte 1500 gates the patch lookup; with the array null or that bit clear, the
        // plain builder is returned.
        if (switches1 != null && (switches1[1500] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12002);
            if (result.isSupported) return (Builder) result.result;
        }
        return new Builder("HIRES_ZONE");
    }
}
