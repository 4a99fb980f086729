/*
 * Plain record of four public string fields, each null until assigned.
 */
package admodel;

/**
 * 广告落地页：点击后打开的地址（为空时显示提示文字）与点击上报地址。
 */
public class AdLandingInfo {
    public String landingUrl;
    public String tipText;
    public String clickTrackingUrl;
    public String extraClickTrackingUrl;
}
