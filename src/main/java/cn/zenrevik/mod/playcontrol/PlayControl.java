package cn.zenrevik.mod.playcontrol;

import player.PlayerController;

import core.BaseComponent;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

/**
 * Control surface for ordinary song playback, separate from FM.
 */
public interface PlayControl extends BaseComponent {

	public void playUrl(String url, boolean isBufferred);

	public int getRepeatMode();

	public void setAutoPlay(boolean b);

	public int getBufferPercent();

	/**
	 * 播放歌曲列表当前索引一首
	 */
	public boolean playMusicList(MusicList musiclist, int autoStart, int num);

	void setPlayFrom(PlayFrom playFrom);

	void setPlayListener(boolean flag, PendingAction action);

	public int getBufferedPos();

	public MusicList getCurrentList();

	default MusicList getMusicList() {
		return getCurrentList();
	}

	default MusicList getPlayList() {
		return getCurrentList();
	}

	default MusicList getPlayingList() {
		return getCurrentList();
	}

	default MusicList getCurrentMusicList() {
		return getCurrentList();
	}

	public boolean playList(MusicList mlist);

	public boolean isAutoPlayNext();

	public void setRepeatMode(int state);

	public boolean continuePlay();

	/**
	 * Deprecated; new callers use playMusicList or playList.
	 */
	@Deprecated
	public boolean playMusicListAt(MusicList musicList, int index);

	void addPlayListener(PlayerController listener);

	default void addListener(PlayerController listener) {
		addPlayListener(listener);
	}

	/**
	 * A voice tip is playing (or has ended); songs don't start while it plays.
	 */
	void setVoiceTipPlaying(boolean playing);

    int getCurrentPos();

    int getDuration();

    PlayProxy.Status getStatus();

    boolean isMute();

    boolean playPrevious();

    boolean playNext();

    void setCacheSize(int size);

    PlayFrom getPlayFrom();

    Music getCurrentMusic();

    int getPlayIndex();

    void pause();

    void seek(int second);

    void setFFTDataEnable(boolean isEnable);

    void setMute(boolean isMute);

    void setPlayerVolumeRate(float volRate);

    void stop();

    /**
     * The number of songs in the current list; getPlayIndex counts within that list.
     */
    int getPlaylistSize();

    boolean isPlaying();

    /**
     * The list that was playing before the current one was put in its place; null when none.
     */
    MusicList getPreMusicList();

    /**
     * The super VIP pay page shown for the current track was closed by the user.
     */
    void onPayPageClosed();

    /**
     * Saves the play state now (reason is logged), e.g. before the process dies.
     */
    void saveState(String reason, boolean isForce);

}
