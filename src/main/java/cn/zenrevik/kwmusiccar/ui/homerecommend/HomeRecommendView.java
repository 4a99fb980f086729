/*
 * Declares the callbacks a home recommendation screen implements: a banner ad, other ads by type,
 * a personalized topic, recommended song lists and the songs for one list item, and a button
 * section described by RecommendItemType.
 */
package cn.zenrevik.kwmusiccar.ui.homerecommend;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.commercialization.AdType;

import callbacks.BaseCallback;

import pay2.PersonalRecConfig;

import java.util.List;

import ad.AdInfo;

interface HomeRecommendView extends BaseCallback {
    /**
     * 首页享会瞬间轮播
     */
    void showBanners(AdInfo advert);


    // 其他类型的广告
    void showAds(List<AdInfo>advert, AdType type);


    /**
     * Receives only the ad type, with no AdInfo, unlike showAds, which also gets the list of ads.
     */
    void showAd(AdType type);


    /**
     * 展示个性化推荐板块专题
     */
    void showSpecialTopic(PersonalRecConfig specialTopicRec);


    /**
     * 展示推荐歌单
     */
    void showSongLists(KwList<SongListInfo> songListInfoList);



    /**
     * 展示推荐歌单中歌曲
     */
    void showSongsForItem(List<Music> musics, BaseQukuItem item);


    /**
     * 展示功能按钮section
     */
    void showRecommendSection(RecommendItemType item);
}
