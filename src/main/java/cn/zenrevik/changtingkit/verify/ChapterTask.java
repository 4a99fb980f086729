/*
 * Base for a loading job over one book's chapters. Each constructor copies the given chapter or
 * chapters into a new list of its own and fixes the start index. Subclasses implement the start,
 * partial-load, full-load and error callbacks that report the job's progress. The job also holds a
 * charge entrance, which its owner sets and reads.
 */
package cn.zenrevik.changtingkit.verify;

import cn.zenrevik.base.util.ChargeUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public abstract class ChapterTask {
    private ChargeUtil.TsChargeEntrance chargeEntrance;
    public final BookBean book;
    /**
     * Live list: getChapters returns it as is, and ChargeVerifier edits its chapters in place, so
     * those changes reach every holder of this task.
     */
    public List<ChapterBean> chapters;
    

    
    public ChapterTask(BookBean book, ChapterBean chapter) {
        this.book = book;
        this.chapters = new ArrayList();
        this.chapters.add(chapter);
        this.index = 0;
    }

    /**
     * The only constructor that takes an index; the other two start at 0.
     */
    public ChapterTask(BookBean book, ChapterBean chapter, int index) {
        this.book = book;
        this.chapters = new ArrayList();
        this.chapters.add(chapter);
        this.index = index;
    }

    public ChapterTask(BookBean book, List<ChapterBean> chapterList) {
        this.book = book;
        this.chapters = new ArrayList();
        this.chapters.addAll(chapterList);
        this.index = 0;
    }
    
    /**
     * Final, yet assigned in every constructor above, so it is fixed for the task's life.
     */
    public final int index;
    
    public abstract void onChaptersLoaded(List<ChapterBean> chapterList);
    
    public List<ChapterBean> getChapters() {
        return this.chapters;
    }
    
    public ChargeUtil.TsChargeEntrance getChargeEntrance() {
        return chargeEntrance;
    }
    
    public void setNeedCharge(boolean need) {
    
    }
    
    public abstract void onStart();
    
    public abstract void onError(ErrorCode errorCode);
    
    public abstract void onPartialLoaded(List<ChapterBean> chapterList);
    
    public void setChargeEntrance(ChargeUtil.TsChargeEntrance entrance) {
        this.chargeEntrance = entrance;
    }
}
