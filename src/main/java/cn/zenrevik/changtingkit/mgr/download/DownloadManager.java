/*
 * Contract for the audiobook download queue. Tasks are looked up by chapter id and then started,
 * paused or deleted. Finished downloads are grouped by book through getChapters, getAllBooks and
 * deleteFinishedTasksByBookId, and start-up comes through Initializable's initialization.
 */
package cn.zenrevik.changtingkit.mgr.download;

import app.download.db.DownloadTask;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;

import java.util.List;

import manager.Initializable;

/**
 * 听书章节下载管理：同一时间只下载一章，其余排队。
 */
public interface DownloadManager extends Initializable {

    /**
     * 已下载完成的任务；没有时为 null。
     */
    DownloadTask getTask(long chapterId);

    /**
     * 未完成和已完成的任务中找，未完成的优先。
     */
    DownloadTask findTask(long chapterId);

    /**
     * @param type 1 已完成的，2 未完成的，3 全部
     */
    boolean deleteAllTasks(int type);

    void startTask(DownloadTask task, boolean force);

    boolean pauseTask(DownloadTask task);

    boolean deleteTask(DownloadTask task);

    ChapterBean getChapter(DownloadTask task);

    /**
     * 某本书已下载的章节。
     */
    List<ChapterBean> getChapters(long bookId);

    List<DownloadTask> getPendingTasks();

    List<DownloadTask> getAllTasks();

    /**
     * 有已下载章节的书。
     */
    List<BookBean> getAllBooks();

    boolean deleteFinishedTasksByBookId(long bookId);

    /**
     * 检查权限后加入下载队列。
     *
     * @return -100 已下载，-102 已在队列中，0 已开始检查
     */
    int download(BookBean bookBean, ChapterBean chapterBean, boolean isNightMode);
}
