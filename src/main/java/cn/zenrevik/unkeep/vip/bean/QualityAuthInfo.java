/*
 * Holds the server's authorization for one music quality and turns it into a MusicAuthResult. Only
 * the first AuthInfo in the list is consulted, and only while the instance is marked valid.
 * Subclasses decide availability through isAvailable.
 */
package cn.zenrevik.unkeep.vip.bean;

import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 某一音质的鉴权信息：音质类型、是否有效，以及服务端给出的权限节点（AuthInfo，按码率排序）。
 */
public abstract class QualityAuthInfo implements Serializable {
    private final MusicChargeConstant.MusicQualityType qualityType;
    /**
     * getAuthList hands out this live synchronized list, so callers that iterate it must
     * synchronize on it.
     */
    private final List<AuthInfo> authList = Collections.synchronizedList(new ArrayList<AuthInfo>());
    /**
     * Until setValid(true) is called, getAuthResult always answers VIP.
     */
    private boolean valid = false;

    public QualityAuthInfo(MusicChargeConstant.MusicQualityType qualityType) {
        this.qualityType = qualityType;
    }

    public abstract boolean isAvailable();

    public MusicChargeConstant.MusicQualityType getQualityType() {
        return this.qualityType;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        // The list ends up holding at most one node; a null argument just clears it.
        this.authList.clear();
        if (authInfo != null) {
            this.authList.add(authInfo);
        }
    }

    public List<AuthInfo> getAuthList() {
        return this.authList;
    }

    /**
     * 由第一个权限节点得出鉴权结果：状态 0 表示有权限（policyType 为 vip 时是 VIP 权益，为 song 时是已购单曲，
     * 否则免费）；其它状态表示无权限，需要开通 VIP。
     */
    public MusicAuthResult getAuthResult() {
        MusicAuthResult result = new MusicAuthResult();
        // Status, errorCode and bitrate keep MusicAuthResult's defaults on this path.
        if (!this.valid || this.authList.isEmpty()) {
            result.chargeType = MusicChargeConstant.MusicChargeType.VIP;
            result.payType = result.chargeType;
            return result;
        }
        AuthInfo authInfo = this.authList.get(0);
        result.status = authInfo.getStatus();
        // The same status is copied into both status and errorCode.
        result.errorCode = authInfo.getStatus();
        result.bitrate = authInfo.getBitrate();
        // For example, status 0 with policy "song" gives SONG_BUY, status 0 with "VIP" gives FREE
        // because the match is case-sensitive, and status 1 gives VIP whatever the policy.
        if (authInfo.getStatus() == 0) {
            if ("vip".equals(authInfo.getPolicyType())) {
                result.chargeType = MusicChargeConstant.MusicChargeType.VIP_BUY;
            } else if ("song".equals(authInfo.getPolicyType())) {
                result.chargeType = MusicChargeConstant.MusicChargeType.SONG_BUY;
            } else {
                result.chargeType = MusicChargeConstant.MusicChargeType.FREE;
            }
        } else {
            result.chargeType = MusicChargeConstant.MusicChargeType.VIP;
        }
        // payType always mirrors chargeType.
        result.payType = result.chargeType;
        return result;
    }

    @Override
    public String toString() {
        return "{" + this.qualityType + " valid:" + this.valid + " " + this.authList + "}";
    }
}
