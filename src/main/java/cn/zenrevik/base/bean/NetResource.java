/*
 * Value object that pairs a MusicQuality tier with bitrate, format and size. Its quality checks
 * delegate to the stored quality, and equals and hashCode both combine all four fields, so objects
 * that are equal on the local path hash alike. As in MusicQuality, most methods first test a bit
 * in SwordSwitches.switches1 and return a supported proxy result in place of the local logic.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class NetResource implements Cloneable, Serializable {

    /**
     * These fields are public and mutable, and equals and hashCode read all four, so changing one
     * after the object is stored as a HashSet element or HashMap key makes it unfindable there.
     */
    public MusicQuality quality;//音质
    public int bitrate;//比特率
    public MusicFormat format;//文件格式
    public int size;//文件大小

    public NetResource(MusicQuality quality, int bitrate, MusicFormat format, int size) {
        super();
        this.quality = quality;
        this.bitrate = bitrate;
        this.format = format;
        this.size = size;
    }

    /**
     * Shallow field copy through Object.clone, which Cloneable permits; any exception is logged
     * under TAG and null is returned, so callers must check for null.
     */
    @Override
    public NetResource clone() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[973] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7791);
            if (result.isSupported) {
                return (NetResource) result.result;
            }
        }
        try {
            return (NetResource) super.clone();
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:clone ", e);
        }
        return null;
    }

    public boolean isDolby() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[974] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7798);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Throws NullPointerException when quality is null, as do the other delegating checks and
        // hashCode.
        return quality.isDolby();
    }

    public boolean isPerfectOrAbove() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[974] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7794);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return quality.isPerfectOrAbove();
    }

    public boolean isLossless() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[974] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7796);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return quality.isLossless();
    }

    public boolean isHiRes() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[974] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7797);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Delegates to isHiResAlt rather than isHiRes; both test for HIRES.
        return quality.isHiResAlt();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses, so a subclass instance with the same four fields
        // compares equal. Enums are compared by identity and ints by value.
        if (o != null && o instanceof NetResource) {
            NetResource other = (NetResource) o;
            return (other.quality == this.quality
            && other.bitrate == this.bitrate
            && other.format == this.format
            && other.size == this.size);
        }
        return false;
    }

    public boolean isZpga501() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[975] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7801);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return quality.isZpga501();
    }

    public boolean isZply() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[974] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7799);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return quality.isZply();
    }

    @Override
    public int hashCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[973] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7790);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Sums the four components, so different field mixes can collide: quality ordinal 2,
        // bitrate 128, format ordinal 1 and size 4000 give 4131. Sums past the int range wrap
        // around without error.
        return quality.ordinal() + bitrate + format.ordinal() + size;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[975] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7802);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "NetResource{" +
                "quality=" + quality +
                ", bitrate=" + bitrate +
                ", format=" + format +
                ", size=" + size +
                '}';
    }

    /**
     * Log tag used by the error path in clone.
     */
    private static final String TAG = "NetResource";
}
