/*
 * Carries an album's charge data as public fields for Gson and Java serialization, with int
 * constants for the payment modes. toString reports payType, name, bookId and updateMsg but leaves
 * out price and isVIP.
 */
package cn.zenrevik.bean.online;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 专辑的收费信息
 */
public class BookChargeInfo implements Serializable {

    public int payType;
    public String name;
    /**
     * Gson reads the JSON key albumId into this field, so a payload with "albumId": 42 sets bookId
     * to 42.
     */
    @SerializedName("albumId")
    public int bookId;
    public int price;
    public boolean isVIP;

    //VIP读
    public final static int VIP = 3;
    //VIP读/单购后读
    public final static int VIPANDSINGLE = 2;
    //VIP读/全购后读
    public final static int VIPANDALL = 1;
    //免费
    public final static int FREE = 0;
    //单购读
    public final static int SINGLE = 4;
    //全购读
    public final static int ALL = 5;

    public String updateMsg;

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 3 of this switch byte is set and the proxy reports support, its string replaces
        // the formatted text.
        if (switches1 != null && (switches1[1241] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9932);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "BookChargeInfo{" + "payType=" + payType + ", name='" + name
                + '\'' + ", bookId=" + bookId + ", updateMsg='" + updateMsg
                + '\'' + '}';
    }
}
