package pay2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TryTokenInfo {
    private String lossless;
    private String high;
    private String standard;
    private String fullQuality;
    private String hiRes;
    private String dolby;
    private long timestamp;

    public TryTokenInfo setDolby(String value) {
        this.dolby = value;
        return this;
    }

    public TryTokenInfo setFullQuality(String value) {
        this.fullQuality = value;
        return this;
    }

    public TryTokenInfo setHigh(String value) {
        this.high = value;
        return this;
    }

    public TryTokenInfo setHiRes(String value) {
        this.hiRes = value;
        return this;
    }

    public TryTokenInfo setLossless(String value) {
        this.lossless = value;
        return this;
    }

    public TryTokenInfo setStandard(String value) {
        this.standard = value;
        return this;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public void setRemark(String remark) {
    }

    public void setNote(String note) {
    }

    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[985] >> 1) & 1) > 0) {
            SwordProxyResult swordProxyResultProxyOneArg = SwordProxy.proxyOneArg(null, this, 7882);
            if (swordProxyResultProxyOneArg.isSupported) {
                return (String) swordProxyResultProxyOneArg.result;
            }
        }
        return "TryTokenInfoChild{L='" + this.lossless + "', H='" + this.high + "', S='" + this.standard + "', F='" + this.fullQuality + "', HR='" + this.hiRes + "', DB='" + this.dolby + "', timestamp='" + this.timestamp + "'}";
    }
}
