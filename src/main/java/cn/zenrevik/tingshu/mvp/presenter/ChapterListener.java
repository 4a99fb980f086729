package cn.zenrevik.tingshu.mvp.presenter;

import cn.zenrevik.bean.ChapterBean;

public interface ChapterListener {

    /**
     * Left empty by the presenter's handler.
     */
    void onReset();
    /**
     * The presenter treats the chapter passed here as one whose download finished.
     */
    void onChapterChanged(ChapterBean chapter);
}
