/*
 * Converts between video download tasks and other forms. taskFromCursor rebuilds a task from a
 * database row, including a JSON list of extras. taskFromVideo creates a new type-2 task from a
 * Video. toMusic produces the Music object that is given to the download proxy and the path
 * strategy. The "source" and "extra" keys that taskFromVideo writes are the ones toMusic reads
 * back.
 */
package cn.zenrevik.mod.download.video;

import android.database.Cursor;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.video.Video;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoTaskUtils {

	public static VideoDownloadTask taskFromCursor(Cursor cursor) {
		if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1409] >> 1) & 1) > 0)) {
			SwordProxyResult sproxy = SwordProxy.proxyOneArg(cursor, null, 11274);
			if (sproxy.isSupported) {
				return (VideoDownloadTask) sproxy.result;
			}
		}
		// The task id is not read from the row, so a restored task keeps id 0 until a download
		// assigns one.
		VideoDownloadTask task = new VideoDownloadTask();
		task.setState(cursor.getInt(cursor.getColumnIndex("state")));
		task.setCurrentSize(cursor.getInt(cursor.getColumnIndex("currentSize")));
		task.setTotalSize(cursor.getInt(cursor.getColumnIndex("totalSize")));
		task.setMediaId(cursor.getLong(cursor.getColumnIndex("id")));
		task.setQuality(cursor.getInt(cursor.getColumnIndex("quality")));
		task.setType(cursor.getInt(cursor.getColumnIndex("type")));
		task.setName(cursor.getString(cursor.getColumnIndex("name")));

		// Extras are stored as a JSON array of objects with key and value fields, for example
		// [{"key":"source","value":"a"}] restores source as "a".
		String json = cursor.getString(cursor.getColumnIndex("extra"));
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);
		} catch (Exception e) {
			e.fillInStackTrace();
		}
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				// Entries that are not objects are skipped; opt keeps each value's JSON type, so a
				// numeric value is stored but getExtra returns null for it.
				if (obj != null) {
					task.putExtra(obj.optString("key"), obj.opt("value"));
				}
			}
		}
		return task;
	}

	public static Music toMusic(VideoDownloadTask task) {
		if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1407] >> 6) & 1) > 0)) {
			SwordProxyResult sproxy = SwordProxy.proxyOneArg(task, null, 11263);
			if (sproxy.isSupported) {
				return (Music) sproxy.result;
			}
		}
		Music music = new Music();
		music.rid = task.getMediaId();
		music.name = task.getName();
		// Only type-2 tasks carry source and cover path into Music; other types get only rid and
		// name.
		if (task.getType() == 2) {
			music.source = task.getExtra("source");
			music.coverPath = task.getExtra("extra");
		}
		return music;
	}

	public static VideoDownloadTask taskFromVideo(Video video) {
		if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1406] >> 2) & 1) > 0)) {
			SwordProxyResult sproxy = SwordProxy.proxyOneArg(video, null, 11251);
			if (sproxy.isSupported) {
				return (VideoDownloadTask) sproxy.result;
			}
		}
		// Uses quality 0 when none is given.
		return taskFromVideo(video, 0);
	}

	public static VideoDownloadTask taskFromVideo(Video video, int quality) {
		if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1406] >> 5) & 1) > 0)) {
			SwordProxyResult sproxy = SwordProxy.proxyMoreArgs(new Object[] { video, Integer.valueOf(quality) }, null, 11254);
			if (sproxy.isSupported) {
				return (VideoDownloadTask) sproxy.result;
			}
		}
		VideoDownloadTask downloadTask = new VideoDownloadTask();
		downloadTask.setMediaId(video.getVideoId());
		downloadTask.setName(video.getTitle());
		downloadTask.setQuality(quality);
		downloadTask.putExtra("source", video.getSource());
		downloadTask.putExtra("extra", video.getCoverUrl());
		// Type 2 is the value toMusic checks before copying the source and cover URL back out of
		// these extras.
		downloadTask.setType(2);
		return downloadTask;
	}

}
