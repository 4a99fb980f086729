package cn.zenrevik.kwmusiccar.ad;

import admodel.AdLandingInfo;

/**
 * 广告素材（开屏图、歌曲封面、图标等伴随素材）：图片地址、展示时长、跳过与各类上报地址。
 * 伴随素材的字段由 AdRequestJson.fillCompanion 解析；开屏图的字段由 SplashAdController 使用。
 */
public class AdMaterial extends AdLandingInfo {
    /** "required" 时素材必须下载成功，广告才能播放 */
    public String required;
    public String slotId;
    public String staticResource;
    public String altText;
    public String trackingEvents;
    public String thirdPartyTracking;
    public int duration;
    public int skipOffset;
    /** 毫秒 */
    public int stayPeriod;
    public String clickThrough;
    public String clickPicUrl;
    public String clickTracking;
    public String clickThirdPartyTracking;

    public String url;
    public String imageUrl;
    public String picUrl;
    public String coverUrl;
    public String skipUrl;
    public String viewUrl;
    public String viewTrackingUrl;
    public String impressionUrl;
    public String skipTrackingUrl;
    public String startUrl;
    public String firstClickUrl;
    public String secondClickUrl;
    public String errorCode;
    public String errorMessage;
    /** 跳过按钮出现的秒数 */
    public int startTime;
    /** 开屏展示的总秒数 */
    public int fetchTime;
    /** 图标延迟出现的秒数 */
    public int showDelay;
    /** 图标保留的毫秒数 */
    public long lifetime;

    public boolean isRequired() {
        return "required".equalsIgnoreCase(this.required) || "true".equalsIgnoreCase(this.required)
                || "1".equals(this.required);
    }
}
