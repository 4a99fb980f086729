/*
 * Serializable VIP record whose isValid compares the expiry kept in userId with a server time kept
 * in expireTime. The constructor runs a check through StringCodec and may print a number. The
 * static block passes pieces taken from ENCODED_KEYS to StringDecoder.decode when the class loads.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;

import v2.StringDecoder;

public class VipUserInfo implements Serializable {

    /**
     * Empty, so the CodecUtil and TextUtil decodeShorts calls below fail the offset bounds check
     * and return empty strings.
     */
    private static final short[] ENCODED_KEYS = {};

    public long userId;
    public String userName;
    public String nickName;
    public int vipType;
    public int vipLevel;
    public long expireTime;
    /**
     * Starts at -1 rather than the default 0 of the other ints.
     */
    public int vipStatus = -1;

    public VipUserInfo() {
        int checkId;
        Float printObj;

        checkId = cn.zenrevik.base.http.StringCodec.getMaskedConstant();

        if (checkId >= 0) {
            printObj = Float.valueOf(cn.zenrevik.base.http.StringCodec.decodeHexXor(""));
            System.out.println(printObj);
        }
    }

    /**
     * 会员未过期：到期时间（userId）晚于服务器时间（expireTime）；没有服务器时间时与本机时间比较，
     * 小于 1e11 的到期时间按秒计。
     */
    public boolean isValid() {
        long end = userId;
        long now = expireTime;
        if (now <= 0) {
            now = System.currentTimeMillis();
            // For example, an end of 2000000000 is below 1e11, so it becomes 2000000000000 and is
            // compared in milliseconds.
            if (end < 100000000000L) {
                end *= 1000;
            }
        }
        return end > now;
    }

    static {
        StringDecoder.decode(CodecUtil.decodeShorts(ENCODED_KEYS, 0, cn.zenrevik.kwmusiccar.ui.StringDecoder.xorKey ^ 0xb, 1951), TextUtil.decodeShorts(ENCODED_KEYS, 17, TextUtil.SEED ^ 1, 2131));
        StringDecoder.decode(CodecUtil.decodeShorts(ENCODED_KEYS, 30, cn.zenrevik.kwmusiccar.ui.StringDecoder.xorKey ^ 0x1f, 894), CodecUtil.decodeShorts(ENCODED_KEYS, 35, TextUtil.SEED ^ 1, 2210));
        StringDecoder.decode(TextUtil.decodeShorts(ENCODED_KEYS, 48, CodecUtil.OFFSET ^ 0xffffffe7, 2291), cn.zenrevik.base.http.StringCodec.shortsToString(ENCODED_KEYS, 77, cn.zenrevik.kwmusiccar.ui.StringDecoder.xorKey ^ 0x17, 822));
        StringDecoder.decode(TextUtil.decodeShorts(ENCODED_KEYS, 90, cn.zenrevik.kwmusiccar.ui.StringDecoder.xorKey ^ 3, 477), cn.zenrevik.changtingkit.verify.StringDecryptor.decodeShorts(ENCODED_KEYS, 115, CodecUtil.OFFSET ^ 0xfffffff7, 2939));
    }

    /** Kind of the VIP entry ("vip", ...) and its state (0 active). */
    public String type;
    public int state;
}
