/*
 * Declares the storage operations for downloads: saving a book, chapter and task together,
 * updating or deleting tasks, and reading tasks, chapters and books filtered by download state.
 */
package cn.zenrevik.changtingkit.db;

import app.download.db.DownloadTask;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;

import java.util.List;

/**
 * 下载管理数据库访问接口
 */
public interface DownloadDao {

    /**
     * 根据task_id 和 chapter_id更新数据库，通常用于更新进度和下载状态
     */
    boolean updateTask(DownloadTask task);

    /**
     * 按chapterID删除下载任务
     */
    boolean deleteTasksForChapter(long chapterId);

    /**
     * 保存下载数据记录，包括：bookbean、chapterbean、downloadtask
     */
    long saveDownload(BookBean book, ChapterBean chapter, DownloadTask task);

    /**
     * 获取所有下载完成任务
     */
    List<DownloadTask> getFinishedTasks();

    /**
     * 获取未下载完成的任务
     */
    List<DownloadTask> getUnfinishedTasks();

    /**
     * 根据chapterID从 changting_chapter表取chapter
     */
    ChapterBean getChapter(long chapterId);

    /**
     * 获取已下载完成的所有书籍，以最新一次下载任务在前进行倒序排序
     */
    List<BookBean> getFinishedBooks();

    /**
     * Returns one book's chapters that have download task rows in a given stored state, each bean
     * carrying the file path taken from its task row.
     */
    List<ChapterBean> getDownloadedChapters(long bookId);

    /**
     * Returns only the finished-state task rows that belong to the given book.
     */
    List<DownloadTask> getFinishedTasksByBook(long bookId);


}
