/*
 * Persists video download tasks in the video_download table of the database handed out by
 * DatabaseManager. Two queries split tasks into finished and unfinished by comparing the state
 * column with the ordinal of DownloadState.Finished. updateDownload rewrites the progress and
 * state of the row keyed by media id and type. Every public method, and getDatabase, first tests a
 * bit in SwordSwitches.switches1 and returns the proxy result when it reports support.
 */
package app.download.video;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.db.DatabaseManager;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.download.video.VideoDownloadTask;
import cn.zenrevik.mod.download.video.VideoTaskUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/** use sqlite to implement a store, all tasks are kept in the table named video_download */
public class SqliteVideoDownloadStore implements VideoDownloadStore {

  public SqliteVideoDownloadStore() {
    new ArrayList<VideoDownloadTask>();
  }

  private SQLiteDatabase getDatabase() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1407] >> 7 & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 11264);
      if (swordProxyResult.isSupported) {
        return (SQLiteDatabase) swordProxyResult.result;
      }
    }

    // Callers treat a null database as unavailable: the list queries return an empty list and
    // updateDownload returns -1.
    return DatabaseManager.getInstance().getWritableDatabase();
  }

  @Override
  public List<VideoDownloadTask> getFinishedDownloads() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1410] >> 7 & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 11288);
      if (swordProxyResult.isSupported) {
        return (List) swordProxyResult.result;
      }
    }

    List<VideoDownloadTask> tasks = new ArrayList<VideoDownloadTask>();
    SQLiteDatabase database = getDatabase();
    if (database == null) {
      return tasks;
    }
    // Selects rows whose state equals the Finished ordinal; because states are stored as ordinals,
    // reordering DownloadState constants would change which rows match.
    Cursor cursor =
        database.query(
            "video_download",
            null,
            " state == ?",
            new String[] {String.valueOf(DownloadState.Finished.ordinal())},
            null,
            null,
            null);
    // The finally block closes the cursor even if taskFromCursor throws partway through the rows.
    try {
      while (cursor != null && cursor.moveToNext()) {
        VideoDownloadTask task = VideoTaskUtils.taskFromCursor(cursor);
        tasks.add(task);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return tasks;
  }

  @Override
  public int updateDownload(VideoDownloadTask task) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1411] >> 6 & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(task, this, 11295);
      if (swordProxyResult.isSupported) {
        return (Integer) swordProxyResult.result;
      }
    }

    SQLiteDatabase database = getDatabase();
    if (database == null) {
      return -1;
    }
    ContentValues values = new ContentValues();
    String[] strings = new String[2];
    strings[0] = String.valueOf(task.getMediaId());
    strings[1] = String.valueOf(task.getType());
    // Only the sizes and the state are written; other columns keep their stored values.
    values.put("totalSize", task.getTotalSize());
    values.put("currentSize", task.getCurrentSize());
    values.put("state", task.getState().ordinal());
    // Returns the number of rows matching id and type, so 0 means no stored task for that pair; no
    // row is inserted.
    return database.update(
            "video_download", values, "id = ? and type = ?", strings);
  }

  @Override
  public List<VideoDownloadTask> getUnfinishedDownloads() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1410] >> 2 & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 11283);
      if (swordProxyResult.isSupported) {
        return (List) swordProxyResult.result;
      }
    }

    List<VideoDownloadTask> tasks = new ArrayList<VideoDownloadTask>();
    SQLiteDatabase database = getDatabase();
    if (database == null) {
      return tasks;
    }
    // The same query with != instead of ==, so each row with a non-null state lands in exactly one
    // of the two lists.
    Cursor cursor =
        database.query(
            "video_download",
            null,
            " state != ?",
            new String[] {String.valueOf(DownloadState.Finished.ordinal())},
            null,
            null,
            null);
    try {
      while (cursor != null && cursor.moveToNext()) {
        VideoDownloadTask task = VideoTaskUtils.taskFromCursor(cursor);
        tasks.add(task);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return tasks;
  }
}
