/*
 * Declares the storage operations for per-user cloud tasks: listing, deleting, inserting, renaming
 * and setting a task's cloud id.
 */
package app.cloudtask;

import java.util.List;

import cloudtask.CloudTask;

public interface CloudTaskDao {
	List<CloudTask> getTasks(long uid);

	int deleteTask(long id);

	int updateCloudId(long uid, long cloudid, String name);

	int renameTask(long uid, String oldName, String newName);

	long insertTask(long uid, CloudTask task);
}
