package app.playback.callback;

import app.download.db.DownloadTask;
import app.messaging.MessageListener;
import cn.zenrevik.bean.ChapterBean;

import java.util.List;

/**
 * 章节回调接口
 * 定义章节相关的回调方法
 */
public interface ChapterListener extends MessageListener {

    // 章节列表加载完成
    void onChaptersLoaded(List<DownloadTask> chapters);

    // 章节添加
    void onChapterAdded(DownloadTask chapterItem);

    // 章节移除
    void onChapterRemoved(DownloadTask chapterItem);

    // 章节状态变化
    void onChapterChanged(DownloadTask chapterItem);

    // 章节错误信息
    void onChapterError(ChapterBean chapterData, int errorCode, String message);
}
