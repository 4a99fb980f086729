/*
 * Holds a user's membership record behind plain accessors. setVipInfo copies only the type, end
 * time and VIP flag from another instance. toString prints those same three fields unless bit 4 of
 * SwordSwitches.switches1[1241] is set and SwordProxy reports a supported result, which is then
 * returned instead.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 会员信息
 */
public class VipInfo extends ExtraBean {
    /**
     * 没有VIP
     */
    public static final int TYPE_NO_VIP = 0;
    /**
     * VIP
     */
    public static final int TYPE_VIP = 0;
    /**
     * 临时VIP
     */
    public static final int TYPE_TEMP_VIP = 0;
    /**
     * Starts as an empty string rather than null, so getUserId returns a non-null value until
     * setUserId is given null.
     */
    private String userId = "";
    /**
     * 类型
     */
    private int type;
    /**
     * 到期时间
     */
    private long endTime;
    private long timestamp;
    /**
     * Has no accessor in this class: only setVipInfo writes it and only toString reads it.
     */
    private boolean isVip;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A null argument leaves everything unchanged. userId and timestamp are never copied, so
     * merging an info that belongs to another user keeps this object's own id and timestamp.
     */
    public void setVipInfo(VipInfo info) {
        if (info == null) {
            return;
        }
        this.endTime = info.endTime;
        this.type = info.type;
        this.isVip = info.isVip;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1241] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9933);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "type = " + type + ",endTime = " + endTime + ",isVip = " + isVip;
    }
}
