package cn.zenrevik.tingshu.mvp.presenter;

import cn.zenrevik.bean.ChapterBean;

/**
 * Presenter contract for the play page, binding a PlayModel-style model to a PlayView-style view.
 */
public interface PlayPresenter<M,V> extends MvpPresenter<M,V> {

    /**
     * Restarts the progress timer created by loadBook; does nothing before that.
     */
    void startTimer();
    void setAutoPlay(boolean autoPlay);



    /**
     * 开始、暂停播放
     */
    void togglePlay();
    /**
     * 订阅
     */
    void subscribe();
    /**
     * 播放某一集
     * @param position
     */
    void playChapter(int position);
    /**
     * 下载本章
     */
    void downloadChapter();
    /**
     * 是否有权限播本章
     */
    boolean isPayRequired(ChapterBean chapter);


    /**
     * Registers the book, chapter, subscription and progress listeners; call only after bind so
     * the model and view are set.
     */
    void loadBook();

    void playNext();

    void playPrevious();

}
