package cn.zenrevik.base.bean.quku;

import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import v2.StringDecoder;

public class ArtistInfo extends BaseQukuItem {
    private String alias;
    private String region;

    // Decoded at class load; the results are not kept.
    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public ArtistInfo() {
        super("artist");
        this.setZodiac("3");
    }

    public void setBirthday(String birthday) {
    }

    public void setBloodType(String bloodType) {
    }

    public void setConstellation(String constellation) {
    }

    public void setZodiac(String zodiac) {
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSchool(String school) {
    }

    public void setCompany(String company) {
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSongCount(String songCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1003] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songCount, this, 8032);
            if (proxyResult.isSupported) {
                return;
            }
        }

        StringUtils.parseIntOrDefault(songCount, 0);
    }

    public void setRankNo(int rankNo) {
    }

    public void setFanCount(String fanCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1004] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(fanCount, this, 8035);
            if (proxyResult.isSupported) {
                return;
            }
        }

        StringUtils.parseIntOrDefault(fanCount, 0);
    }

    public void setFollowCount(long followCount) {
    }

    public void setListenCount(String listenCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1004] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(listenCount, this, 8038);
            if (proxyResult.isSupported) {
                return;
            }
        }

        StringUtils.toIntOrZero(listenCount);
    }

    public void setIntro(String intro) {
    }

    public void setDebut(String debut) {
    }

    public String getAlias() {
        return this.alias;
    }

    public String getRegion() {
        return this.region;
    }

    public void setOrder(int order) {
    }

    public void setTotalSongs(String totalSongs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1003] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(totalSongs, this, 8026);
            if (proxyResult.isSupported) {
                return;
            }
        }

        StringUtils.parseIntOrDefault(totalSongs, 0);
    }

    public void setCountry(String country) {
    }

    public void setImageUrl(String imageUrl) {
        setCover(imageUrl);
    }
}
