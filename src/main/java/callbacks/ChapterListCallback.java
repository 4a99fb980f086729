/*
 * Receives ChapterListInfo alone, or together with its loaded chapters as ChapterBean entries.
 */
package callbacks;

import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.ChapterListInfo;

import java.util.List;

public interface ChapterListCallback extends BaseCallback {

    void onChapterListInfo(ChapterListInfo info);

    void onChaptersLoaded(ChapterListInfo info, List<ChapterBean> chapterList);
}
