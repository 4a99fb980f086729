/*
 * Shared state for lyric runnables: cancel flag, current and next track, loaded flag.
 */
package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.bean.Music;

public abstract class LyricTaskBase implements Runnable {
	
	public volatile boolean cancelled = false;
	protected Music music = null;
	protected Music nextMusic = null;
	protected boolean loaded = false;
}
