package cn.zenrevik.unkeep.vip.bean;

import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;

public class ListenAuthInfo extends QualityAuthInfo {

    @Override
    public boolean isAvailable() {
        return true;
    }

    public ListenAuthInfo(MusicChargeConstant.MusicQualityType musicQualityType) {
        super(musicQualityType);
    }
}
