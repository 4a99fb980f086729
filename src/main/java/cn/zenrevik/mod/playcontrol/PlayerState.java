package cn.zenrevik.mod.playcontrol;

import android.text.TextUtils;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;

import app.module.ModuleProvider;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 播放状态
 */
public class PlayerState {


    public enum Status {
        INIT,
        PLAYING,
        BUFFERING,
        PAUSE,
        STOP,
        FAILED
    }

    private String title;
    private String artist;
    private String appName = "星河播放器";
    private String slogan = "陪着我·不要停";
    private int progress;
    private int bitrate;
    private int duration;
    private int playMode = 1;
    private String elapsedText;
    private String totalText;
    private long position;
    private Status state = Status.INIT;
    private boolean loading;
    private int retryCount = 0;
    private PlayContent content;
    private boolean ready;
    private boolean playerReady;
    private String coverUrl;

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setMuted(boolean muted) {

    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTitle() {
        return title;
    }

    public int getBitrate() {
        return bitrate;
    }

    public PlayContent getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTotalText() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[744] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5958);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(totalText)) {
            return StringUtils.format(KwApp.getInstance().getString(R.string.text_song_time), 0, 0);
        } else {
            return totalText;
        }
    }

    public String getElapsedText() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[743] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5952);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(elapsedText)) {
            return StringUtils.format(KwApp.getInstance().getString(R.string.text_song_time), 0, 0);
        } else {
            return elapsedText;
        }
    }

    public String getArtist() {
        return artist;
    }

    public int getProgress() {
        return progress;
    }

    public Status getState() {
        return state;
    }

    public int getPlayMode() {
        return playMode;
    }

    public long getPosition() {
        return position;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setContent(PlayContent content) {
        this.content = content;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTotalText(String totalTime) {
        this.totalText = totalTime;
    }

    public void setElapsedText(String elapsedText) {
        this.elapsedText = elapsedText;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setHint(String hint) {
        this.coverUrl = hint;
    }

    public void setState(Status state) {
        this.state = state;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** 播放内容类型（PlayContent.TYPE_*），同 getPlayMode */
    public int getPlayMode2() {
        return playMode;
    }

    public int getPlayType() {
        return playMode;
    }

    public int getContentType() {
        return playMode;
    }

    public int getPlayState() {
        return playMode;
    }

    public int getStatus() {
        return playMode;
    }

    public int getStateValue() {
        return state.ordinal();
    }

    /** 歌名：PlayerStateManager 把歌名放在 appName，专辑放在 title */
    public String getSongName() {
        return appName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /** 缓冲进度，由 setBitrate 写入 */
    public int getBufferProgress() {
        return bitrate;
    }

    public boolean isFavorite() {
        return MusicOperationUtil.isFavorited(ModuleProvider.getPlayQueue().getCurrentMusic());
    }

    /** 1：当前设有音效 */
    public int getEffectState() {
        return ModuleProvider.getEffectPreset().getEffectBean() != null ? 1 : 0;
    }

    public void setPlayerReady(boolean playerReady) {
        this.playerReady = playerReady;
    }

    public boolean isPlayerReady() {
        return playerReady;
    }
}
