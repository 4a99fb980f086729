/*
 * Describes one chapter download as a row of table changting_downloadtask, where each field with
 * DbColumn maps to a column of the stated type. taskId is an auto-increment primary key and
 * chapter_id is unique, so one chapter has at most one row; bookId, state, progress and fileSize
 * must be non-null.
 */
package app.download.db;

import cn.zenrevik.changtingkit.core.play.download.DownloadType;
import cn.zenrevik.changtingkit.db.DbColumn;
import cn.zenrevik.changtingkit.db.DbTable;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;

/**
 * 下载任务对象
 */
@DbTable(name = "changting_downloadtask")
public class DownloadTask {

    /**
     * 任务id,自增主键
     */
    @DbColumn(type = DbColumn.Type.Int, name = "task_id", autoIncrement = true, primaryKey = true)
    public long taskId;
    /**
     * 书籍Id
     */
    @DbColumn(type = DbColumn.Type.Int, name = "book_id", notNull = true)
    public long bookId;
    /**
     * 章节Id
     */
    @DbColumn(type = DbColumn.Type.Int, name = "chapter_id", unique = true)
    public long chapterId;
    /**
     * 下载状态
     */
    @DbColumn(type = DbColumn.Type.Int, name = "state", notNull = true)
    public DownloadState state;
    /**
     * 下载类型
     */
    public DownloadType downloadType;

    /**
     * 下载文件路径
     */
    @DbColumn(type = DbColumn.Type.Text, name = "filepath")
    public String filePath;

    /**
     * 资源路径
     */
    @DbColumn(type = DbColumn.Type.Text, name = "res_path")
    public String resPath;

    /**
     * 下载地址
     */
    @DbColumn(type = DbColumn.Type.Text, name = "download_url")
    public String downloadUrl;
    /**
     * 下载进度
     */
    @DbColumn(type = DbColumn.Type.Float, name = "progress", notNull = true)
    public float progress = 0;

    /**
     * 文件大小
     */
    @DbColumn(type = DbColumn.Type.Int, name = "filesize", notNull = true)
    public float fileSize;

    /**
     * Starts at -1; like downloadType it carries no DbColumn annotation.
     */
    public int queueIndex = -1;


}
