/*
 * Implements DownloadDao on the writable database from ChangTingDbHelper. Simple reads and writes
 * go through DbUtils with bound selection arguments, and the joined reads use raw SQL. The state
 * filters compare the state column against DownloadState.Finished.ordinal(), except
 * getDownloadedChapters, which writes its state value into the SQL. saveDownload inserts the book,
 * then the chapter, then the task through insertTask. Each method may instead return a SwordProxy
 * result when its SwordSwitches bit is set.
 */
package cn.zenrevik.changtingkit.db;

import android.database.sqlite.SQLiteDatabase;

import app.download.db.DownloadTask;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 下载缓存dao层
 */
public class DownloadDaoImpl implements DownloadDao {

    /**
     * Every DAO method calls this on entry, so all of them share the ChangTingDbHelper singleton's
     * database rather than a database held in a field.
     */
    private SQLiteDatabase getDatabase() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1307] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10464);
            if (result.isSupported) {
                return (SQLiteDatabase) result.result;
            }
        }
        return ChangTingDbHelper.getInstance().getWritableDatabase();
    }

    @Override
    public boolean updateTask(DownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1309] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, 10474);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The update is keyed on both task_id and chapter_id; true
        // means at least one row was changed, so a task with no stored row gives false and is not
        // inserted.
        int count = DbUtils.updateWhere(getDatabase(), task, "task_id = ? AND chapter_id = ?",
                new String[]{String.valueOf(task.taskId), String.valueOf(task.chapterId)});
        return count > 0;
    }

    @Override
    public boolean deleteTasksForChapter(long chapterId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1310] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(chapterId, this, 10483);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Every task row for the chapter is deleted; true means at least one
        // row was removed.
        int count = DbUtils.delete(getDatabase(), "changting_downloadtask", "chapter_id = ?", new String[]{String.valueOf(chapterId)});
        return count > 0;
    }

    @Override
    public long saveDownload(BookBean book, ChapterBean chapter, DownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1308] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{book, chapter, task}, this, 10472);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The book and chapter insert results are ignored; only the task insert's result, from
        // insertTask, reaches the caller.
        final SQLiteDatabase database = getDatabase();
        DbUtils.insert(database, book);
        DbUtils.insert(database, chapter);
		return insertTask(task);
	}

	/**
	 * Public but outside the DownloadDao interface; saveDownload ends here as well, so both paths
	 * insert a task the same way.
	 */
	public long insertTask(DownloadTask task) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1308] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(task, this, 10469);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return DbUtils.insert(getDatabase(), task);
    }

    @Override
    public List<DownloadTask> getFinishedTasks() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1311] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10496);
            if (result.isSupported) {
                return (List<DownloadTask>) result.result;
            }
        }
        // The ordinal is passed as a bound string argument rather than being concatenated into the
        // SQL.
        return DbUtils.queryWhere(getDatabase(), DownloadTask.class, "state = ?", new String[]{String.valueOf(DownloadState.Finished.ordinal())});
    }

    @Override
    public List<DownloadTask> getUnfinishedTasks() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1311] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10493);
            if (result.isSupported) {
                return (List<DownloadTask>) result.result;
            }
        }
        // This is the complement of getFinishedTasks. Under SQL rules, state != ? is never true
        // for a NULL state, so rows with no state appear in neither list.
        return DbUtils.queryWhere(getDatabase(), DownloadTask.class, "state != ?", new String[]{String.valueOf(DownloadState.Finished.ordinal())});
    }

    @Override
    public ChapterBean getChapter(long chapterId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1313] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(chapterId, this, 10508);
            if (result.isSupported) {
                return (ChapterBean) result.result;
            }
        }
        // When several rows share the chapter_id, only the first one is returned; the result is
        // null when none match or when DbUtils returns null.
        List<ChapterBean> chapters = DbUtils.queryWhere(getDatabase(), ChapterBean.class, "chapter_id = ?", new String[]{String.valueOf(chapterId)});
        if (chapters != null && chapters.size() > 0) {
            ChapterBean bean = chapters.get(0);
            return bean;
        }
        return null;
    }

    @Override
    public List<BookBean> getFinishedBooks() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1315] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10522);
            if (result.isSupported) {
                return (List<BookBean>) result.result;
            }
        }
        final SQLiteDatabase database = getDatabase();
        final int finished = DownloadState.Finished.ordinal();
        // The inner join drops books with no task rows. The where clause keeps only finished
        // tasks, the grouping leaves one row per book_id, and the rows are ordered by task_id
        // descending. The ordinal is an int, so concatenating it keeps the SQL numeric.
        final String sql = "select * from changting_book inner join changting_downloadtask"
                + " on changting_book.book_id=changting_downloadtask.book_id"
                + " where changting_downloadtask.state=" + finished
                + " group by changting_downloadtask.book_id"
                + " order by changting_downloadtask.task_id desc";

        List<BookBean> books = DbUtils.queryRaw(database, BookBean.class, sql);
        return books;
    }

    @Override
    public List<ChapterBean> getDownloadedChapters(long bookId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1315] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bookId, this, 10525);
            if (result.isSupported) {
                return (List<ChapterBean>) result.result;
            }
        }
        final SQLiteDatabase database = getDatabase();
        // bookId is a long, so concatenating it only ever adds digits. The subquery takes the
        // chapter ids of this book's task rows whose state equals the literal 4.
        final String sql = "select * from changting_chapter where chapter_id"
                + " in (select chapter_id from changting_downloadtask"
                + " where book_id =" + bookId
                + " and state =4)";
        List<ChapterBean> chapters = DbUtils.queryRaw(database, ChapterBean.class, sql);
        // Each chapter's task rows are looked up with mRid used as the chapter_id. The first row's
        // filePath is copied onto mFilePath, so every returned bean carries its local file path.
        for (int i = 0; i < chapters.size(); i++) {
            String taskSql = "select * from changting_downloadtask"
                    + " where chapter_id =" + chapters.get(i).mRid;
            List<DownloadTask> tasks = DbUtils.queryRaw(database, DownloadTask.class, taskSql);
            chapters.get(i).mFilePath = tasks.get(0).filePath;
        }
        return chapters;
    }

    @Override
    public List<DownloadTask> getFinishedTasksByBook(long bookId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1314] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bookId, this, 10519);
            if (result.isSupported) {
                return (List<DownloadTask>) result.result;
            }
        }
        // This is getFinishedTasks narrowed to one book; SQLite accepts == as equality, the same
        // as =.
        return DbUtils.queryWhere(getDatabase(), DownloadTask.class, "book_id = ? AND state == ?",
                new String[]{String.valueOf(bookId), String.valueOf(DownloadState.Finished.ordinal())});
    }
}
