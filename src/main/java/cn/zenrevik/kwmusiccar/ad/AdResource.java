package cn.zenrevik.kwmusiccar.ad;

/**
 * 音频广告的素材：音频地址、时长、可跳过秒数、上报地址，以及图标与配图。
 */
public class AdResource {
    public String adId;
    public String url;
    public String audioUrl;
    public int duration;
    public int skipOffset;
    public int skipSeconds;
    public String trackingEvents;
    public String trackingUrl;
    public String thirdPartyTracking;
    public String impressionUrl;
    public AdMaterial icon;
    public AdMaterial material;
}
