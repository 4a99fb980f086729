/*
 * Keeps one shared PlayerState describing whatever is playing, whether that is the music queue, a
 * radio channel or an audiobook, and pushes it to registered listeners and to the car head unit.
 * init registers observers with MessageDispatcher and EventBus. Each playback callback then
 * re-reads its source (the play queue, the FM play control or the audiobook helper), fills the
 * state's text fields and status, and calls notifyPlayerState. A 300 ms ElapsedTimer drives
 * progress updates. The state's play mode (1 music, 4 audiobook, 5 radio) decides which source
 * every query and callback consults, and it is persisted so init can restore it. The class also
 * gates a one-time auto play on several readiness flags, tracks favourite or subscription status
 * per source, and runs trial-listen voice tips with a volume fade and a pay dialog.
 */
package cn.zenrevik.mod.playcontrol;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.playback.callback.BookListener;
import eventbus.EventBus;
import eventbus.EventType;
import listener.MusicListObserverAdapter;
import app.listener.NoOpLyricsListener;
import app.listener.NoOpPlaybackListener;
import listener.UserInfoMgrObserverAdapter;
import listener.VipInfoObserverAdapter;
import manager.Managers;
import app.base2.MessageCallback;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import app.module.ModuleRegistry;
import observer.FmEvent;
import observer.IFmProgramObserver;
import observer.IPlayerObserver;
import observer.PlayEventListener;
import pay2.TryTypes;
import app.slots.Slots;
import app.player.listener.EmptyPlayDelegateListener;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.base.util.ObfuscatedSwordGate;
import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeCallbacks;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.commercialization.FreeModeType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ad.SplashAdManager;
import cn.zenrevik.kwmusiccar.ad.TencentAdManager;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.CircleImageUtils;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.MusicQualityUtils;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.kwmusiccar.util.VoiceSaveDataUtil;
import cn.zenrevik.kwmusiccar.util.VoiceTypeUtil;
import cn.zenrevik.mod.Vinyl.VinylCheckCallback;
import cn.zenrevik.mod.Vinyl.VinylCollectManager;
import cn.zenrevik.mod.Vinyl.VinylRefreshListener;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.FmApi;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;

import com.tencent.xpm.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 管理当前播放状态。
 */
public class PlayerStateManager {
    /**
     * The single state object that every listener receives. The same instance is passed on each
     * notification, so listeners see later changes to it rather than a snapshot. It is created in
     * the private constructor.
     */
    private final PlayerState mPlayerState;
    private static final String TAG = "PlayerStateManager";
    /**
     * 0 until onLogin reports a result, 1 after a successful login, 2 after a failed one.
     * tryAutoPlay keeps retrying while it is 0 and gives up while it is 2.
     */
    private int mUserLoginState;
    /**
     * Same three values as mUserLoginState, but set from mVipObserver. It is 1 after onVipInfo and
     * 2 after onFailed.
     */
    private int mVipInfoState;
    /**
     * Set on the first radio onReadyPlay while in radio mode. Until then tryAutoPlay will not
     * resume radio.
     */
    private boolean mFmPlayControlInit;
    /**
     * Set when tryAutoPlay starts audiobook playback, so a later trigger cannot call
     * continuePlay(4) a second time.
     */
    private boolean mIsPlayTSReady;
    /**
     * Set by an audiobook error in audiobook mode, and cleared by the audiobook pause and
     * buffering events.
     */
    private boolean mTingShuPlayFailed;
    /**
     * Cleared in onRealPlay for each new track. It is set when a tip plays. onPlayStop skips all
     * of its trial and auto-next handling while this is set.
     */
    private boolean mTryListenTipShown;  // 标记是否只播放一次提示
    /**
     * Set by the first music onReadyPlay in music mode. That first call takes the init path and
     * tries auto play; later calls reset the progress instead.
     */
    private boolean mPlayControlInit;
    /**
     * Mirrors what is passed to the queue's setVoiceTipPlaying. The 10 s watchdog in playVoiceTip
     * only acts while this is still true.
     */
    private boolean mVoiceTipPlaying;
    /**
     * Makes the trial listen counters rise at most once per track: on the first progress event
     * past 10 s. onRealPlay clears it.
     */
    private boolean mTryListenNotified = false;
    /**
     * Fade timer for the current tip. It is stopped before a new one replaces it, and again when
     * the next track really starts.
     */
    private ElapsedTimer mVolumeFadeTimer = null;
    /**
     * Volume rate applied to the queue during a fade. It starts at 1.0 and drops on each 40 ms
     * tick until it reaches 0.
     */
    private float mPlayerVolume;
    /**
     * Track from the most recent onRealPlay. onProgress runs no tip logic while it is null.
     */
    private Music mCurrentMusic;

    /**
     * HashSet, so adding the same listener twice keeps one entry and the notify order is
     * unspecified. A callback must not add or remove listeners while being notified, or the
     * iteration throws ConcurrentModificationException.
     */
    private final HashSet<PlayFromListener> mPlayFromListeners = new HashSet<>();
    private final HashSet<PlayTimeListener> mPlayTimeListeners = new HashSet<>();
    /**
     * Set on the first onPlayerReady. The music and radio auto-play paths need it together with
     * mAutoPlay, and the audiobook path needs it before anything else.
     */
    private boolean mPlayerInitEnd = false;

    boolean mFlagA = true;
    /**
     * mFlagB and mFlagC make tryAutoPlay show the user-info failure toast and the VIP-info failure
     * toast at most once each for the life of this instance.
     */
    boolean mFlagB = true;
    boolean mFlagC = true;
    /**
     * Set by setAutoPlay(true). Nothing in this class clears it.
     */
    private boolean mAutoPlay = false;
    /**
     * One-shot latch. Each branch of tryAutoPlay that calls continuePlay sets it to false, and
     * tryAutoPlay then returns at its first check, so auto play starts at most once.
     */
    private boolean mCanPlayReady = true;


    /**
     * Maps the head unit's keyword to a queue setting: MEDIA_CIRCLE sets 2, MEDIA_ONE 0,
     * MEDIA_ORDER 1 and MEDIA_RANDOM 3. It returns false in radio or audiobook mode, and when
     * there is no queue. An unrecognised keyword changes nothing but still returns true.
     */
    public boolean setPlayMode(String mode) {
        // 电台和听书不支持切换播放模式
        if (getPlayerState().getPlayMode2() == 5
                || getPlayerState().getPlayMode2() == 4) {
            KwLogManager.infoPlain(TAG, " setPlayMode FM not support switch playmode");
            return false;
        }
        PlayControl playControl = ModuleProvider.getPlayQueue();
        if (null == playControl) {
            return false;
        }
        if ("MEDIA_CIRCLE".equals(mode)) {
            playControl.setCacheSize(2);
        } else if ("MEDIA_ONE".equals(mode)) {
            playControl.setCacheSize(0);
        } else if ("MEDIA_ORDER".equals(mode)) {
            playControl.setCacheSize(1);
        } else if ("MEDIA_RANDOM".equals(mode)) {
            playControl.setCacheSize(3);
        }
        return true;
    }

    /**
     * Stores the cover path in the state's artist field; the same field supplies imageUrl in the
     * audiobook getCurrentMusic path. A null path clears the cover. The refresh is not broadcast
     * to the car.
     */
    private void updateCover(String hintPic) {
        mPlayerState.setArtist(hintPic);
        notifyPlayerState(false);
    }

    /**
     * Sets the play mode that every mode check reads, and persists it under
     * playmgr/key_play_content_type for init to restore. It writes only when the stored value
     * (default 1) differs, so repeated calls with the same type do not rewrite the config.
     */
    private void updatePlayContentType(int playType) {
        KwLogManager.infoPlain(TAG, " type:" + playType);
        mPlayerState.setPlayMode(playType);
        int contentType = ConfigManager2.getInt("playmgr", "key_play_content_type", 1);
        if (contentType != playType) {
            ConfigManager2.putInt("playmgr", "key_play_content_type", playType, true);
        }
    }

    /**
     * Passing false does nothing; in particular it does not clear mAutoPlay. With true,
     * tryAutoPlay runs at once, or, if the splash ad is still playing, from that ad's onStopped
     * callback, so playback never starts over the ad.
     */
    public void setAutoPlay(boolean autoPlay) {
        KwLogManager.info(TAG, "setAutoPlay");

        ModuleProvider.getPlayControl();
        ModuleProvider.getPlayQueue();
        if (autoPlay) {
            mAutoPlay = true;
            KwLogManager.info(TAG, "_autoPlay setAutoPlay");
            // 如果开屏广告正在播放，等 onStopped 回调后再触发
            if (SplashAdManager.getInstance().isPlaying()) {
                KwLogManager.info(TAG, "ad is playing");
                SplashAdManager.getInstance().setListener(new SplashAdManager.StopListener() {
                    @Override
                    public void onStopped() {
                        tryAutoPlay();
                    }
                });
            } else {
                tryAutoPlay();
            }
        }
    }

    /**
     * Recomputes the favourite state for the current music track. setReady carries whether the
     * track can be favourited at all, and setLoading carries whether it is already a favourite.
     * Audiobook mode is left alone, because its subscription state uses the same flag.
     */
    private void updateSongFavStatus() {
        // 听书不处理
        if (mPlayerState.getPlayMode2() == 4) {
            return;
        }
        // With no current track the favourite flag is cleared but no notification is sent here.
        Music currentMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
        if (null == currentMusic) {
            KwLogManager.info("Tag","测试收藏 12：false");
            mPlayerState.setLoading(false);
            return;
        }
        // While an ad plays the button is always hidden, whatever the track allows.
        boolean flag = MusicOperationUtil.canFavoriteMusic(currentMusic);
        if (TencentAdManager.getInstance().isAdPlaying()) {
            flag = false; // 广告播放时不显示收藏按钮
        }

        mPlayerState.setReady(flag);
        if (!flag) {  // 部分歌曲不能收藏
            KwLogManager.info("Tag","测试收藏 13：true");

            mPlayerState.setLoading(false);
            notifyPlayerState(false);
            return;
        }

        // Vinyl tracks (musicType 1) are checked asynchronously through VinylCollectManager.
        // checkSongFav notifies when the answer arrives, so nothing is sent on this path now.
        if (currentMusic.musicType == 1) {  // 2496歌曲
            KwLogManager.info(TAG, "updateSongFavStatus TYPE_2496");

            checkSongFav(currentMusic);
            return;
        }

        // For other tracks the flag is membership of the track's rid in the "我喜欢听" list. For
        // example, rid 42 found at index 3 gives true, and an index of -1 or a missing list gives
        // false.
        boolean loading = false;
        MusicList myFavorite = ModuleProvider.getListManager().getList("我喜欢听");
        if (null != myFavorite) {
            int index = myFavorite.indexOfId(currentMusic.rid);
            if (index >= 0) {
                loading = true;
            }
        }
        mPlayerState.setLoading(loading);
        notifyPlayerState(false);
    }

    /**
     * Despite the name, the status shown comes from the queue. The call only means no buffering
     * and no error, and the update is broadcast to the car.
     */
    private void updateSongStopped() {
        updateSongState(false, false);
    }

    /**
     * Always broadcasts. An error flag overrides the queue status with FAILED.
     */
    private void updateSongState(boolean buffering, boolean error) {
        updateSongInfo(buffering, error, true);
    }

    /**
     * Start of the polling window used by the task in showPayVipDialog. Each showPayVipDialog call
     * resets it to 0, so the next run of the task opens a fresh window.
     */
    private long mLastShowTime = 0;

