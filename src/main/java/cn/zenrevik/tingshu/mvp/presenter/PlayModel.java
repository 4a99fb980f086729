package cn.zenrevik.tingshu.mvp.presenter;

import app.book.CallbackHolder;
import cn.zenrevik.bean.ChapterBean;

import java.util.List;

/**
 * Source of the data the play presenter reads; the presenter registers listeners here and pulls
 * the chapter list on demand.
 */
public interface PlayModel {
    void addStateListener(StateListener listener);
    void addBookListener(BookListener listener);
    /**
     * The returned holder is what the caller clears to stop receiving chapter updates.
     */
    CallbackHolder subscribeChapters(ChapterListener listener);
    /**
     * May return null; callers skip showing prices or chapters in that case.
     */
    List<ChapterBean> getChapters();

}
