package pay2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumPayInfo {
    private int albumCount;
    private double price;
    private boolean flag;

    public int getAlbumCount() {
        return this.albumCount;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setAlbumCount(int count) {
        this.albumCount = count;
    }

    public void setPrice(double value) {
        this.price = value;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }

    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[982] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResultProxyOneArg = SwordProxy.proxyOneArg(null, this, 7864);
            if (swordProxyResultProxyOneArg.isSupported) {
                return (String) swordProxyResultProxyOneArg.result;
            }
        }
        return "AlbumPayInfo{price=" + this.price + "}";
    }
}
