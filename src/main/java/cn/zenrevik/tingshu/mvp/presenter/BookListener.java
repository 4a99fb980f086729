package cn.zenrevik.tingshu.mvp.presenter;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;

public interface BookListener {
     /**
      * Declared for clearing the book; the presenter's handlers leave it empty.
      */
     void onCleared();
    void onBookChanged(BookBean bookBean, final ChapterBean currentChapter);
}
