/*
 * Contract for a component that manages music download tasks: it exposes the music list and the
 * task list, and lets callers add music at a quality, check for, mark pending and remove tasks.
 */
package cn.zenrevik.mod.download;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;

import core.BaseComponent;
import app.download.model.DownloadItem;

import java.util.List;

public interface DownloadTaskManager extends BaseComponent {

	MusicList getMusicList();

	boolean containsTask(DownloadItem task);

	void setTaskPending(DownloadItem task, boolean pending);

	void addMusic(Music music, MusicQuality quality, boolean b);

	List<DownloadItem> getTaskList();

	boolean removeTask(DownloadItem item);
}
