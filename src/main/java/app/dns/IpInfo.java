/*
 * Describes one candidate address with a weight, a time-to-live in seconds and the millisecond
 * time it was recorded. compareTo makes higher weights sort first, which DomainInfo.getBestIpInfo
 * relies on, and isValid compares elapsed time against ttl. Each of these methods, and toString,
 * can be answered by SwordProxy instead when its bit in SwordSwitches.switches1 is set.
 */
package app.dns;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class IpInfo implements Comparable<IpInfo> {
    @Override
    public int compareTo(IpInfo other) {
        // Returns other.weight minus this.weight, so with weights 10 here and 30 there the result
        // is 20 and this sorts after the other, giving descending order. A null other yields this
        // object's own weight.
        return null == other ? this.weight : other.weight - this.weight;
    }

    private String ip;
    private int weight;
    private int ttl;
    private int origTtl;
    private String ispCode;
    private long timeStamp;

    public String getIp() {
        return this.ip;
    }

    // true while fewer than ttl seconds have passed since timeStamp
    public boolean isValid() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1032] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8264);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Elapsed milliseconds are divided by 1000 with truncation: ttl 60 and 59,999 ms elapsed
        // gives 59, still valid; 60,000 ms gives 60, and 60 > 60 is false.
        return this.ttl > (currentTimeMillis - this.timeStamp) / 1000L;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIspCode(String ispCode) {
        this.ispCode = ispCode;
    }

    public void setOrigTtl(int origTtl) {
        this.origTtl = origTtl;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1033] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8268);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("IpInfo{ip='");
        builder.append(this.ip);
        builder.append('\'');
        builder.append(", weight=");
        builder.append(this.weight);
        builder.append(", ttl=");
        builder.append(this.ttl);
        builder.append(", origTtl=");
        builder.append(this.origTtl);
        builder.append(", ispCode='");
        builder.append(this.ispCode);
        builder.append('\'');
        builder.append(", timeStamp=");
        builder.append(this.timeStamp);
        builder.append('}');
        return builder.toString();
    }
}
