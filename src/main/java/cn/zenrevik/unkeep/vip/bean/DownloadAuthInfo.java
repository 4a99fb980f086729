package cn.zenrevik.unkeep.vip.bean;

import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;

public class DownloadAuthInfo extends QualityAuthInfo {

    @Override
    public boolean isAvailable() {
        return true;
    }

    public DownloadAuthInfo(MusicChargeConstant.MusicQualityType musicQualityType) {
        super(musicQualityType);
    }
}