    /**
     * Shows the VIP purchase dialog. It does so when the pay switch allows it, or in every case
     * when force is true: onVoiceTipEnd passes true and onPlayStop passes false. The whole body is
     * skipped when neither holds.
     */
    public void showPayVipDialog(boolean force) {
        KwLogManager.infoPlain(TAG, "showPayVipDialog:" + Log.getStackTraceString(new Throwable()));
        mLastShowTime = 0;
        int showSuperCount = PaySwitchUtil.getInstance().getShowSuperCount();
        int tryEndPauseTime = PaySwitchUtil.getInstance().getPlayAuditionSumCount();
        // The dialog's time argument is capped at 180. A show count of 250 becomes 180, and 40
        // stays 40.
        int showSuperTime = Math.min(showSuperCount, 180);
        KwLogManager.infoPlain(TAG, StringUtils.format(" showPayVipDialog showSuperTime:%s tryEndPauseTime:%s", showSuperTime, tryEndPauseTime));

        //显示超级会员
        if (PaySwitchUtil.getInstance().shouldShowSuperPayWeb() || force) {
            // In car mode the dialog is shown at once, provided MainActivity exists, and the
            // super-VIP show counter is increased.
            if (KwApp.isCarMode()) {
                MainActivity mainActivity = MainActivity.getInstance();
                if (null != mainActivity) {
                    PaySwitchUtil.getInstance().increaseSuperVipShowCount();
                    mainActivity.showVipPayDialog(showSuperTime, "vipcontent_vipsong_try", true);
                }
            } else {
                // Outside car mode, a task polls every 100 ms. Its first run stamps mLastShowTime.
                // It then re-posts itself while less than tryEndPauseTime seconds have passed, and
                // shows the dialog as soon as car mode is detected, after which it stops
                // re-posting. For example, tryEndPauseTime 5 gives about 50 polls over 5 s; 0
                // makes the first run do nothing.
                MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                    @Override
                    public void execute() {
                        if (mLastShowTime == 0) {
                            mLastShowTime = SystemClock.elapsedRealtime();
                        }
                        // elapsedRealtime is monotonic, so dt here is the time since the first run
                        // of the task.
                        long dt = Math.abs(SystemClock.elapsedRealtime() - mLastShowTime);
                        KwLogManager.infoPlain(TAG, " toVipStore dt:" + dt);
                        if (dt < tryEndPauseTime * 1000L) {
                            if (KwApp.isCarMode()) {
                                MainActivity mainActivity = MainActivity.getInstance();
                                if (null != mainActivity) {
                                    PaySwitchUtil.getInstance().increaseSuperVipShowCount();
                                    mainActivity.showVipPayDialog(showSuperTime, "vipcontent_vipsong_try", true);
                                }
                            } else {
                                MessageDispatcher.getInstance().sendMessage(100, this);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the state from the music queue. sendBrodCast decides whether notifyPlayerState also
     * broadcasts to the car.
     */
    private void updateSongInfo(boolean buffering, boolean error, boolean sendBrodCast) {

        KwLogManager.info(TAG, "updateSongInfo " + ("sendBrodCast:" + sendBrodCast));

        // Forces the mode to music on every call. Music observer callbacks that reach this without
        // checking the mode (onPlay, onPreStart, onPause, onContinue, onPlayStop, onRealPlay's
        // music branch) therefore switch the state to music mode.
        updatePlayContentType(1);

        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();

        // While an ad is playing, the ad's Music supplies the titles. The list and status still
        // come from the queue.
        if(TencentAdManager.getInstance().isAdPlaying()) {
            music = TencentAdManager.getInstance().getAdMusic();
        }
        MusicList musicList = ModuleProvider.getPlayQueue().getCurrentList();
        PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();
        // With no list or no track, the app name and slogan are shown, the rest is blanked, and
        // the status is forced to INIT. The switch below then yields INIT, or BUFFERING when
        // buffering is set.
        if (musicList == null || music == null) {
            mPlayerState.setAppName(App.getInstance().getString(R.string.app_name));
            mPlayerState.setSlogan(App.getInstance().getString(com.kuwo.kwmusiccar.alhs.R.string.play_slogan));
            mPlayerState.setTitle("");
            mPlayerState.setPosition(0L);
            mPlayerState.setArtist(null);
            mPlayerState.setContent(null);
            status = PlayProxy.Status.INIT;
        } else {
            // Field mapping for music: appName holds the song name, slogan the artist, title the
            // album and position the rid.
            mPlayerState.setAppName(music.name);
            mPlayerState.setSlogan(music.artist);
            mPlayerState.setTitle(music.album);
            mPlayerState.setPosition(music.rid);
            PlayContent content = ObfuscatedSwordGate.toPlayContent(music);
            mPlayerState.setContent(content);

        }
        KwLogManager.info(TAG, "playStatus:" + status.name());
        // Queue status is copied one to one, except that INIT becomes BUFFERING when the caller
        // says it is buffering. onPreStart uses this through updateSongState(true, false).
        switch (status) {
            case STOP:
                mPlayerState.setState(PlayerState.Status.STOP);
                break;
            case PAUSE:
                mPlayerState.setState(PlayerState.Status.PAUSE);
                break;
            case PLAYING:
                mPlayerState.setState(PlayerState.Status.PLAYING);
                break;
            case INIT:
                if (buffering) {
                    mPlayerState.setState(PlayerState.Status.BUFFERING);
                } else {
                    mPlayerState.setState(PlayerState.Status.INIT);
                }
                break;
            case BUFFERING:
                mPlayerState.setState(PlayerState.Status.BUFFERING);
                break;
        }
        if (error) {
            mPlayerState.setState(PlayerState.Status.FAILED);
        }
        notifyPlayerState(sendBrodCast);
    }

    /**
     * Music queue events. Each handler refreshes the state and manages the 300 ms progress timer.
     * onPlayStop, onRealPlay and onProgress also run the trial listen rules and the voice tips.
     */
    private final PlayEventListener mPlayControlObserver = new NoOpPlaybackListener() {

        private static final String TAG = "PlayController";

        // Ignored unless in music mode. The first call does a full refresh without resetting
        // progress, then tries auto play. Later calls pass reset=true, which shows position 0 and
        // zeroes the cover rotation, and they also fetch the quality and MV flags for this track.
        @Override
        public void onReadyPlay(Music music) {
            KwLogManager.info(TAG, "playControlObserver IPlayControlObserver_ReadyPlay");
            if (mPlayerState.getPlayMode2() != 1)
                return;

            mPlayerState.setArtist(null);
            if (!mPlayControlInit) {
                mPlayControlInit = true;
                updateSongInfo(false, false, false);
                updateProgressInfo(false);
                updateSongFavStatus();
                KwLogManager.error("kuwolog", "_autoPlay mPlayControlInit");
                tryAutoPlay();
            } else {
                updateSongInfo(false, false, false);
                updateProgressInfo(true);
                updateSongFavStatus();

                // Double-brace initialisation: an anonymous ArrayList subclass that holds just
                // this track.
                MusicQualityUtils.fetchQualityAndMvFlag(new ArrayList<Music>() {{
                    add(music);
                }});
            }
        }

        // Refreshes and broadcasts the state, then re-checks the favourite flag for the new track.
        @Override
        public void onPlay(Music music) {
            KwLogManager.info(TAG, "playControlObserver IPlayControlObserver_Play");
            updateSongStopped();
            updateSongFavStatus();
        }

        // Marks the state as buffering while the queue is still in INIT.
        @Override
        public void onPreStart(Music music, boolean taskFinished) {
            KwLogManager.info(TAG, "playControlObserver IPlayControlObserver_PreSart");
            updateSongState(true, false);
        }

        // Stops progress ticks while paused; onContinue restarts them. The null check is needed
        // because release() sets the timer to null.
        @Override
        public void onPause() {
            KwLogManager.info(TAG, "playControlObserver IPlayControlObserver_Pause");
            updateSongStopped();
            if (null != mUpdateTimer) {
                mUpdateTimer.stop();
            }
            KwCarPlay.setSourceName("");
        }

        @Override
        public void onWaitForBufferingFinish() {
            KwLogManager.info(TAG, "playControlObserver IPlayControlObserver_WaitForBufferingFinish");
        }

        // Restarts the 300 ms progress ticks that onPause stopped.
        @Override
        public void onContinue() {

            KwLogManager.info(TAG, "playControlObserver IPlayControlObserver_Continue");
            updateSongStopped();
            if (null != mUpdateTimer) {
                mUpdateTimer.start(300);
            }

            KwCarPlay.setSourceName("");
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
        }

        @Override
        public void onWaitForBuffering() {
            KwLogManager.info(TAG, "playControlObserver IPlayControlObserver_WaitForBuffering");
        }

        // Handles a finished track. After a successful stop with no tip already played, the next
        // track is chosen here, either at once or after the trial pause.
        @Override
        public void onPlayStop(boolean bSuc) {
            KwLogManager.info(TAG, "playControlObserver IPlayControlObserver_PlayStop");
            updateSongStopped();

            if (null != mPlayerState) {
                mPlayerState.setArtist(null);
            }
            if (null != mUpdateTimer) {
                mUpdateTimer.stop();
            }
            if (bSuc && !mTryListenTipShown ) {
                Music lastPlayingMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
                int tryEndPos = PaySwitchUtil.getInstance().getPlayAuditionSumCount();
                // Trial case: the user is not available, the trial pause is 1 to 15 seconds, and
                // the track is a VIP song without paid rights. The audition is counted, the dialog
                // is shown, and autoPlayNext runs after tryEndPos seconds; tryEndPos 5 waits 5000
                // ms. In every other case the next track starts immediately.
                if (!UserInfoManager.isAvailable() && tryEndPos > 0
                        && tryEndPos <= 15
                        && lastPlayingMusic != null && lastPlayingMusic.isVipSong()
                        && !lastPlayingMusic.hasPaidRight()) {
                    PaySwitchUtil.getInstance().increaseAuditionCount();
                    PlayerStateManager.getInstance().showPayVipDialog(false);
                    MessageDispatcher.getInstance().sendMessage(tryEndPos * 1000, new MessageDispatcher.MessageTask() {
                        @Override
                        public void execute() {
                            KwPlayController.getInstance().autoPlayNext();
                        }
                    });
                }
                else{
                    KwPlayController.getInstance().autoPlayNext();
                }
            }

            KwCarPlay.setSourceName("");
            // Result codes sent to the car: 0 for a successful stop, 1 for an unsuccessful one;
            // onPlayFailed sends 2.
            KwCarPlay.sendPlayResult(App.getContext(), bSuc ? 0 : 1);
        }

        // The state shows FAILED only in music mode. In every mode the car is told about the
        // failure with code 2.
        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode error) {
            KwLogManager.info(TAG, "playControlObserver IPlayControlObserver_PlayFailed");
            if (mPlayerState.getPlayMode2() == 1) {
                updateSongState(false, true);
                if (null != mUpdateTimer) {
                    mUpdateTimer.stop();
                }
            }

            KwCarPlay.setSourceName("");
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
            KwCarPlay.sendPlayResult(App.getContext(), 2);
        }

        // A track really started. In music mode, this refreshes the view and moves the track to
        // the front of its recent list (chosen by musicType), then starts the 300 ms progress
        // timer. In any other mode, the music queue is stopped so it cannot play over radio or
        // audiobooks.
        @Override
        public void onRealPlay(Music music) {
            KwLogManager.info(TAG, "playControlObserver IPlayControlObserver_RealPlay");

            if (mPlayerState.getPlayMode2() == 1 ) {
                MainActivity mainActivity = MainActivity.getInstance();
                if (null != mainActivity) {
                    mainActivity.refreshPlayView();
                }
                updateSongStopped();

                String listName;
                if (music.musicType == 1) {
                    listName = "黑胶最近播放";
                } else if (music.musicType == 3) {
                    listName = "51最近播放";
                } else {
                    listName = "最近播放";
                }
                MusicList list = ModuleProvider.getListManager().getList(listName);

                if (null != list) {
                    // Found by the song itself: local songs all have rid 0, so a lookup by rid
                    // would find the first local row.
                    int index = list.indexOfMusic(music);
                    if (index >= 0) {
                        ModuleProvider.getListManager().moveToFront(listName, index);
                    }
                }
                MusicOperationUtil.recordRecentPlay(music);
                if (null != mUpdateTimer) {
                    mUpdateTimer.start(300);
                }
            } else {
                ModuleProvider.getPlayQueue().stop();
            }
            // Stops any volume fade still running from the previous track's tip.
            if (null != mVolumeFadeTimer) {
                mVolumeFadeTimer.stop();
            }
            // A trial quality key applies only while remaining points are above 0. TYR_HR selects
            // HIRES, TYR_FLAC LOSSLESS and TYR_SUPER_QUALITY PERFECT; any other key changes
            // nothing.
            String value = ModuleProvider.getSettingManager().getTryQuality();
            if(!TextUtils.isEmpty(value) && ModuleProvider.getSettingManager().getRemainingPoint()>0) {
                switch (value){
                    case "TYR_HR" -> ModuleProvider.getSettingManager().setQuality(MusicQuality.HIRES.ordinal());
                    case "TYR_FLAC" -> ModuleProvider.getSettingManager().setQuality(MusicQuality.LOSSLESS.ordinal());
                    case "TYR_SUPER_QUALITY" -> ModuleProvider.getSettingManager().setQuality(MusicQuality.PERFECT.ordinal());
                    default -> { }
                }

            }
            // Per-track reset. onProgress reads these three fields, so each new track gets its own
            // count and at most one tip.
            mCurrentMusic = music;
            mTryListenTipShown = false;
            mTryListenNotified = false;
            KwCarPlay.setSourceName("");
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
        }


        // Forwards the raw event code to the car unchanged.
        @Override
        public void onPlayEvent(int arg0) {
            KwCarPlay.sendPlayEvent(arg0);
        }

        // Runs on every progress event. It needs tip info, a current track and the daily limit not
        // yet reached. The first family that matches is used: online music with tip type one
        // enabled; vinyl tracks (musicType 1) for an unavailable user with tip type two;
        // otherwise, for an unavailable user without quality rights, the current quality setting.
        // Each family counts a listen, then may play one tip near the end of the track.
        @Override
        public void onProgress(int position, int maxDuration) {
            if (VoiceTypeUtil.getInstance().hasTipInfo() && mCurrentMusic != null && VoiceSaveDataUtil.getInstance().isUnderDailyLimit()) {
                if (MusicQualityUtils.isOnlineMusicAllowed(mCurrentMusic) && VoiceTypeUtil.getInstance().isTipEnabled(VoiceTypeUtil.tipTypeOne)) {
                    // Counts one trial listen for this track, the first time position passes 10 s.
                    // mTryListenNotified keeps later events from counting again.
                    if (position > 10000 && !mTryListenNotified) {
                        int tryListenNum = VoiceSaveDataUtil.getInstance().getVinylPlayNum() + 1;
                        mTryListenNotified = true;
                        KwLogManager.infoPlain(TAG, "语音提示log  会员试听tryListenNum：" + tryListenNum);
                        VoiceSaveDataUtil.getInstance().setVinylPlayNum(tryListenNum);
                    }
                    // videoTime is the queue's getPlaylistSize() minus position. The tip is
                    // considered once it is at most 3000, and it is also passed to
                    // lowerVolumeForTrial as the fade length.
                    int videoTime = ModuleProvider.getPlayQueue().getPlaylistSize() - position; // 剩余时间
                    TryTypes tryTypes = VoiceTypeUtil.getInstance().getTipInfo(VoiceTypeUtil.tipTypeOne);
                    if (videoTime <= 3000 && !mTryListenTipShown && tryTypes != null) {
                        int tryListenNum = VoiceSaveDataUtil.getInstance().getVinylPlayNum();
                        int maxTip = tryTypes.getTryShowDuration();
                        int tryListenPlayNum = VoiceSaveDataUtil.getInstance().getVinylVoiceNum();
                        KwLogManager.infoPlain(TAG, "语音提示log VIP试听 newTryListenNum:" + tryListenNum +" maxTip:" + maxTip + "tryListenPlayNum:" + tryListenPlayNum);
                        // The tip plays on every maxTip-th counted listen, while fewer than
                        // getTryId() tips have played. With maxTip 3, counts 3 and 6 play and
                        // count 7 does not; once the voice count reaches getTryId(), no tip plays.
                        if (tryListenNum % maxTip == 0 && tryListenPlayNum < tryTypes.getTryId()) {
                            VoiceSaveDataUtil.getInstance().setVinylPlayVoiceNum(tryListenPlayNum + 1);
                            mTryListenTipShown = true; // 标记已展示过
                            lowerVolumeForTrial(videoTime);
                            playVoiceTip(tryTypes.getTryText()); // 播放语音提示
                        }
                    }
                }
                else if (mCurrentMusic.getMusicType() == 1 && !UserInfoManager.isAvailable() &&
                        VoiceTypeUtil.getInstance().isTipEnabled(VoiceTypeUtil.tipTypeTwo)) {
                    // Vinyl family: same counting and tip steps as above, but with the VIP play
                    // counters and tip type two.
                    if (position > 10000 && !mTryListenNotified) {
                        int tryListenNum = VoiceSaveDataUtil.getInstance().getVipPlayNum() + 1;
                        mTryListenNotified = true;
                        KwLogManager.infoPlain(TAG, "语音提示log  黑胶限免试听tryListenNum：" + tryListenNum);
                        VoiceSaveDataUtil.getInstance().setVipPlayNum(tryListenNum);
                    }
                    int videoTime = ModuleProvider.getPlayQueue().getPlaylistSize() - position;
                    TryTypes tryTypes = VoiceTypeUtil.getInstance().getTipInfo(VoiceTypeUtil.tipTypeTwo);

                    if (videoTime <= 3000 && !mTryListenTipShown&& tryTypes != null) {
                        int tryListenNum = VoiceSaveDataUtil.getInstance().getVipPlayNum();
                        int maxTip = tryTypes.getTryShowDuration();
                        int tryListenPlayNum = VoiceSaveDataUtil.getInstance().getVinylPlayVoiceNum();
                        KwLogManager.infoPlain(TAG, "语音提示log 黑胶试听 newTryListenNum:" + tryListenNum +" maxTip:" + maxTip
                                + "tryListenPlayNum:" + tryListenPlayNum+"MaxTip"+tryTypes.getTryId());
                        if (tryListenNum % maxTip == 0 && tryListenPlayNum < tryTypes.getTryId()) {
                            VoiceSaveDataUtil.getInstance().setVinylVoiceNum(tryListenPlayNum + 1);
                            mTryListenTipShown = true;
                            lowerVolumeForTrial(videoTime);
                            playVoiceTip(tryTypes.getTryText()); // 播放语音提示
                        }
                    }
                }else if (!UserInfoManager.isAvailable() && !ModuleProvider.getSettingManager().hasQualityRight()) {
                    // 判断在线歌曲的音质和播放逻辑
                    if (ModuleProvider.getSettingManager().getQuality() ==MusicQuality.HIRES.ordinal() ) {
                        // HIRES family, using the HR counters and tip type five.
                        if (position > 10000 && !mTryListenNotified) {
                            int tryListenNum = VoiceSaveDataUtil.getInstance().getHrPlayNum() + 1;
                            mTryListenNotified = true;
                            KwLogManager.infoPlain(TAG, "语音提示log  Hr试听tryListenNum：" + tryListenNum);
                            VoiceSaveDataUtil.getInstance().setHrPlayNum(tryListenNum);
                        }
                        int videoTime = ModuleProvider.getPlayQueue().getPlaylistSize() - position;
                        TryTypes tryTypes = VoiceTypeUtil.getInstance().getTipInfo(VoiceTypeUtil.tipTypeFive);
                        if (videoTime <= 3000 && !mTryListenTipShown && tryTypes != null) {

                            int remainingTimeInSeconds = ModuleProvider.getSettingManager().getRemainingPoint();
                            int tryListenNum = VoiceSaveDataUtil.getInstance().getHrPlayNum();
                            int maxTip = tryTypes.getTryShowDuration();
                            int tryListenPlayNum = VoiceSaveDataUtil.getInstance().getHrPlayVoiceNum();
                            KwLogManager.infoPlain(TAG, "语音提示log  Hr试听 newTryListenNum:" + tryListenNum + " maxTip:" + maxTip + "tryListenPlayNum:" + tryListenPlayNum + "remainingPoint:" + remainingTimeInSeconds );
                            // The quality families also play when remaining points are 0, whatever
                            // the listen count. For example, count 4 with maxTip 3 plays if points
                            // are 0, still limited by getTryId().
                            if ((tryListenNum % maxTip == 0 || (remainingTimeInSeconds == 0)) && tryListenPlayNum < tryTypes.getTryId()) {
                                VoiceSaveDataUtil.getInstance().setHrPlayVoiceNum(tryListenPlayNum + 1);
                                mTryListenTipShown = true; // 标记已展示过
                                lowerVolumeForTrial( videoTime);
                                playVoiceTip(tryTypes.getTryText()); // 播放语音提示
                            }
                        }
                    } else if (ModuleProvider.getSettingManager().getQuality() == MusicQuality.LOSSLESS.ordinal()) {
                        // LOSSLESS family, using the FLAC counters and tip type four. Its rule
                        // matches the HIRES one.
                        if (position > 10000 && !mTryListenNotified) {
                            int tryListenNum = VoiceSaveDataUtil.getInstance().getFlacPlayNum() + 1;
                            mTryListenNotified = true;
                            KwLogManager.infoPlain(TAG, "语音提示log  flac试听tryListenNum：" + tryListenNum);
                            VoiceSaveDataUtil.getInstance().setFlacPlayNum(tryListenNum);
                        }

                        int videoTime = ModuleProvider.getPlayQueue().getPlaylistSize() - position;
                        TryTypes tryTypes = VoiceTypeUtil.getInstance().getTipInfo(VoiceTypeUtil.tipTypeFour);
                        if (videoTime <= 3000 && !mTryListenTipShown && tryTypes != null) {
                            int tryListenNum = VoiceSaveDataUtil.getInstance().getFlacPlayNum();
                            int maxTip = tryTypes.getTryShowDuration();
                            int tryListenPlayNum = VoiceSaveDataUtil.getInstance().getFlacPlayVoiceNum();
                            int remainingTimeInSeconds = ModuleProvider.getSettingManager().getRemainingPoint();
                            KwLogManager.infoPlain(TAG, "语音提示log  flac试听 newTryListenNum:" + tryListenNum + " maxTip:" + maxTip + "tryListenPlayNum:" + tryListenPlayNum );
                            if ((tryListenNum % maxTip == 0 || (remainingTimeInSeconds == 0))  && tryListenPlayNum < tryTypes.getTryId()) {
                                VoiceSaveDataUtil.getInstance().setFlacPlayVoiceNum(tryListenPlayNum + 1);
                                mTryListenTipShown = true; // 标记已展示过
                                lowerVolumeForTrial( videoTime);
                                playVoiceTip(tryTypes.getTryText()); // 播放语音提示
                            }
                        }
                    } else if (ModuleProvider.getSettingManager().getQuality() == MusicQuality.PERFECT.ordinal()) {
                        // PERFECT family, using the prefect counters and tip type three. Its rule
                        // matches the HIRES one.
                        if (position > 10000 && !mTryListenNotified) {
                            int tryListenNum = VoiceSaveDataUtil.getInstance().getPrefectPlayNum() + 1;
                            mTryListenNotified = true;
                            KwLogManager.infoPlain(TAG, "语音提示log  prefect试听tryListenNum：" + tryListenNum);
                            VoiceSaveDataUtil.getInstance().setPrefectPlayNum(tryListenNum);
                        }
                        int videoTime = ModuleProvider.getPlayQueue().getPlaylistSize() - position;
                        TryTypes tryTypes = VoiceTypeUtil.getInstance().getTipInfo(VoiceTypeUtil.tipTypeThree);
                        if (videoTime <= 3000 && !mTryListenTipShown && tryTypes != null) {
                            int tryListenNum = VoiceSaveDataUtil.getInstance().getPrefectPlayNum();
                            int maxTip = tryTypes.getTryShowDuration();
                            int tryListenPlayNum = VoiceSaveDataUtil.getInstance().getPrefectPlayVoiceNum();
                            int remainingTimeInSeconds = ModuleProvider.getSettingManager().getRemainingPoint();
                            KwLogManager.infoPlain(TAG, "语音提示log  prefect试听 newTryListenNum:" + tryListenNum + " maxTip:" + maxTip + "tryListenPlayNum:" + tryListenPlayNum );
                            if ((tryListenNum % maxTip == 0 || (remainingTimeInSeconds == 0) ) && tryListenPlayNum < tryTypes.getTryId()) {
                                VoiceSaveDataUtil.getInstance().setPrefectPlayVoiceNum(tryListenPlayNum + 1);
                                mTryListenTipShown = true; // 标记已展示过
                                lowerVolumeForTrial( videoTime);
                                playVoiceTip(tryTypes.getTryText()); // 播放语音提示
                            }
                        }
                    }
                }
            }
        }
    };



    /**
     * Starts playback of the persisted content once everything it needs is ready. It is called
     * from setAutoPlay, the first music or radio onReadyPlay and the first onPlayerReady, so
     * whichever of these arrives last starts playback. The mCanPlayReady latch limits this to one
     * start.
     */
    private void tryAutoPlay() {

        if (!mCanPlayReady) {
            KwLogManager.info("kkuwolog", "not can play ready continued");
            return;
        }

        // A stored login session means user info and VIP info must arrive before playing. Without
        // a session these checks are skipped.
        String sid = ConfigManager2.getString("", "login_sid", "");
        if (!TextUtils.isEmpty(sid)) {
            if (mUserLoginState == 2) {  // 获取用户信息失败，停止播放
                if (mFlagB) {
                    mFlagB = false;
                    ToastUtil.postToast("获取用户信息失败");
                }
                return;
            }

            if (mVipInfoState == 2) { // 获取用户会员信息失败，停止播放
                if (mFlagC) {
                    mFlagC = false;
                    ToastUtil.postToast("用户会员信息失败");
                }
                return;
            }

            // Login result not in yet: ask again in 2000 ms. The retries continue until the state
            // changes or the latch closes.
            if (mUserLoginState == 0) {
                MessageDispatcher.getInstance().sendMessage(2000, new MessageDispatcher.MessageTask() {
                    @Override
                    public void execute() {
                        tryAutoPlay();
                    }
                });
                return;
            }

            // VIP info not in yet: ask again in 1000 ms.
            if (mVipInfoState == 0) {
                if (mFlagA) {
                    mFlagA = false;
                }
                MessageDispatcher.getInstance().sendMessage(1000, new MessageDispatcher.MessageTask() {
                    @Override
                    public void execute() {
                        tryAutoPlay();
                    }
                });
                return;
            }
        }

        // 需要强制登录时不播放
        if (StrongLoginManager.getInstance().needStrongLogin(false)) {
            // A required strong login stops auto play without scheduling a retry, so a later
            // trigger has to call again.
            return;
        }

        KwLogManager.infoPlain(TAG, "play content type is " + mPlayerState.getPlayMode2() + ",mPlayControlInit:" + mPlayControlInit + ",mAutoPlay:" + mAutoPlay);
        int playMode = mPlayerState.getPlayMode2();
        // Modes other than 1, 4 and 5 do nothing. The music and radio paths need their control's
        // init flag, the player ready and mAutoPlay set.
        switch (playMode) {
            case 1: // 音乐
                if (!mPlayControlInit) {
                    KwLogManager.infoPlain(TAG, "PlayControl not Init");
                    return;
                }
                // Closing the latch before continuePlay means a trigger arriving during the call
                // returns early.
                if (mPlayerInitEnd && mAutoPlay) {
                    KwLogManager.infoPlain(TAG, "continue play");
                    mCanPlayReady = false;
                    KwPlayController.getInstance().continuePlay(1);
                }
                break;
            case 5: // 电台
                if (!mFmPlayControlInit) {
                    KwLogManager.infoPlain(TAG, "FmPlayControl not Init");
                    return;
                }
                if (mPlayerInitEnd && mAutoPlay) {
                    KwLogManager.infoPlain(TAG, "continue play fm");
                    mCanPlayReady = false;
                    KwPlayController.getInstance().continuePlay(5);
                }
                break;
            case 4: // 听书

                // Audiobooks only wait for the player. mIsPlayTSReady then blocks any second
                // start.
                if (!mPlayerInitEnd) {
                    KwLogManager.infoPlain(TAG, "tsPlayControl not Init");
                    return;
                }
                if (mIsPlayTSReady) {
                    KwLogManager.infoPlain(TAG, "isPlayTSReady true");
                    return;
                }
                if (mPlayerInitEnd && mAutoPlay) {
                    KwLogManager.infoPlain(TAG, "continue play");
                    mIsPlayTSReady = true;
                    mCanPlayReady = false;
                    KwPlayController.getInstance().continuePlay(4);
                }
                break;
        }
    }

    /**
     * Fills duration, progress and formatted times for the progress listeners. reset=true shows
     * position 0 for a newly readied music track.
     */
    private void updateProgressInfo(boolean reset) {
        int type = getPlayerState().getPlayMode2();
        if (type == 4) {
            // 说书进度信息

            int duration = 0;
            int position = 0;
            int buffer = 0;

            // Without a chapter list, all three values stay 0 and the texts read 0 and 0.
            if (TingShuPlayHelper.getInstance().getChapterList() != null) {
                duration = TingShuPlayHelper.getInstance().getDuration();
                buffer = TingShuPlayHelper.getInstance().getBufferPosition();
                position = TingShuPlayHelper.getInstance().getPosition();
            }


            String strElapsed;
            String strTotal;

            // Minutes and seconds are split the same way as in the music branch below.
            int elaSed = buffer / 1000;
            int elaSMin = buffer / 60000;
            int elaSSec = elaSed % 60;

            int totalSed = duration / 1000;
            int totalMin = duration / 60000;
            int totalSec = totalSed % 60;

            if (0 == duration) {
                strElapsed = StringUtils.format(KwApp.getInstance().getString(com.kuwo.kwmusiccar.alhs.R.string.text_song_time), 0, 0);
                strTotal = strElapsed;
            } else {
                strElapsed = StringUtils.format(KwApp.getInstance().getString(com.kuwo.kwmusiccar.alhs.R.string.text_song_time), elaSMin, elaSSec);
                strTotal = StringUtils.format(KwApp.getInstance().getString(com.kuwo.kwmusiccar.alhs.R.string.text_song_time), totalMin, totalSec);
            }

            mPlayerState.setDuration(duration);
            mPlayerState.setProgress(buffer);
            mPlayerState.setBitrate(position);
            mPlayerState.setElapsedText(strElapsed);
            mPlayerState.setTotalText(strTotal);

            notifyProgressListeners();
            return;
        }

        int duration;

        int playPos = 0;
        int bufperc = 0;

        // Position is read only when not resetting. The reset path also zeroes the shared cover
        // rotation angle, so a new track's cover starts upright.
        if (ModuleProvider.getPlayQueue().getCurrentMusic() != null) {
            duration = ModuleProvider.getPlayQueue().getDuration();
            if (!reset) {
                playPos = ModuleProvider.getPlayQueue().getCurrentPos();
            }
            bufperc = ModuleProvider.getPlayQueue().getBufferPercent();
            if (reset) {
                CircleImageUtils.rotationAngle = 0.0F;
            }
        } else {
            duration = 0;
        }

        // During an ad the ad track's duration, in seconds, replaces the queue's; 30 becomes 30000
        // ms. The position still comes from the queue.
        if (TencentAdManager.getInstance().isAdPlaying()) {
            duration = TencentAdManager.getInstance().getAdMusic().duration * 1000;
        }

        String strElapsed;
        String strTotal;

        // Example: a position of 125000 ms gives elaSed 125, elaSMin 2 and elaSSec 5, so 2 and 5
        // are formatted into text_song_time.
        int elaSed = playPos / 1000;
        int elaSMin = playPos / 60000;
        int elaSSec = elaSed % 60;

        int totalSed = duration / 1000;
        int totalMin = duration / 60000;
        int totalSec = totalSed % 60;

        // A zero duration shows 0 and 0 for both texts, so no elapsed time appears before the
        // duration is known.
        if (0 == duration) {
            strElapsed = StringUtils.format(KwApp.getInstance().getString(com.kuwo.kwmusiccar.alhs.R.string.text_song_time), 0, 0);
            strTotal = strElapsed;
        } else {
            strElapsed = StringUtils.format(KwApp.getInstance().getString(com.kuwo.kwmusiccar.alhs.R.string.text_song_time), elaSMin, elaSSec);
            strTotal = StringUtils.format(KwApp.getInstance().getString(com.kuwo.kwmusiccar.alhs.R.string.text_song_time), totalMin, totalSec);
        }

        mPlayerState.setDuration(duration);
        mPlayerState.setProgress(playPos);
        mPlayerState.setBitrate(bufperc);
        mPlayerState.setElapsedText(strElapsed);
        mPlayerState.setTotalText(strTotal);

        notifyProgressListeners();
    }

    /**
     * VIP info results. Besides updating mVipInfoState for tryAutoPlay, a fresh result refreshes
     * the free mode state, and it may restart the current track.
     */
    private VipInfoObserverAdapter mVipObserver = new VipInfoObserverAdapter() {
        @Override
        public void onFailed(int code, String msg) {
            super.onFailed(code, msg);
            mVipInfoState = 2;
        }

        @Override
        public void onVipInfo(List<VipUserInfo> userVipList) {

            mVipInfoState = 1;

            PlayControl play = ModuleProvider.getPlayQueue();
            if (play != null) {
                // When a logged-in user's VIP info arrives while music is playing and the track is
                // an allowed online one, the track is played again at getBufferedPos() through
                // playAtIndex.
                if (UserInfoManager.isAvailable() && mPlayerState.getPlayMode2() == 1 && mPlayerState.getState()==PlayerState.Status.PLAYING) {
                    Music music = play.getCurrentMusic();
                    if (MusicQualityUtils.isOnlineMusicAllowed(music)) {
                        int index = play.getBufferedPos();
                        KwPlayController.getInstance().playAtIndex(play.getCurrentMusic(), index, PlayFrom.OTHER.getCode());
                    }
                }
            }
            AdManager.getInstance().updateFreeModeState();
        }
    };

    /**
     * Login and logout events. They refresh the vinyl, voice tip and save data, the free mode, and
     * the radio favourite flag, and they feed mUserLoginState.
     */
    private UserInfoMgrObserverAdapter mUserInfoObserver = new UserInfoMgrObserverAdapter() {

        @Override
        public void onLogin(boolean bSuc, String username, String msg) {
            super.onLogin(bSuc, username, msg);

            // msg goes through Integer.parseInt, so it must hold an integer. Otherwise a
            // NumberFormatException escapes before mUserLoginState is set.
            KwCarPlay.onLogin(bSuc, Integer.parseInt(msg), username);
            KwLogManager.info(TAG, "IUserInfoMgrObserver_OnLogin " + bSuc + (",playType:" + mPlayerState.getPlayMode2()));
            VinylCollectManager.getInstance().ensureFetched();
            VoiceTypeUtil.getInstance().fetchTipInfo();
            VoiceSaveDataUtil.getInstance().refreshSaveData();

            // A failed login clears the user info and sets state 2, which makes tryAutoPlay stop.
            if (!bSuc) {
                KwCarPlay.setLoginStatus(0);
                UserInfoManager.clearUserInfo();
                mUserLoginState = 2;
            } else {
                mUserLoginState = 1;

                if (TempPayAccount.isTempBinding()) {
                    DialogUtils.showBindAccountDialog(0);
                }

                // While free mode is shown, the token status (only if there is an access token),
                // the free mode and the quota are fetched. While it is hidden, only the local
                // state is updated.
                if (AdManager.freeModeType != FreeModeType.HIDDEN) {
                    if (StringUtils.isNotEmpty(AdManager.accessToken)) {
                        AdManager.getInstance().fetchFreeModeTokenStatus();
                    }
                    AdManager.getInstance().refreshFreeMode();
                    AdManager.getInstance().fetchFreeModeQuota();
                } else {
                    AdManager.getInstance().updateFreeModeState();
                }
                PrivacyPolicyDialog.markPrivacyAgreed();
                PrivacyPolicyDialog.markLoginPrivacyAgreed();
            }

            // In radio mode the channel's favourite flag is checked again after a successful
            // login, and cleared after a failed one.
            if (mPlayerState.getPlayMode2()==5)
            {
                if (bSuc) {
                    FMContent fmContent=ModuleProvider.getPlayControl().getCurrentFm();
                    checkFmFavStatus(fmContent);
                }
                else{
                    KwLogManager.info("Tag","测试收藏 4：false");
                    mPlayerState.setLoading(false);
                    notifyPlayerState(false);
                }
            }

        }

        // On logout the vinyl cache is reset, the radio favourite flag is cleared, and any quality
        // above HIGHQUALITY drops to FLUENT. The free mode is then refreshed the same way as on
        // login.
        @Override
        public void onLogout(boolean logout, String errorMsg, int errorCode) {
            KwLogManager.info(TAG, "IUserInfoMgrObserver_OnLogout " + logout + (",playType:" + mPlayerState.getPlayMode2()));

            KwCarPlay.onLogout();

            VinylCollectManager.getInstance().reset();
            VoiceTypeUtil.getInstance().fetchTipInfo();
            VoiceSaveDataUtil.getInstance().refreshSaveData();

            if (mPlayerState.getPlayMode2() == 5)
            {
                if (logout) {
                    KwLogManager.info("Tag","测试收藏 5：false");
                    mPlayerState.setLoading(false);
                    notifyPlayerState(false);
                }
            }
            //退出登录之后，高于高品质的音质降为流畅
            if (ModuleProvider.getSettingManager().getQuality() > MusicQuality.HIGHQUALITY.ordinal()) {
                ModuleProvider.getSettingManager().setQuality(MusicQuality.FLUENT.ordinal());
            }

            if (AdManager.freeModeType != FreeModeType.HIDDEN) {
                if (StringUtils.isNotEmpty(AdManager.accessToken)) {
                    AdManager.getInstance().fetchFreeModeTokenStatus();
                }
                AdManager.getInstance().refreshFreeMode();
                AdManager.getInstance().fetchFreeModeQuota();
            } else {
                AdManager.getInstance().updateFreeModeState();
            }
        }
    };

    /**
     * Audiobook subscription events. In audiobook mode they set the favourite flag that the
     * subscribe button reads.
     */
    BookListener mSubscribeObserver = new BookListener() {
        @Override
        public void onBookLoaded(BookBean book, boolean isSubscribe) {
            if (mPlayerState.getPlayMode2() == 4) {
                BookBean bookInfo = TingShuPlayHelper.getInstance().getBook();
                // A result for another book is ignored, because the playing book may have changed
                // while it loaded.
                if (bookInfo != null && bookInfo.mBookId == book.mBookId) {
                    if (isSubscribe) {

                        KwLogManager.infoPlain(TAG, "已订阅");
                        KwLogManager.info("Tag","测试收藏 6：true");
                        mPlayerState.setLoading(true);
                    } else {
                        KwLogManager.info("Tag","测试收藏 7：false");
                        mPlayerState.setLoading(false);
                    }
                    updateTingShuInfo( false,false);
                }
            }
        }

        // With no cached result, the subscription is queried directly.
        @Override
        public void onEmpty() {
            if (mPlayerState.getPlayMode2() == 4) {
                checkBookSubscribe();
            }
        }
    };


    /**
     * Holder idiom: the instance is built when InstanceHolder is first used, so the first
     * getInstance call creates it.
     */
    public static PlayerStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** Duration of what is playing, in ms, as last computed for the progress display. */
    public int getDuration() {
        return mPlayerState.getDuration();
    }

    /** Elapsed time of what is playing, in ms, as last computed for the progress display. */
    public int getCurrentPos() {
        return mPlayerState.getProgress();
    }

    /** The queue's repeat mode (see setPlayMode), or -1 for radio and audiobooks, which have none. */
    public int getPlayMode() {
        if (getPlayerState().getPlayMode2() == 5 || getPlayerState().getPlayMode2() == 4) {
            return -1;
        }
        PlayControl playControl = ModuleProvider.getPlayQueue();
        return playControl == null ? -1 : playControl.getRepeatMode();
    }

    /** The head unit names the play mode by keyword (MEDIA_ORDER …); see setPlayMode. */
    public boolean playByKeyword(String mode) {
        return setPlayMode(mode);
    }

    /**
     * Returns the live state object, not a copy.
     */
    public PlayerState getPlayerState() {
        return mPlayerState;
    }

    /**
     * Restores the persisted mode (default 1, music) before registering observers, so the first
     * callbacks already see the right mode. release() takes the registrations back out.
     */
    public void init() {

        int contentType = ConfigManager2.getInt("playmgr", "key_play_content_type", 1);
        KwLogManager.error("kuwolog", "PlayerStateManager init playContentType" + contentType);
        mPlayerState.setPlayMode(contentType);

        // Only fetches the lyric and FM managers; the results are not kept.
        ModuleRegistry.getLyricManager();
        ModuleRegistry.getFmManager();

        MessageDispatcher.getInstance().addTypedListener(MessageType.VIP_INFO, mVipObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAYER, mPlayerObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, mUserInfoObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAY_CONTROL, mPlayControlObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.FM_PLAY_CONTROL, mFmPlayControlObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.MUSIC_LIST, mListObserver);
        MessageDispatcher.getInstance().addTypedListener(Slots.LYRICS, mLyricObserver);
        MessageDispatcher.getInstance().addTypedListener(Slots.FM_PROGRAM, mFmProgramObserver);
        MessageDispatcher.getInstance().addTypedListener(VinylCollectManager.token, mVinylObserver);


        // Hands the audiobook play observer and the subscription observer to EventBus under IDLE
        // and BACKGROUND; release uses postAsync with the same pair.
        EventBus.getInstance().post(EventType.IDLE, mTingShuPlayObserver);
        EventBus.getInstance().post(EventType.BACKGROUND, mSubscribeObserver);
    }

    /**
     * Removes the registrations made by init and disposes of the progress timer.
     */
    public void release() {
        MessageDispatcher.getInstance().removeListener(MessageType.PLAYER, mPlayerObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, mUserInfoObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.PLAY_CONTROL, mPlayControlObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.FM_PLAY_CONTROL, mFmPlayControlObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, mListObserver);
        MessageDispatcher.getInstance().removeListener(Slots.LYRICS, mLyricObserver);
        MessageDispatcher.getInstance().removeListener(VinylCollectManager.token, mVinylObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.VIP_INFO, mVipObserver);

        EventBus.getInstance().postAsync(EventType.IDLE, mTingShuPlayObserver);
        EventBus.getInstance().postAsync(EventType.BACKGROUND, mSubscribeObserver);

        // The timer is set to null here, which is why every other use of mUpdateTimer checks for
        // null.
        if (null != mUpdateTimer) {
            mUpdateTimer.stop();
            mUpdateTimer = null;
        }
    }

    /**
     * Does nothing without a current radio channel. When the state's loading flag is set, the add
     * path runs, otherwise the remove path; each result comes back through its own callback.
     */
    public void toggleFmFav() {
        PlayerState status = PlayerStateManager.getInstance().getPlayerState();
        FMContent content = ModuleProvider.getPlayControl().getCurrentFm();
        if (null == content) {
            return;
        }
        if (status.isLoading()) {
            addFmFav(content);
        } else {
            removeFmFav(content);
        }
    }

    /**
     * Non-VIP users and a null channel get no query, so the flag keeps its earlier value. The
     * result is handled in onFmFavQueried.
     */
    private void checkFmFavStatus(FMContent content) {

        if (!UserInfoManager.isVip()) {
            return;
        }

        if (null == content) {
            return;
        }

        FmApi.fetchFmStatus(content.getChannelId(), (code,msg,bSubscribed)-> onFmFavQueried(content,code,msg,bSubscribed));
    }

    /**
     * Result handled in onFmFavToggled.
     */
    private void addFmFav(FMContent content) {
        FmApi.fetchFmFlag(content.getChannelId(), (code, msg, bSubscribed) -> onFmFavToggled(content, code, msg, bSubscribed));
    }

    /**
     * Result handled in onFmFavChecked.
     */
    private void removeFmFav(FMContent content) {
        FmApi.fetchFmRecommend(content.getChannelId(), (code, msg, bSubscribed) -> onFmFavChecked(content, code, msg, bSubscribed));
    }

    /**
     * List events. Changes to the favourite list re-check the favourite flag, and a change to the
     * temporary list refreshes the whole music state.
     */
    MessageCallback mListObserver = new MusicListObserverAdapter() {

        @Override
        public void onListChanged(String listName, List<Music> musicList, List<Music> musicList2) {
            if (ListType.LIST_MY_FAVORITE.getName().equals(listName)) {
                updateSongFavStatus();
            }
            // list.temporary: the song info, the favourite flag and the progress are all
            // refreshed.
            if ("list.temporary".equals(listName)) {
                updateSongStopped();
                updateSongFavStatus();
                refreshProgress();
            }
        }

        @Override
        public void onListRemoved(String listName) {
            if (ListType.LIST_MY_FAVORITE.getName().equals(listName)) {
                updateSongFavStatus();
            }

        }

        @Override
        public void onListCreated(String listName) {
            if (ListType.LIST_MY_FAVORITE.getName().equals(listName)) {
                updateSongFavStatus();
            }
        }

        @Override
        public void onInitialized() {
            updateSongFavStatus();
        }
    };

    /**
     * Target of the 300 ms timer ticks. It never resets the position.
     */
    private void refreshProgress() {
        updateProgressInfo(false);
    }


    /**
     * The first ready event records that the player finished initialising and tries auto play.
     * Every ready event marks the state as ready.
     */
    IPlayerObserver mPlayerObserver = new IPlayerObserver() {
        @Override
        public void onPlayerReady() {
            KwLogManager.info(TAG, "IPlayerObserver_ready");
            if (!mPlayerInitEnd) {
                mPlayerInitEnd = true;
                KwLogManager.error("kuwolog", "_autoPlay playerInitEnd");
                tryAutoPlay();
            }
            mPlayerState.setPlayerReady(true);
        }
    };

    /**
     * SUCCESS stores the downloaded picture path as the cover; BEGIN and FAILED clear it. Any
     * other status leaves the cover unchanged.
     */
    MessageCallback mLyricObserver = new NoOpLyricsListener() {
        @Override
        public void onHeadPic(LyricsDefine.DownloadStatus result, String fullPath) {
            KwLogManager.info(TAG, "ILyricObserver_HeadPic " + result.name());
            if (result == LyricsDefine.DownloadStatus.SUCCESS) {
                updateCover(fullPath);
            } else if (result == LyricsDefine.DownloadStatus.BEGIN || result == LyricsDefine.DownloadStatus.FAILED) {
                updateCover(null);
            }
        }
    };

    /**
     * Radio events. Most refresh the state through setFmStopped, which reads the status from the
     * FM control. The progress timer is stopped on continue and on real play.
     */
    private FmEvent mFmPlayControlObserver = new FmEvent() {
        @Override
        public void onReadyPlay(FMContent fm) {
            KwLogManager.info(TAG, "fmPlayControlObserver IPlayControlObserver_ReadyPlay");
            if (mPlayerState.getPlayMode2() != 5)
                return;
            mPlayerState.setArtist(null);
            // The first ready event in radio mode refreshes the state, checks the favourite flag
            // and tries auto play. Later ones only refresh and check.
            if (!mFmPlayControlInit) {
                mFmPlayControlInit = true;
                if (mPlayerState.getPlayMode2() == 5) {
                    setFmStopped();
                    checkFmFavStatus(fm);
                }
                KwLogManager.error("kuwolog", "_autoPlay mFmPlayControlInit");
                tryAutoPlay();
            } else {
                setFmStopped();
                checkFmFavStatus(fm);
            }
        }

        // Shows buffering while the FM control is still in INIT, and re-checks the favourite flag
        // for the channel.
        @Override
        public void onPreStart(FMContent fm, boolean readyRequest) {
            KwLogManager.info(TAG, "fmPlayControlObserver IPlayControlObserver_PreSart");
            updateFmInfo(true);
            checkFmFavStatus(fm);
        }

        @Override
        public void onPause() {
            KwLogManager.info(TAG, "fmPlayControlObserver IPlayControlObserver_Pause");
            if (mPlayerState.getPlayMode2() == 5) {
                setFmStopped();
            }
        }

        @Override
        public void onWaitForBufferingFinish() {
            KwLogManager.info(TAG, "fmPlayControlObserver IPlayControlObserver_WaitForBufferingFinish");
            setFmStopped();
        }

        @Override
        public void onContinue() {
            KwLogManager.info(TAG, "fmPlayControlObserver IPlayControlObserver_Continue");
            setFmStopped();
            if (null != mUpdateTimer) {
                mUpdateTimer.stop();
            }
        }

        @Override
        public void onWaitForBuffering() {
            KwLogManager.info(TAG, "fmPlayControlObserver IPlayControlObserver_WaitForBuffering");
            setFmStopped();
        }

        @Override
        public void onPlayStop() {
            KwLogManager.info(TAG, "fmPlayControlObserver IPlayControlObserver_PlayStop");
            setFmStopped();
        }

        // In radio mode the error enum's name is shown as a toast.
        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode error) {
            KwLogManager.info(TAG, "fmPlayControlObserver IPlayControlObserver_PlayFailed");
            if (mPlayerState.getPlayMode2() == 5) {
                setFmStopped();
                ToastUtil.postToast(error.name());
            }
        }

        @Override
        public void onRealPlay(FMContent FM) {
            KwLogManager.info(TAG, "fmPlayControlObserver IPlayControlObserver_RealPlay");
            setFmStopped();
            if (null != mUpdateTimer) {
                mUpdateTimer.stop();
            }
        }
    };


    /**
     * Passes the live state to each progress listener. notifyPlayerState calls this too, so a
     * state change also reaches progress listeners.
     */
    private void notifyProgressListeners() {
        if (0 == mProgressListeners.size())
            return;

        for (ProgressListener listener : mProgressListeners) {
            listener.onProgress(mPlayerState);
        }
    }

    /**
     * Used by the radio refresh, so radio updates always reach the car.
     */
    private void notifyStateChanged() {
        notifyPlayerState(true);
    }

    /**
     * Asks whether a vinyl track is collected. The answer arrives later and is applied only if the
     * same track is still current.
     */
    private void checkSongFav(Music music) {
        VinylCollectManager.getInstance().checkCollected(music.mid, new VinylCheckCallback() {
            @Override
            public void onCheckResult(int result) {
                KwLogManager.info(TAG, "updateSongFavStatus TYPE_2496 result " + result);
                // Only result 3 counts as collected; every other value clears the flag.
                boolean bFav = result == 3;

                int playType = mPlayerState.getPlayMode2();
                KwLogManager.info(TAG, "updateSongFavStatus TYPE_2496 playType=" + playType + ",isFav:" + bFav);
                // Answers that arrive in any mode other than 1 or 3 are dropped.
                if (playType == 1 || playType == 3) {
                    Music curMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
                    KwLogManager.info(TAG, "updateSongFavStatus TYPE_2496 playingMusic=" + curMusic);
                    KwLogManager.info(TAG, "updateSongFavStatus TYPE_2496 currentMusic=" + music);
                    if (curMusic == null) {
                        return;
                    }
                    // The rid comparison discards a late answer for a track that has since been
                    // replaced.
                    if (curMusic.rid == music.rid) {
                        KwLogManager.info("Tag","测试收藏 15：true");
                        mPlayerState.setLoading(bFav);
                        notifyPlayerState(false);
                    }
                }


            }
        });
    }

    /**
     * Null is ignored. Adding a listener that is already registered leaves the set unchanged.
     */
    public void addPlayerStateListener(PlayerStateListener listener) {
        if (listener == null) {
            return;
        }
        mPlayerStateListeners.add(listener);
        KwLogManager.info(TAG, " add end  mPlayerStateChangeListeners.size:" + mPlayerStateListeners.size() + " playerStateChangeListener: " + listener);
    }

    public void removePlayerStateListener(PlayerStateListener listener) {
        if (listener == null) {
            return;
        }
        mPlayerStateListeners.remove(listener);
        KwLogManager.info(TAG, " remove end  mPlayerStateChangeListeners.size:" + mPlayerStateListeners.size() + " playerStateChangeListener: " + listener);
    }


    public void addProgressListener(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        mProgressListeners.add(listener);
        KwLogManager.info(TAG, " add end  mPlayerProgressChangeListeners.size:" + mProgressListeners.size() + " progressChangeListener: " + listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        mProgressListeners.remove(listener);
        KwLogManager.info(TAG, " remove end  mPlayerProgressChangeListeners.size:" + mProgressListeners.size() + " progressChangeListener: " + listener);
    }

    /**
     * Notifies the state listeners first, then the progress listeners. Only when sendBroadcast is
     * set is the state also pushed to the car.
     */
    private void notifyPlayerState(boolean sendBroadcast) {
        if (0 != mPlayerStateListeners.size()) {
            for (PlayerStateListener listener : mPlayerStateListeners) {
                listener.onPlayerState(mPlayerState);
            }
        }
        notifyProgressListeners();
        Log.e("TAg", "notifyPlayerStateChange:" + mPlayerState.getState() + " sendBroadcast------------：" + sendBroadcast);
        if (sendBroadcast) {
            KwCarPlay.broadcastPlayerState(mPlayerState);
        }
    }

    /**
     * Declared here but used only from methods, so its place among the fields does not matter.
     */
    private final HashSet<ProgressListener> mProgressListeners = new HashSet<>();

    /**
     * Must be initialised before mUpdateTimer. Java runs field initialisers in source order, so
     * moving this below it would hand the timer a null callback.
     */
    private ElapsedTimer.TickListener mTimerCallback = new ElapsedTimer.TickListener() {
        @Override
        public void onTick(ElapsedTimer timer) {
            refreshProgress();
        }
    };

    /**
     * One timer is shared by music and audiobooks. Callers start it with a 300 ms period.
     */
    private ElapsedTimer mUpdateTimer = new ElapsedTimer(mTimerCallback);


    /**
     * Receives the same live state object on every call.
     */
    public interface ProgressListener {
        void onProgress(PlayerState state);
    }

    private final HashSet<PlayerStateListener> mPlayerStateListeners = new HashSet<>();

    /**
     * Called on every state change with the shared state. Only some changes are also broadcast to
     * the car.
     */
    public interface PlayerStateListener {
        void onPlayerState(PlayerState state);
    }

    /**
     * The same listener under the name most callers use.
     */
    public interface StateListener extends PlayerStateListener {
    }

    /**
     * Loaded only on the first getInstance, and the JVM builds INSTANCE exactly once at that
     * point.
     */
    private static class InstanceHolder {
        private static final PlayerStateManager INSTANCE = new PlayerStateManager();
    }


    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private PlayerStateManager() {
        mPlayerState = new PlayerState();
    }

    /**
     * Re-checks a vinyl track's collected flag when the vinyl cache refreshes, in music mode only.
     */
    private VinylRefreshListener mVinylObserver = new VinylRefreshListener() {
        @Override
        public void onRefresh() {
            if (mPlayerState.getPlayMode2() != 1)
                return;
            Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
            if (music == null) {
                return;
            }
            if (music.musicType == 1) {  // 2496歌曲
                checkSongFav(music);
            }
        }
    };

    /**
     * Result of the add path. A nonzero code toasts msg and changes nothing. Otherwise the flag
     * becomes the inverse of bSubscribed, and only if the same channel is still playing in radio
     * mode: true gives false. bSubscribed is unboxed, so it must not be null.
     */
    private void onFmFavToggled(FMContent content, int code, String msg, Boolean bSubscribed) {
        if (code != 0) {
            ToastUtil.postToast(msg);
            return;
        }
        FMContent curContent = ModuleProvider.getPlayControl().getCurrentFm();
        if (mPlayerState.getPlayMode2() == 5) {
            if (null != curContent && curContent.getChannelId().equals(content.getChannelId())) {
                KwLogManager.info("Tag","测试收藏 2："+bSubscribed);
                mPlayerState.setLoading(!bSubscribed);
                notifyPlayerState(false);
            }
        }
    }

    /**
     * Result of the remove path. Here the flag takes bFav unchanged, under the same code, mode and
     * channel checks.
     */
    private void onFmFavChecked(FMContent content, int code, String msg, Boolean bFav) {
        if (code != 0) {
            ToastUtil.postToast(msg);
            return;
        }
        FMContent curContent = ModuleProvider.getPlayControl().getCurrentFm();
        if (mPlayerState.getPlayMode2() == 5) {
            if (null != curContent && curContent.getChannelId().equals(content.getChannelId())) {
                mPlayerState.setLoading(bFav);
                notifyPlayerState(false);
            }
        }
    }

    /**
     * Unlike the toggle results, a failed query neither toasts nor changes the flag.
     */
    private void onFmFavQueried(FMContent fmContent, int code, String msg, Boolean bFav) {

        if (code != 0) {
            // 查询失败时不处理
            return;
        }


        KwLogManager.info(TAG, "updateFmFavStatus " + bFav);
        if (mPlayerState.getPlayMode2() == 5) {
            FMContent curfc = ModuleProvider.getPlayControl().getCurrentFm();

            if (null != curfc && curfc.getChannelId().equals(fmContent.getChannelId())) {
                KwLogManager.info("Tag","测试收藏 3："+bFav);
                mPlayerState.setLoading(bFav);
                notifyPlayerState(false);
            }
        }
    }

    /**
     * Marks the state ready and refreshes from the FM control without buffering. The status shown
     * comes from the control, whatever the name says.
     */
    private void setFmStopped() {
        mPlayerState.setReady(true);
        updateFmInfo(false);
    }

    /**
     * Rebuilds the state from the current radio channel, switches the mode to radio and always
     * broadcasts.
     */
    private void updateFmInfo(boolean loading) {
        KwLogManager.info(TAG, "updateFmInfo");

        updatePlayContentType(5);

        FMContent content = ModuleProvider.getPlayControl().getCurrentFm();
        if (null != content) {
            mPlayerState.setAppName(content.getName());
            // For radio, the slogan holds the FM manager's channel id. onProgramUpdate later
            // replaces it with the program value.
            mPlayerState.setSlogan(ModuleRegistry.getFmManager().getChannelId());
            mPlayerState.setHint(content.getPic());
            PlayContent playContent = FmConverter.toPlayContent(content);
            mPlayerState.setContent(playContent);
        } else {
            mPlayerState.setAppName(App.getInstance().getString(R.string.app_name));
            mPlayerState.setSlogan(App.getInstance().getString(com.kuwo.kwmusiccar.alhs.R.string.play_slogan));
            mPlayerState.setHint(null);
            mPlayerState.setContent(null);
        }
        PlayDelegate.Status status = ModuleProvider.getPlayControl().getStatus();
        KwLogManager.info(TAG, "playStatus:" + status.name());
        switch (status) {
            case STOP:
                mPlayerState.setState(PlayerState.Status.STOP);
                break;
            case PAUSE:
                mPlayerState.setState(PlayerState.Status.PAUSE);
                break;
            case PLAYING:
                mPlayerState.setState(PlayerState.Status.PLAYING);
                break;
            // Radio maps INIT to STOP, not INIT, unless the caller passes loading.
            case INIT:
                if (loading) {
                    mPlayerState.setState(PlayerState.Status.BUFFERING);
                } else {
                    mPlayerState.setState(PlayerState.Status.STOP);
                }
                break;
            case BUFFERING:
                mPlayerState.setState(PlayerState.Status.BUFFERING);
                break;
        }
        notifyStateChanged();
    }

    /**
     * Does nothing without a loaded book. Result 2 means subscribed, and results 1 and -1 clear
     * the flag. Any other value leaves the flag as it was, but the info is still refreshed,
     * without a broadcast.
     */
    private void checkBookSubscribe() {

        BookBean book = TingShuPlayHelper.getInstance().getBook();

        if (book != null) {
            KwLogManager.info("kuwolog","测试收藏"+book.mBookId);
            SubscribeManager.getInstance().checkSubscribe(book.mBookId, new SubscribeCallbacks.SubscribeStateListener() {
                @Override
                public void onResult(int bCall) {
                    if (bCall == 2) {
                        KwLogManager.infoPlain(TAG, "已订阅");
                        KwLogManager.info("Tag","测试收藏 9：true");
                        mPlayerState.setLoading(true);
                    } else if (bCall == 1) {
                        KwLogManager.infoPlain(TAG, "立即订阅");
                        KwLogManager.info("Tag","测试收藏 10：true");
                        mPlayerState.setLoading(false);
                    } else if (bCall == -1) {
                        KwLogManager.infoPlain(TAG, "未登录");
                        KwLogManager.info("Tag","测试收藏 11：true");
                        mPlayerState.setLoading(false);
                    }
                    updateTingShuInfo( false,false);
                }
            });
        }
    }

    /**
     * Audiobook player events. In audiobook mode they refresh the state and drive the progress
     * timer; outside it, onPause and onError stop the audiobook helper.
     */
    private EmptyPlayDelegateListener mTingShuPlayObserver = new EmptyPlayDelegateListener() {
        // On prepare the cover is cleared, the subscription is queried and the state is broadcast.
        @Override
        public void onPrepared() {
            super.onPrepared();
            if (mPlayerState.getPlayMode2() != 4)
                return;
            mPlayerState.setArtist(null);
            KwLogManager.info("tingShuPlayControlObserver", "IPlayControlObserver_ReadyPlay");
            checkBookSubscribe();
            updateTingShuInfo( false,true);
        }


        @Override
        public void onStop() {
            super.onStop();

            KwLogManager.info("tingShuPlayControlObserver", "IPlayControlObserver_Pause");

            updateTingShuState( false);
            if (null != mUpdateTimer) {
                mUpdateTimer.stop();
            }
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
        }

        // In audiobook mode this starts the 300 ms timer and clears the failure flag. In any other
        // mode the audiobook helper is stopped, so it does not play alongside other content.
        @Override
        public void onPause() {
            super.onPause();
            KwLogManager.info("tingShuPlayControlObserver", "IPlayControlObserver_RealPlay");

            if (getPlayerState().getPlayMode2() == 4) {
                if (null != mUpdateTimer) {
                    mUpdateTimer.start(300);
                }
                mTingShuPlayFailed = false;
                updateTingShuState( false);
            } else {
                TingShuPlayHelper.getInstance().stop();
            }
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
        }

        @Override
        public void onBuffering() {
            super.onBuffering();
            mTingShuPlayFailed = false;
            KwLogManager.info("tingShuPlayControlObserver", "IPlayControlObserver_Continue");
            if (null != mUpdateTimer) {
                mUpdateTimer.start(300);
            }
            updateTingShuState( false);
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
        }


        @Override
        public void onComplete() {
            super.onComplete();
            KwLogManager.info("tingShuPlayControlObserver", "IPlayControlObserver_WaitForBuffering");

            updateTingShuState( false);
        }

        @Override
        public void onResume() {
            super.onResume();
            KwLogManager.info("tingShuPlayControlObserver", "IPlayControlObserver_WaitForBuffering");
            updateTingShuState( false);
        }


        // Outside audiobook mode the helper is stopped. Inside it, the failure is recorded and the
        // timer stops.
        @Override
        public void onError(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode error, long what, long extra) {
            KwLogManager.info("tingShuPlayControlObserver", "IPlayControlObserver_PlayFailed" + TingShuPlayHelper.getInstance().getStatus() + error.name());
            if (getPlayerState().getPlayMode2() != 4) {
                TingShuPlayHelper.getInstance().stop();
            } else {
                mTingShuPlayFailed = true;
                updateTingShuState( false);
                if (null != mUpdateTimer) {
                    mUpdateTimer.stop();
                }
            }
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
        }

        // Shows buffering while the helper is in INIT, without broadcasting to the car.
        @Override
        public void onLoadingChanged(boolean waitting) {
            super.onLoadingChanged(waitting);
            KwLogManager.info("tingShuPlayControlObserver", "IPlayControlObserver_PreSart buffering" + waitting);
            updateTingShuInfo( waitting,false);
        }

        @Override
        public void onMuteChanged(boolean b) {
            super.onMuteChanged(b);
            KwLogManager.info("tingShuPlayControlObserver", "IPlayControlObserver_PlayStop");
            if (null != mUpdateTimer) {
                mUpdateTimer.stop();
            }
            updateTingShuState( false);
        }
    };


    /**
     * Always broadcasts.
     */
    private void updateTingShuState(boolean bufferring) {
        updateTingShuInfo(bufferring, true);
    }

    /**
     * Rebuilds the state from the current chapter, switches the mode to audiobook and marks the
     * state ready. The chapter and list come from Managers.getPlayControl(), while the status
     * comes from TingShuPlayHelper.
     */
    private void updateTingShuInfo(boolean bufferring, boolean sendBroadcast) {

        KwLogManager.info("PlayerStateManager","updateTingShuInfo"+ mPlayerState.isLoading()+" -----------"
               +"sendBroadcast:" + sendBroadcast);
        mPlayerState.setReady(true);

        updatePlayContentType(4);

        ChapterBean currentMusic = Managers.getPlayControl().getCurrentChapter();
        List<ChapterBean> lfMusicList = Managers.getPlayControl().getChapterList();
        cn.zenrevik.changtingkit.core.play.PlayProxy.Status status = TingShuPlayHelper.getInstance().getStatus();
        // With no chapter list or no chapter, the default texts are shown and the status is forced
        // to INIT.
        if (lfMusicList == null || currentMusic == null) {
            mPlayerState.setAppName(App.getInstance().getString(R.string.app_name));
            mPlayerState.setSlogan(App.getInstance().getString(com.kuwo.kwmusiccar.alhs.R.string.play_slogan));
            mPlayerState.setTitle("");
            mPlayerState.setPosition(0L);
            // The artist, which holds the cover, is blanked to "" here; the music path uses null.
            mPlayerState.setArtist("");
            mPlayerState.setContent(null);
            status = cn.zenrevik.changtingkit.core.play.PlayProxy.Status.INIT;
        } else {
            // Field mapping for audiobooks: appName holds the chapter name, slogan the artist,
            // title the book name and position the book id. The content carries only its type.
            mPlayerState.setAppName(currentMusic.mName);
            mPlayerState.setSlogan(currentMusic.mArtist);
            mPlayerState.setTitle(currentMusic.mBookName);
            mPlayerState.setPosition(currentMusic.mBookId);
            PlayContent playContent =  new PlayContent();
            playContent.contentType = PlayContent.TYPE_CHANGTING;
            mPlayerState.setContent(playContent);

        }
        KwLogManager.info("PlayerStateManager","playStatus:" + status.name() + "isPestart:" +
                bufferring);
        switch (status) {
            case STOP:
                mPlayerState.setState(PlayerState.Status.STOP);
                break;
            case PAUSE:
                mPlayerState.setState(PlayerState.Status.PAUSE);
                break;
            case PLAYING:
                mPlayerState.setState(PlayerState.Status.PLAYING);
                break;
            case INIT:
                if (bufferring) {
                    mPlayerState.setState(PlayerState.Status.BUFFERING);
                } else {
                    mPlayerState.setState(PlayerState.Status.INIT);
                }
                break;
            case BUFFERING:
                mPlayerState.setState(PlayerState.Status.BUFFERING);
                break;
        }
        notifyPlayerState( sendBroadcast);
    }

    /**
     * A program update replaces the slogan shown in radio mode. It is not broadcast to the car.
     */
    private MessageCallback mFmProgramObserver = new IFmProgramObserver() {
        @Override
        public void onProgramUpdate(String programUrl) {
            KwLogManager.info(TAG, "IFmProgramObserver_update " + programUrl);

            mPlayerState.setSlogan(programUrl);
            notifyPlayerState(false);
        }
    };



    /**
     * Radio reports 0. Audiobooks report the chapter count, and music the size of the current
     * queue list; either is 0 when its list is missing.
     */
    public int getPlaylistSize() {
        if (mPlayerState.getPlayMode2() == 5) {
            return 0;
        }else if (mPlayerState.getPlayMode2() == 4) {
            List<ChapterBean> lfMusicList = Managers.getPlayControl().getChapterList();
            if (null != lfMusicList) {
                return lfMusicList.size();
            }

            return 0;
        }
        else {
            MusicList queue = ModuleProvider.getPlayQueue().getCurrentList();
            if (null != queue) {
                return queue.size();
            }
            return 0;
        }
    }

    /**
     * Radio and audiobook results are new Music objects built from the channel or from the state's
     * text fields. For music, the queue's current track is returned after setting playedTime and
     * totalTime on it (totalTime from the queue's getPlaylistSize()).
     */
    public Music getCurrentMusic() {
        if(mPlayerState.getPlayMode2() == 5){
            FMContent fm = ModuleProvider.getPlayControl().getCurrentFm();
            Music music = new Music();
            music.name = fm.getName();
            music.artist = fm.getProgramName();
            music.imageUrl = fm.getPic();
            return music;
        } else if(mPlayerState.getPlayMode2() == 4){
            Music music = new Music();
            music.name = mPlayerState.getAppName();
            music.artist = mPlayerState.getSlogan();
            music.album = mPlayerState.getTitle();
            music.imageUrl = mPlayerState.getArtist();
            KwLogManager.info("testImg", String.valueOf(mPlayerState.getArtist()));
            return music;
        } else {
            Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
            if (null != music) {
                music.playedTime = ModuleProvider.getPlayQueue().getCurrentPos();
                music.totalTime = ModuleProvider.getPlayQueue().getPlaylistSize();
                music.refreshPayType();
            }
            return music;
        }
    }

    /**
     * Radio and audiobooks return a one-item list describing what is playing. Music returns the
     * queue list, or an empty list when there is none.
     */
    public List<Music> getPlayList() {

        if (mPlayerState.getPlayMode2() == 5) {
            List<Music> list = new ArrayList<>();
            FMContent fm = ModuleProvider.getPlayControl().getCurrentFm();
            Music music = new Music();
            music.name = fm.getName();
            music.artist = fm.getProgramName();
            music.imageUrl = fm.getPic();
            list.add(music);
            return list;
        }
        else if (mPlayerState.getPlayMode2() == 4) {
            List<Music> list = new ArrayList<>();
            Music music = new Music();
            music.name = mPlayerState.getAppName();
            music.artist = mPlayerState.getSlogan();
            music.album = mPlayerState.getTitle();
            music.imageUrl = mPlayerState.getArtist();
            KwLogManager.info("testImg", String.valueOf(mPlayerState.getArtist()));
            list.add(music);
            return list;
        }
        MusicList currentList = ModuleProvider.getPlayQueue().getCurrentList();
        if (null == currentList) {
            return new ArrayList<>();
        }
        return (currentList.toList());
    }

    /**
     * Returns the ordinal of a different status enum in each mode, so the number's meaning depends
     * on the mode.
     */
    public int getPlayStatus() {
        if (mPlayerState.getPlayMode2() == 5) {
            return ModuleProvider.getPlayControl().getStatus().ordinal();
        } else if (mPlayerState.getPlayMode2() == 4) {
            return Managers.getPlayControl().getStatus().ordinal();
        }
        return ModuleProvider.getPlayQueue().getStatus().ordinal();
    }

    /**
     * Radio reports -1; otherwise the progress value from the last progress update.
     */
    public int getPlayedIndex() {
        if (mPlayerState.getPlayMode2() == 5) {
            return -1;
        }
        return mPlayerState.getProgress();
    }

    /**
     * Radio reports -1; otherwise the value last stored with setBitrate, which the music path
     * fills with the buffer percent.
     */
    public int getCurrentType() {
        if (mPlayerState.getPlayMode2() == 5) {
            return -1;
        }
        return mPlayerState.getBitrate();
    }

    /**
     * True only while the queue is playing or buffering and the persisted last list matches listId
     * in music mode. Paused lists return false.
     */
    public boolean isPlayingList(long listId) {
        return isLastPlayList(listId)
                && (ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.PLAYING
                || ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.BUFFERING);
    }

    /**
     * True when the radio with this id is the list in the play queue, in music mode; playing or
     * paused.
     */
    public boolean isPlayingPlaylist(long radioId) {
        MusicList list = ModuleProvider.getPlayQueue().getCurrentList();
        return mPlayerState.getPlayMode2() == 1 && list != null && list.getType() == ListType.LIST_RADIO
                && list.getRadioId() == radioId;
    }

    /**
     * Uses Music.equals against the queue's current track, and only in music mode.
     */
    public boolean isPlayingMusic(Music music) {
        return mPlayerState.getPlayMode2() == 1 && ModuleProvider.getPlayQueue().getCurrentMusic() != null
                && ModuleProvider.getPlayQueue().getCurrentMusic().equals(music);
    }

    /**
     * Compares the decimal text of listId with the current list's id; 12 matches only "12".
     */
    public boolean isCurrentList(long listId) {
        if (getInstance().getPlayerState().getPlayMode2() != 1) {
            return false;
        }
        MusicList list = ModuleProvider.getPlayQueue().getCurrentList();
        return list != null && String.valueOf(listId).equals(list.getId());
    }

    /**
     * Reads the list id persisted under appconfig/key_pre_play_list_from. Comparing "" + listId
     * with it means 12 matches only the stored text "12".
     */
    public boolean isLastPlayList(long listId) {
        String listFrom = ConfigManager2.getString("appconfig", "key_pre_play_list_from", "");
        return getInstance().getPlayerState().getPlayMode2() == 1 && listFrom.equals("" + listId);
    }


    /**
     * Passes the value to every registered play-time listener; with none registered it returns at
     * once.
     */
    public void updateTime(int mPlayTime) {
        HashSet<PlayTimeListener> set = mPlayTimeListeners;
        if (set.isEmpty()) return;
        for (PlayTimeListener listener : set) {
            listener.onPlayTime(mPlayTime);
        }
    }

    public interface PlayFromListener {
        void onPlayFrom(int type, PlayFrom from);
    }

    public interface PlayTimeListener {
        void onPlayTime(int playTimeMinutes);
    }

    /**
     * Passes the type and source to every registered play-from listener.
     */
    public void notifyPlayFrom(int type, PlayFrom from) {
        HashSet<PlayFromListener> set = mPlayFromListeners;
        if (set.isEmpty()) return;
        for (PlayFromListener listener : set) {
            listener.onPlayFrom(type, from);
        }
    }

    /**
     * Plays the tip audio from the given source while the queue is told a tip is playing.
     * Completion and error both hand over to onVoiceTipEnd. If the tip is still running after 10
     * s, the watchdog releases it and skips to the next track.
     */
    private void playVoiceTip(String voiceTip) {
        KwLogManager.infoPlain(TAG, "语音提示log VIP试听 playVoiceTip:");
        mVoiceTipPlaying = true;
        ModuleProvider.getPlayQueue().setVoiceTipPlaying(mVoiceTipPlaying);
        // A new MediaPlayer is made for each tip. Every exit path below releases it once.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try{
            mediaPlayer.setDataSource(voiceTip);
            // Clears its own listener before releasing, so a stale callback cannot reach a
            // released player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.setOnCompletionListener(null);
                        mp.release();
                    }
                    KwLogManager.infoPlain(TAG, "语音提示log VIP试听 playVoiceTip onCompletion");
                    mVoiceTipPlaying = false;
                    ModuleProvider.getPlayQueue().setVoiceTipPlaying(mVoiceTipPlaying);
                    onVoiceTipEnd();
                }
            });
            // Returning true from onError stops MediaPlayer from also calling onCompletion, so the
            // end path runs only once; the player is released here instead.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    KwLogManager.infoPlain(TAG, "语音提示log VIP试听 playVoiceTip onError");
                    mVoiceTipPlaying = false;
                    ModuleProvider.getPlayQueue().setVoiceTipPlaying(mVoiceTipPlaying);
                    mp.release();
                    onVoiceTipEnd();
                    return true;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    KwLogManager.infoPlain(TAG, "语音提示log VIP试听 playVoiceTip onPrepared");
                    mp.start();
                }
            });
            // Preparation is asynchronous, so start runs in onPrepared and a failure can arrive
            // through onError.
            mediaPlayer.prepareAsync();
            // The watchdog does nothing once completion or error has cleared mVoiceTipPlaying.
            // Otherwise it ends the tip and plays the next track directly, without showing the
            // dialog.
            MessageDispatcher.getInstance().sendMessage(10 * 1000, new MessageDispatcher.MessageTask() {
                @Override
                public void execute() {
                    KwLogManager.infoPlain(TAG, "语音提示log VIP试听 playVoiceTip asyncRun voiceComplete:" + mVoiceTipPlaying);
                    if (!mVoiceTipPlaying)
                        return;
                    mVoiceTipPlaying = false;
                    ModuleProvider.getPlayQueue().setVoiceTipPlaying(mVoiceTipPlaying);
                    if (null != mediaPlayer) {
                        mediaPlayer.release();
                    }
                    ModuleProvider.getPlayQueue().playNext();

                }
            });

        } catch (Exception e) {
            // If setting the data source or preparing throws, the tip ends at once: the player is
            // released and the next track starts with no dialog.
            e.printStackTrace();
            KwLogManager.infoPlain(TAG, "语音提示log VIP试听 playVoiceTip IOException");
            mVoiceTipPlaying = false;
            ModuleProvider.getPlayQueue().setVoiceTipPlaying(mVoiceTipPlaying);
            mediaPlayer.release();
            ModuleProvider.getPlayQueue().playNext();
        }
    }

    /**
     * After a tip, the next track is scheduled after the trial pause, in seconds (5 gives 5000
     * ms), and the pay dialog is forced open at once.
     */
    private void onVoiceTipEnd() {

        KwLogManager.infoPlain(TAG, "语音提示log VIP试听 completeVoiceTipPlay tryEndPos:" + PaySwitchUtil.getInstance().getPlayAuditionSumCount());
        MessageDispatcher.getInstance().sendMessage(PaySwitchUtil.getInstance().getPlayAuditionSumCount() * 1000, new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                KwLogManager.infoPlain(TAG, "语音提示log VIP试听 playNext");
                ModuleProvider.getPlayQueue().playNext();
            }
        });
        KwLogManager.infoPlain(TAG, "语音提示log VIP试听 showPayVipDialog");
        PlayerStateManager.getInstance().showPayVipDialog(true);
    }

    /**
     * Fades the queue volume linearly from 1.0 to 0 over about duration ms, with one tick every 40
     * ms. Any earlier fade is stopped first.
     */
    private void lowerVolumeForTrial(int duration) {
        KwLogManager.infoPlain(TAG, "语音提示log VIP试听 lowerVolume:" + duration);

        if (null != mVolumeFadeTimer) {
            mVolumeFadeTimer.stop();
        }
        mPlayerVolume = 1.0f;
        mVolumeFadeTimer = new ElapsedTimer(new ElapsedTimer.TickListener() {
            @Override
            public void onTick(ElapsedTimer timer) {
                // Each tick subtracts 1 / (duration / 40). With a duration of 3000, that is 1/75,
                // or about 0.0133, so the volume reaches 0 after about 75 ticks, or 3000 ms, and
                // the timer stops itself.
                mPlayerVolume -= SafeMath.divideFloat(1.0f, SafeMath.divideFloat(duration, 40.0f));
                Log.e("kuwolog", "lowerVolume vol" + mPlayerVolume);
                ModuleProvider.getPlayQueue().setPlayerVolumeRate(mPlayerVolume);
                if (mPlayerVolume <= 0.0f) {
                    timer.stop();
                }
            }
        });
        mVolumeFadeTimer.start(40);
    }



}
