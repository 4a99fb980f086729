package cn.zenrevik.unkeep.vip.charge;

import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.service.PlayDelegate;

import java.util.List;

/**
 * 音乐权限结果回调
 */
public interface ChargeListener {
    /**
     * 查询
     */
    void onQueried(ChargeRequest request, ChargeAuthTask task);

    /**
     * 查询返回
     */
    void onAuthorized(ChargeRequest request, List<VipUserInfo> vipInfos, boolean isTempVip);

    /**
     * 失败
     */
    void onFailed(ChargeRequest request, PlayDelegate.ErrorCode error);

    /**
     * 付费
     */
    void onResult(ChargeRequest request, ChargeTask task);
}
