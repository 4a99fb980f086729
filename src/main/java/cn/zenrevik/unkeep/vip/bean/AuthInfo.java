package cn.zenrevik.unkeep.vip.bean;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class AuthInfo implements Comparable<AuthInfo>, Serializable {
    private String codec;
    private long expireTime;
    private String format;
    private String label;
    private String policy;
    private int bitrate = -1;
    private double duration;
    private int fileSize = -1;
    private double ratio = -1.0d;
    private double loudness = -1.0d;
    private int status = -1;
    private String policyType;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getPolicyType() {
        return this.policyType;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLoudness(double loudness) {
        this.loudness = loudness;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setDebugInfo(String debugInfo) {
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public double getDuration() {
        return this.duration;
    }

    public String getFormat() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1808] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14469);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(this.format)) {
            this.format = "";
        }
        return this.format;
    }

    public String getLabel() {
        return this.label;
    }

    public double getLoudness() {
        return this.loudness;
    }

    public String getCodec() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1808] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14466);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(this.codec)) {
            this.codec = "";
        }
        return this.codec;
    }

    public String getPolicy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1808] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14468);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(this.policy)) {
            this.policy = "";
        }
        return this.policy;
    }

    public double getRatio() {
        return this.ratio;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1808] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14472);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "{policy:" + this.policy + "  br:" + this.bitrate + "  fmt:" + this.format + "}";
    }

    @Override
    public int compareTo(AuthInfo authInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1809] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(authInfo, this, 14474);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        return authInfo.getBitrate() - getBitrate();
    }
}
