/*
 * Mutable record with public fields only; nothing here checks the times or guards against null
 * materials.
 */
package admodel;

import cn.zenrevik.kwmusiccar.ad.AdMaterial;
import cn.zenrevik.kwmusiccar.ad.AdResource;

/**
 * 一条音频/开屏广告：投放期（毫秒）、标题、广告主、音频素材、开屏图与歌曲封面、歌词及上报地址。
 * AdRequestJson.parseAdList 解析得到。
 */
public class AdItem {
    public String adId;
    public int campaignId;
    public String name;
    public String title;
    public String subTitle;
    public String advertiser;
    public String content;
    /**
     * The four time fields are longs that stay 0 until assigned; nothing here keeps start, end,
     * effective and expire in any order.
     */
    public long effectiveTime;
    public long expireTime;
    public long startTime;
    public long endTime;
    public String error;
    public String errorTrackingUrl;
    public AdResource resource;
    public AdResource audio;
    public AdMaterial splash;
    public AdMaterial material;
    public AdMaterial songCover;
    public AdMaterial cover;
    public AdMaterial tracking;
    public AdExtraInfo extraInfo;
}
