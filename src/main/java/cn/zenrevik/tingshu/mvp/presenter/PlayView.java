package cn.zenrevik.tingshu.mvp.presenter;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.BookChargeInfo;

import java.util.List;

/**
 * 播放页的显示
 * 章节列表、播放进度和缓冲
 * 离线下载是否完成
 * 是否订阅
 * 播放状态
 */
public interface PlayView{
    /**
     * ready reports whether the list came from the network; initialSize is the size of the
     * just-received batch, 0 when none came.
     */
    void showChapters(List<ChapterBean> chapters,boolean ready,int initialSize,int currentChapter);
    void showCurrentChapter(ChapterBean currentChapter);
    void showPosition(int position);
    /**
     * All three values come from the player in one tick, so buffered and position share the units
     * of max.
     */
    void showProgress(int max,int bufferd,int position);
    void setPlayingState(boolean playing);
    void showBook(BookBean book,ChapterBean chapter);
    void refreshControls();
    /**
     * ready is passed as true by every caller in the presenter.
     */
    void showPrice(List<ChapterBean> chapters,boolean ready,BookChargeInfo chargeInfo);

    void showChapterDownloaded(ChapterBean rid);
    void showSubscribed(boolean isSubscribed);

    /**
     * Called right before the book is shown again, so the view is blanked and then refilled.
     */
    void clearBook();


}
