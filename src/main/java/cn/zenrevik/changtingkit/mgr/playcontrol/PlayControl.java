/*
 * Controls audiobook playback. startBook sets the book, its chapter list, the starting chapter
 * index and the position. Navigation, seeking and speed calls then act on that list, and the
 * getters report the current book, chapter, index, position, buffer and duration.
 */
package cn.zenrevik.changtingkit.mgr.playcontrol;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;

import java.util.List;

/**
 * 听书播放控制。
 */
public interface PlayControl {

    /**
     * 从某本书的第 chapterIndex 章的 position 毫秒处开始播放。
     */
    boolean startBook(BookBean book, List<ChapterBean> chapters, int chapterIndex, int position);

    boolean continuePlay();

    void pause();

    void stop();

    boolean playNext();

    boolean playPrevious();

    boolean seek(int msec);

    void setSpeed(float speed);

    float getSpeed();

    BookBean getCurBook();

    ChapterBean getCurrentChapter();

    List<ChapterBean> getChapterList();

    /**
     * 当前章节在播放列表中的位置。
     */
    int getIndex();

    /**
     * 播放位置，毫秒。
     */
    int getPosition();

    int getBufferProgress();

    int getDuration();

    /**
     * Returns PlayProxy's own status type, not an ordinal.
     */
    PlayProxy.Status getStatus();
}
