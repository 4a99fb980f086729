/*
 * Stores cloud tasks in the SQLite table table_cloud_task, with each row having its own id and
 * scoped to a user id. Every public method first gets the database through getDatabase and returns
 * a sentinel when it is null. Writes map CloudTask fields to columns through buildValues, and
 * reads map them back through readTask. Each method begins with a SwordSwitches bit test: when the
 * bit is set and SwordProxy reports the call as supported, the proxy's result is returned and the
 * rest of the method does not run.
 */
package app.cloudtask;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.db.DatabaseManager;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import cloudtask.CloudTask;

public class SqliteCloudTaskDao implements CloudTaskDao {
	private static final String TAG = "CloudTaskDb";
	/**
	 * Closes a cursor if there is one and swallows any exception from close, so a failing close
	 * inside a finally block cannot replace an exception already leaving the caller.
	 */
	private void closeCursor(Cursor cursor) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1672] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(cursor, this, 13383).isSupported) {
            return;
        }
        if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * May return null; callers check for it before querying.
	 */
	private static SQLiteDatabase getDatabase() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1669] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 13357);
            if (result.isSupported) {
                return (SQLiteDatabase) result.result;
            }
        }
		return DatabaseManager.getInstance().getDatabase();
	}

	/**
	 * Maps a task to column values for insertion; the id column is not set here, and it comes back
	 * only through readTask as localId.
	 */
	private ContentValues buildValues(long uid, CloudTask heardInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1672] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uid, heardInfo}, this, 13377);
            if (result.isSupported) {
                return (ContentValues) result.result;
            }
        }
		ContentValues values = new ContentValues();
		values.put("cloudid", heardInfo.cloudId);
		values.put("name", heardInfo.name);
		values.put("op", heardInfo.opType);
		values.put("uid", uid);
		values.put("rids", heardInfo.getRids());
		return values;
	}

	private CloudTask readTask(Cursor cursor) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1671] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cursor, this, 13372);
            if (result.isSupported) {
                return (CloudTask) result.result;
            }
        }
		// Reads the cursor's current row, so the caller must already have moved the cursor onto a
		// row, as getTasks does with moveToNext.
		CloudTask heardInfo = new CloudTask();
		heardInfo.name = cursor.getString(cursor
				.getColumnIndex("name"));
		heardInfo.cloudId = cursor.getLong(cursor
				.getColumnIndex("cloudid"));
		heardInfo.opType = cursor.getInt(cursor
				.getColumnIndex("op"));
		heardInfo.localId = cursor.getInt(cursor
				.getColumnIndex("id"));
        heardInfo.setRids(cursor.getString(cursor.getColumnIndex("rids")));
		return heardInfo;
	}

	@Override
	public List<CloudTask> getTasks(long uid) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1669] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(uid, this, 13360);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
		// Stays null when the database is missing or no row matches the user, so callers get null
		// rather than an empty list in both cases.
		List<CloudTask> tasks = null;
		final SQLiteDatabase db = getDatabase();
		if (db == null)
			return tasks;
		// The uid is passed as a bound string argument, and the null column list selects every
		// column of the table.
		Cursor cursor = db.query("table_cloud_task", null,
				"uid=?",
				new String[] { String.valueOf(uid) }, null, null, null);
		// The finally block closes the cursor even if reading a row throws.
		try {
			if (cursor != null && cursor.getCount() > 0) {
				tasks = new ArrayList<CloudTask>();
				while (cursor.moveToNext()) {
					tasks.add(readTask(cursor));
				}
			}
		} finally {
			closeCursor(cursor);
		}
		return tasks;
	}

	@Override
	public int deleteTask(long id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1672] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(id, this, 13381);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
		// As in the other methods, a missing db yields an error code.
		final SQLiteDatabase db = getDatabase();
		if (db == null)
			return -1;
		// Deletes by the row's own id, not by uid, and logs the affected row count; 0 means no row
		// had that id.
		int ret = db.delete("table_cloud_task",
				"id=?",
				new String[] { String.valueOf(id) });
		KwLogManager.infoPlain(TAG, "deleteTask id " + id + " ret: " + ret);
		return ret;
	}

	@Override
	public int updateCloudId(long uid, long cloudid, String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1680] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uid, cloudid, name}, this, 13441);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
		final SQLiteDatabase db = getDatabase();
		if (db == null)
			return -1;
		// Only cloudid changes. Rows are matched by name within the user, so every row of that
		// user with the same name gets this cloud id, and the return value is how many rows
		// matched.
		ContentValues values = new ContentValues();
		values.put("cloudid", cloudid);
		return db.update("table_cloud_task", values,
				"name=? and uid=?",
				new String[] { name, String.valueOf(uid) });
	}

	@Override
	public int renameTask(long uid, String oldName, String newName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1680] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uid, oldName, newName}, this, 13447);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
		final SQLiteDatabase db = getDatabase();
		if (db == null)
			return -1;
		// Renames every row of the user whose name equals oldName. The result is 0 when nothing
		// matches, and -1 only signals a missing database.
		ContentValues values = new ContentValues();
		values.put("name", newName);
		return db.update("table_cloud_task", values,
				"name=? and uid=?",
				new String[] { oldName, String.valueOf(uid) });
	}

	@Override
	public long insertTask(long uid, CloudTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1670] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uid, task}, this, 13367);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
		final SQLiteDatabase db = getDatabase();
		// Returns -2 here because SQLiteDatabase.insert itself returns -1 when an insert fails, so
		// the two cases stay distinct; on success the new row id is returned.
		if (db == null)
			return -2;
		return db.insert("table_cloud_task", null,
				buildValues(uid, task));
	}
}
