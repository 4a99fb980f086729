/*
 * Holds the member details from a login answer, filled field by field through setters; the fields
 * are read back in the shown code only through toString, which renders them on one line as {lev:…
 * type:… expire:… next:… mp3:… mkv:… ape:…}. vipType starts at -1, so an unset type shows as -1,
 * while the other counts start at 0 and nextAvailDate at null.
 */
package cn.zenrevik.base.bean;

/**
 * 登录返回的会员信息：会员等级、类型、到期天数、下次可领取日期，以及 mp3/mkv/ape 的剩余下载数。
 */
public class VipInfo {
    private int vipLevel;
    private int vipType = -1;
    private int vipExpire;
    private String nextAvailDate;
    private int mp3;
    private int mkv;
    private int ape;

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setVipExpire(int vipExpire) {
        this.vipExpire = vipExpire;
    }

    public void setNextAvailDate(String nextAvailDate) {
        this.nextAvailDate = nextAvailDate;
    }

    public void setMp3(int mp3) {
        this.mp3 = mp3;
    }

    public void setMkv(int mkv) {
        this.mkv = mkv;
    }

    public void setApe(int ape) {
        this.ape = ape;
    }

    @Override
    public String toString() {
        return "{lev:" + this.vipLevel + " type:" + this.vipType + " expire:" + this.vipExpire + " next:"
                + this.nextAvailDate + " mp3:" + this.mp3 + " mkv:" + this.mkv + " ape:" + this.ape + "}";
    }
}
