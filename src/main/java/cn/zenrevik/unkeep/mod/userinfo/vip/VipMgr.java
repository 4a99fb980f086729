package cn.zenrevik.unkeep.mod.userinfo.vip;

import core.BaseComponent;

import cn.zenrevik.base.bean.VipUserInfo;

import java.util.List;

public interface VipMgr extends BaseComponent {


    /**
     * 获取vip账号数据
     */
    List<VipUserInfo> getVipUserInfos();

    /**
     * 保存vip账号数据
     */
    void setVipUserInfos(List<VipUserInfo> vipUserInfos);

    /**
     * 获取缓存的vip账号数据
     */
    List<VipUserInfo> getCachedVipUserInfos();

    /**
     * 保存缓存的vip账号数据
     */
    void setCachedVipUserInfos(List<VipUserInfo> vipUserInfos);

    void loadVipUserInfos();
}
