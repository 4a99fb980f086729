package cn.zenrevik.kwmusiccar.ad;

import admodel.AdItem2;
import app.base2.MessageCallback;

public interface AdCallback extends MessageCallback {
    /**
     * 广告数据准备完毕，可以显示广告。但是不一定有有效广告点位。
     */
    void onAdReady();

    /**
     * 广告结束
     */
    void onAdEnd(AdItem2 adItem2);

    /**
     * 播放了广告
     */
    void onAdPlayed(AdItem2 adItem2);

    /**
     * 广告词播放规则
     */
    void onAdPlayRule(AdItem2 currentAdItem, int currentIndex, AdItem2 nextAdItem, int nextIndex);

    /**
     * 准备好要播放了。
     */
    void onAdPrepared(AdItem2 adItem2);
}
