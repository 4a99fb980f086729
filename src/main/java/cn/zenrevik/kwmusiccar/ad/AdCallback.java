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
    default void onAdEnd(AdItem2 adItem2) {
    }

    /**
     * 播放了广告
     */
    default void onAdPlayed(AdItem2 adItem2) {
    }

    /**
     * 广告词播放规则
     */
    default void onAdPlayRule(AdItem2 currentAdItem, int currentIndex, AdItem2 nextAdItem, int nextIndex) {
    }

    /**
     * 准备好要播放了。
     */
    default void onAdPrepared(AdItem2 adItem2) {
    }

    /**
     * 广告已展示（带文字时可点击进入）
     */
    default void onAdShown(AdItem2 adItem2) {
    }

    /**
     * 广告已展示，但没有文字
     */
    default void onAdShownWithoutText(AdItem2 adItem2) {
    }

    /**
     * 广告图片已更新
     */
    default void onAdImageUpdated(AdItem2 adItem2) {
    }

    default void onAdClicked(AdItem2 adItem2) {
    }

    default void onAdClosed(AdItem2 adItem2) {
    }

    /**
     * 当前展示的广告换了一条
     */
    default void onAdChanged(AdItem2 oldAd, int oldIndex, AdItem2 currentAd, int newIndex) {
    }

    /**
     * 图标堆变化：added 插入到 addIndex，removed 从 removeIndex 移除（-1 表示没有）
     */
    default void onIconsChanged(AdItem2 added, int addIndex, AdItem2 removed, int removeIndex) {
    }

    /**
     * 新图标加入图标堆
     */
    default void onIconAdded(AdItem2 iconItem) {
    }

    /**
     * 图标展开展示
     */
    default void onIconSpread(AdItem2 iconItem) {
    }

    /**
     * 图标轮播到下一个
     */
    default void onIconCarousel(AdItem2 iconItem) {
    }
}
