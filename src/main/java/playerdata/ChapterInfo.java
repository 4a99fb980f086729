package playerdata;

import cn.zenrevik.bean.ChapterBean;
import app.download.db.DownloadTask;

public class ChapterInfo {
    private ChapterBean chapter;
    private DownloadTask content;

    public DownloadTask getContent() {
        return content;
    }

    public ChapterBean getChapter() {
        return chapter;
    }

    public void setContent(DownloadTask content) {
        this.content = content;
    }

    public void setChapter(ChapterBean chapter) {
        this.chapter = chapter;
    }
}
