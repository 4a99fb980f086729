/*
 * Callback contract through which the daily-recommend presenter hands song pages and the
 * first-load signal to its view.
 */
package cn.zenrevik.kwmusiccar.ui.dailyrecommendsublist;

import cn.zenrevik.base.bean.Music;

import callbacks.BaseCallback;

import java.util.List;

interface DailyRecommendView extends BaseCallback {
    void displaySongs(List<Music> music);

    /**
     * 当第一次加载的时候
     */
    void onFirstLoad();
}
