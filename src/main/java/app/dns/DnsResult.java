/*
 * Holds the outcome of a DNS lookup: local and server status codes, a message, extra text and the
 * resolved DomainInfo. Only domainInfo has a getter; the other fields are set by callers and read
 * back only through toString.
 */
package app.dns;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DnsResult {
    private int code;

    private int serverCode;

    private String message;

    private String extra;

    private DomainInfo domainInfo;

    public DomainInfo getDomainInfo() {
        return this.domainInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDomainInfo(DomainInfo domainInfo) {
        this.domainInfo = domainInfo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setServerCode(int serverCode) {
        this.serverCode = serverCode;
    }

    @Override
    public String toString() {
        // When the tested bit of SwordSwitches.switches1 is set and SwordProxy reports the call as
        // supported, the proxied string is returned and the formatting below is skipped.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1032] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8258);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // domainInfo is left out of the text, and a null message or extra appears as null inside
        // the quotes.
        StringBuilder builder = new StringBuilder();
        builder.append("DnsResult{code=");
        builder.append(this.code);
        builder.append(", serverCode=");
        builder.append(this.serverCode);
        builder.append(", message='");
        builder.append(this.message);
        builder.append("', extra='");
        builder.append(this.extra);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
