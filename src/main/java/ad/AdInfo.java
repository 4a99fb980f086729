/*
 * Plain ad slot record: public mutable fields, no getters or checks.
 */
package ad;

/**
 * 一条广告位数据：广告 id、图片、跳转地址等。
 */
public class AdInfo {
    public long id;
    public String adId;
    public String pic;
    public String skipUrl;
}
