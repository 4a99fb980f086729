package cn.zenrevik.changtingkit.mgr.playcontrol;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import app.AppContext;

import app.playback.callback.PlayerListener;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ChargeUtil;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.bean.RecentBean;
import cn.zenrevik.changtingkit.config.ConfigAccessor;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.mgr.cloud.CloudManagerFactory;
import cn.zenrevik.changtingkit.verify.ChapterTask;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.RemotePlayController;

import eventbus.EventBus;
import eventbus.EventException;
import eventbus.EventType;

import app.player.listener.EmptyPlayDelegateListener;

import app.log2.AppLogger;

import manager.Managers;

import app.prefs.SkipAdTimeStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放控制类,代理PlayProxy。
 *
 */
public class PlayHelper implements PlayControl, PlayDelegate {
    private static final String TAG = "PlayHelper";
    private static PlayHelper instance;
    private boolean started = false;
    private int playMode = 1;
    private BookBean curBook;
    private ChapterBean curChapter;
    private List<ChapterBean> chapters = new ArrayList<ChapterBean>();
    private int progress = 0;
    private int bufferProgress = 0;
    private int duration = 0;

    private MediaPlayer voicePlayer;
    private int chapterIndex = 0;// 播放列表中第几首
    private PlayProxy playProxy;
    private boolean loaded = false;
    private float speed = 1f;// 倍速
    private EventException proxyKey = new EventException("play_proxy");
    private int progressTicks = 0; // 每15次进度回调存储一次Recent


    private PlayHelper() {
        if (playProxy == null) {
            playProxy = new PlayProxy(proxyKey);
            playProxy.setDelegate2(this);
        }
    }

    /**
     * This lazy singleton has no synchronization, so it relies on being called from a single
     * thread.
     */
    public static PlayHelper getInstance() {
        if (instance == null) {
            instance = new PlayHelper();
        }
        return instance;
    }

    /**
     * 返回播放实例
     */
    private PlayProxy getProxy() {
        // A proxy recreated here has no delegate set, unlike the one made in the constructor.
        if (playProxy == null) {
            playProxy = new PlayProxy(proxyKey);
        }
        return playProxy;
    }

    /**
     * init runs only once until the helper is marked not started. It resets the mode and speed,
     * restores the last recent record if needed, and then loads the per-book speed.
     */
    public void init() {
        if (started)
            return;
        if (chapters == null) {
            chapters = new ArrayList<ChapterBean>(5);
        } else {
            chapters.clear();
        }

        playMode = 1;
        speed = 1f;
        // The recent record is reloaded only when nothing has been played yet in this process, or
        // when there is no current book.
        if (!loaded || (curBook == null)) {
            loadRecentData();
        }

        if (curBook != null) {
            speed = ConfigAccessor.getFloat("PlayControl", "tingshuPlaySpeed" + curBook.mBookId, 1.0f);
        } else {
            Log.e("sblbs","mCurBook == null");
        }

        started = true;

        AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        requestAudioFocus();

        EventBus.getInstance().subscribe(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onPrepared();
            }
        });
        EventBus.getInstance().post(EventType.IDLE, playerListener);

    }

    private EmptyPlayDelegateListener playerListener = new EmptyPlayDelegateListener() {
        @Override
        public void onStart() {
            StrongLoginManager.getInstance().onAppBackground();
        }
    };


    @Override
    public void stop() {
        if (!started)
            return;
        saveRecent("stop");
        RemotePlayController proxy = getProxy();
        if (proxy != null) {
            KwLogManager.infoPlain("kuwolog", " playProxy.stop() 3");
            proxy.stop();
        }
    }

    @Override
    public void pause() {
        if (!started)
            return;
        saveRecent("pause");
        RemotePlayController proxy = getProxy();
        if (proxy != null) {
            proxy.pause();
        }
    }


    /**
     * @param action progress、continuePlay、playShowTips
     */
    private void saveRecent(String action) {
        // Without a current book, nothing is saved, so the recent list is never written with
        // bookId -1.
        if (curBook == null)
            return;

        RecentBean recent = buildRecent();
        if ("playShowTips".equals(action)) {
            recent.lastAccessTime += 1;
        }
        AppLogger.info("saveRecent", "action:" + action + " " + recent.bookName + " " + recent.bookId + " " + recent.chapterName
                + " " + recent.chapterId + "  " + recent.progress + "  " + action);
        Managers.getCloudManager().updateRecent(recent, null);
    }

    public void loadRecentData() {
        List<RecentBean> recentBeans = Managers.getCloudManager().getRecentList();
        AppLogger.warn(TAG, "loadData recentBeans:" + ((recentBeans == null) ? 0 : recentBeans.size()));
        if (recentBeans != null && recentBeans.size() > 0) {

            RecentBean recent = recentBeans.get(0);
            List<ChapterBean> chapterBeans = Managers.getCloudManager().getRecentChapters();
            BookBean bookBean = Managers.getCloudManager().getRecentBook(recent);
            int chapterIndex = recent.index;
            // Recent data is applied only when the stored index fits the stored chapter list.
            // Otherwise all fields keep their previous values.
            if (chapterBeans != null && chapterIndex >= 0 && chapterIndex < chapterBeans.size()) {
                this.chapterIndex = chapterIndex;
                curBook = bookBean;
                chapters = chapterBeans;
                duration = recent.duration;
                progress = recent.progress;
                curChapter = chapterBeans.get(chapterIndex);
                if (curBook != null) {
                    AppLogger.warn(TAG, "loadData 数据已从本地加载,mCurBook=" + curBook.mName + ",mCurChapter = " + curChapter.mName
                            + ";mCurPlayDuration" + duration + ";mCurChapters.size=" + chapters.size());
                } else {
                    AppLogger.warn(TAG, "loadData 数据已从本地加载,mCurBook=null");
                }

            }
        }
    }


    @Override
    public int getBufferProgress() {
        if (!started)
            return 0;
        // Before the proxy has started (INIT) but with a restored chapter, the values restored
        // from recent data are reported instead of the proxy's.
        if (getStatus() == PlayProxy.Status.INIT && curChapter != null) {
            return bufferProgress;
        }
        if (getProxy() != null) {
            return getProxy().getBufferProgress();
        }
        return 0;
    }

    @Override
    public BookBean getCurBook() {
        return curBook;
    }

    @Override
    public ChapterBean getCurrentChapter() {
        // curChapter is filled in lazily from the list once started, if the index is in range.
        if (started && curChapter == null
                && chapters != null
                && chapters.size() > chapterIndex
                && chapterIndex >= 0) {
            curChapter = chapters.get(chapterIndex);
        }
        return curChapter;
    }

    @Override
    public List<ChapterBean> getChapterList() {
        if (started && chapters != null) {
            return chapters;
        }
        return null;
    }

    @Override
    public int getDuration() {
        if (!started)
            return 0;
        if (getStatus() == PlayProxy.Status.INIT && curChapter != null) {
            return duration;
        }
        if (getProxy() != null) {
            return getProxy().getDuration();
        }
        return 0;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public int getIndex() {
        return chapterIndex;
    }

    @Override
    public int getPosition() {
        if (!started)
            return 0;
        if (getStatus() == PlayProxy.Status.INIT && curChapter != null) {
            return progress;
        }
        if (getProxy() != null) {
            return getProxy().getPosition();
        }
        return 0;
    }

    @Override
    public PlayProxy.Status getStatus() {
        if (!started) {
            return PlayProxy.Status.INIT;
        }
        if (getProxy() != null) {
            // The proxy's integer status is mapped by ordinal, so the numeric order from the proxy
            // must match the declaration order of Status.
            return PlayProxy.Status.values()[getProxy().getStatusCode()];
        }
        return PlayProxy.Status.INIT;
    }

    @Override
    public boolean playNext() {
        return handleCompletion(false, 0);
    }

    @Override
    public boolean playPrevious() {
        if (curChapter != null && chapters.size() > 0) {
            return playPrevChapter();
        }

        return false;
    }


    /**
     * PAUSE resumes through the proxy. INIT or STOP starts the current chapter again at the saved
     * progress. PLAYING and BUFFERING already count as playing.
     */
    @Override
    public boolean continuePlay() {
        if (!started) {
            return false;
        }
        if (getStatus() == PlayProxy.Status.PAUSE) {
            RemotePlayController proxy = getProxy();
            if (proxy != null) {
                saveRecent("continuePlay");
                requestAudioFocus();
                return proxy.resume();
            }
        } else {
            if (getStatus() == PlayProxy.Status.INIT || getStatus() == PlayProxy.Status.STOP) {
                if (curBook != null && curChapter != null) {
                    playChapter(curBook, curChapter, progress);
                    return true;
                }
            } else {
                if (getStatus() == PlayProxy.Status.PLAYING || getStatus() == PlayProxy.Status.BUFFERING) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onStopped() {

    }

    private void updateState(boolean isError, boolean isSuc) {


    }

    @Override
    public void onModeChanged(int s) {

    }

    private void onChapterSelected(ChapterBean chapter) {

    }

    @Override
    public boolean seek(int msec) {
        return getProxy().seek(msec);
    }

    @Override
    public void setSpeed(float speed) {
        Log.e("sblbs11", "倍速为" + speed);
        applySpeed(speed);

        this.speed = speed;
        if (curBook != null) {
            ConfigAccessor.setFloat("PlayControl", "tingshuPlaySpeed" + curBook.mBookId, this.speed, false);
        }

        EventBus.getInstance().subscribe(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onProgress(PlayHelper.this.speed);
            }
        });
    }

    private void applySpeed(float speed) {
        RemotePlayController proxy = getProxy();
        if (proxy == null)
            return;

        proxy.setSpeed2(speed);

    }

    @TargetApi(8)
    private void requestAudioFocus() {
    }

    class ChapterPlayTask extends ChapterTask {

        ChapterPlayTask(BookBean book, ChapterBean chapter, int position) {
            super(book, chapter, position);
        }

        @Override
        public void onStart() {
            playWithTips(book, curChapter, index);
        }

        @Override
        public void onPartialLoaded(List<ChapterBean> chapters) {
            playWithTips(book, curChapter, index);
        }

        @Override
        public void onChaptersLoaded(List<ChapterBean> chapters) {

        }

        @Override
        public void onError(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode error) {
            PlayHelper.this.onError(error.ordinal(), null);
        }


    }

    private boolean playPrevChapter() {
        // Moving back from index 0, or from an index outside the list, wraps to the last chapter.
        // The list must be non-empty, which playPrevious checks.
        if (chapterIndex <= chapters.size() - 1 && chapterIndex > 0) {
            chapterIndex--;
        } else {
            chapterIndex = chapters.size() - 1;
        }

        curChapter = chapters.get(chapterIndex);
        progress = 0;
        duration = 0;
        onShuffleChanged(true);
        // When checkSinglePlay accepts the chapter, it is played from 0. Otherwise, while offline,
        // SONG_VIP is reported with ids captured now, and playback stops.
        if (ChargeUtil.checkSinglePlay(new ChapterPlayTask(curBook, curChapter, 0))) {
            return playChapter(curBook, curChapter, 0);
        }
        if (!NetworkStateUtil.isAvailable()) {
            final long bookId = curBook.mBookId;
            final long chapterId = curChapter.mRid;
            EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
                @Override
                public void call() {
                    KwLogManager.infoPlain("kuwolog", "测试听书播放：send IPlayControlObserver_PlayFailed5");
                    observer.onError(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.SONG_VIP, bookId, chapterId);//完整章节，需要购买
                }
            });
        }
        stop();
        return false;
    }


    private boolean playNextChapter() {
        // Moving past the last chapter, or from a negative index, wraps to chapter 0.
        if (chapterIndex < chapters.size() - 1 && chapterIndex >= 0) {
            chapterIndex++;
        } else {
            chapterIndex = 0;
        }

        curChapter = chapters.get(chapterIndex);
        progress = 0;
        duration = 0;
        onShuffleChanged(true);


        return playChapter(curBook, curChapter, 0);
    }


    /**
     * When isCompletion is false, the player always moves to the next chapter, wrapping around.
     * When it is true, playMode decides: 2 wraps through the list, 1 stops after the last chapter,
     * 0 replays the current chapter from 0. The state argument is not read.
     */
    private boolean handleCompletion(boolean isCompletion, int state) {
        // An empty list or no current chapter does nothing and returns false. This also guards
        // playNextChapter against get() on an empty list.
        if (curChapter == null || chapters.size() <= 0)
            return false;

        updateState(false, true);
        if (!isCompletion) {
            return playNextChapter();
        } else {
            if (playMode == 2) { //列表循环
                return playNextChapter();
            } else if (playMode == 1) {//列表播放
                if (chapterIndex != chapters.size() - 1) {
                    return playNextChapter();
                } else {
                    RemotePlayController proxy = getProxy();
                    if (proxy != null) {
                        KwLogManager.infoPlain("kuwolog", " playProxy.stop() 2");
                        proxy.stop();

                        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
                            @Override
                            public void call() {
                                observer.onMuteChanged(true);
                            }
                        });

                        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
                            @Override
                            public void call() {
                                observer.onPrepared();
                            }
                        });

                        return true;
                    }
                }
            } else if (playMode == 0) {//单曲循环
                playChapter(curBook, curChapter, 0);
                return true;

            }


            return false;
        }
    }

    private boolean playWithTips(BookBean book, final ChapterBean chapter, int position) {
        KwLogManager.infoPlain("kuwolog", "测试听书播放：playShowTips");
        if (book == null || chapter == null) return false;

        // The speed is read for the book that is current before curBook is replaced below, so it
        // belongs to the previous book, not to the argument.
        if (curBook != null) {
            speed = ConfigAccessor.getFloat("PlayControl", "tingshuPlaySpeed" + curBook.mBookId, 1.0f);
        }
        releaseVoicePlayer();
        loaded = true;
        curBook = book;
        curChapter = chapter;
        if (TextUtils.isEmpty(chapter.mArtist)) {
            curChapter.mArtist = curBook.mArtist;
        }
        // A position of 0 means "no explicit start". The stored skip-start time for the book is
        // used instead, and it is dropped back to 0 if it lies beyond a known chapter length
        // (mDuration seconds converted to ms).
        if (position == 0) {
            position = (int) SkipAdTimeStore.getInstance().getSkipStartTime(book.mBookId);
            if (curChapter != null) {
                int duration = curChapter.mDuration * 1000;
                if (duration != 0) {
                    if (position > duration) {
                        position = 0;
                    }
                }
            }

        }
        int skipEndTime = (int) SkipAdTimeStore.getInstance().getSkipEndTime(book.mBookId);
        if (curChapter != null && curChapter.mDuration > 0) {
            // When the skip-start plus the skip-end time covers the whole chapter, completion
            // handling runs right away. Playback of this chapter still continues below.
            if (skipEndTime + position >= curChapter.mDuration * 1000) {
                handleCompletion(true, 1);
            }
        }

        onChapterSelected(chapter);

        // 获取实例对象
        PlayProxy proxy = getProxy();
        if (proxy == null) return false;
        // 播放前，先停止实例对象播放
        KwLogManager.infoPlain("kuwolog", " playProxy.stop() 1");
        proxy.stop();
        duration = curChapter.mDuration * 1000;
        progress = position;

        // curBook is replaced with a new BookBean filled from the argument by setBook, so later
        // mutations of curBook do not go through the caller's object.
        curBook = new BookBean();
        curBook.setBook(book);
        // saveRecent("playShowTips") adds one second to lastAccessTime, so this record sorts after
        // any record saved in the same second, for example the "prePlay" save in startBook.
        saveRecent("playShowTips");
        proxy.startPlay(book, chapter, position); //开始播放
        EventBus.getInstance().subscribe(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onStart();
            }
        });
        updateState(false, true);
        return true;

    }

    private boolean playChapter(BookBean book, final ChapterBean chapter, int position) {
        KwLogManager.infoPlain("kuwolog", "测试听书播放：" + book.mName + ",chapter:" + chapter.mName);
        // Starting within the last second of a known duration is moved. In list mode (playMode 1)
        // on the last chapter it restarts at 0. Otherwise it backs up 3 s. Example: duration
        // 200000 and position 199500 become 197000.
        if (duration != 0 && position >= duration - 1000) {
            final boolean isLooped = playMode == 1;
            // isLastChapter is true only in list mode (playMode 1), despite the isLooped name, so
            // the rewind to 0 applies only there.
            final boolean isLastChapter = chapters != null && chapterIndex == chapters.size() - 1 && isLooped;
            if (isLastChapter) {
                position = 0;
            } else {
                position = duration - 3000;
            }
        }

        curBook = book;
        curChapter = chapter;
        if (TextUtils.isEmpty(chapter.mArtist)) {
            curChapter.mArtist = curBook.mArtist;
        }
        stop();
        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onPrepared();
            }
        });


        KwLogManager.infoPlain("kuwolog", "测试听书播放：checkChapterBeforePlay");
        if (ChargeUtil.checkSinglePlay(new ChapterPlayTask(book, chapter, position))) {
            // The requested position is not passed on here. playWithTips is called with 0, so it
            // falls back to the stored skip-start time for the book.
            return playWithTips(curBook, curChapter, 0);
        } else {
            if (!NetworkStateUtil.isAvailable()) {
                EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
                    @Override
                    public void call() {
                        KwLogManager.infoPlain("kuwolog", "测试听书播放：send IPlayControlObserver_PlayFailed1");
                        observer.onError(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.NO_NETWORK, curBook.mBookId, curChapter.mRid);
                    }
                });
                return false;
            }
        }
        return false;

    }


    private void releaseVoicePlayer() {
        Log.e("playPayRing", "releaseBuyVoice");
        if (this.voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    @Override
    public boolean startBook(BookBean book, List<ChapterBean> chapters, int chapterIndex, int position) {
        KwLogManager.infoPlain("kuwolog", "测试听书播放：" + book.mName + ",index:" + chapterIndex);

        BookBean bookBean = new BookBean(book);

        saveRecent("prePlay");

        // A book id of 0, an empty or null list, or an out-of-range index is rejected without
        // playing. Note that saveRecent above has already saved the previous book.
        if (bookBean.mBookId != 0 && chapters != null && chapters.size() > 0 && chapterIndex >= 0 && chapterIndex < chapters.size()) {
            // This is a reference comparison. Passing the helper's own list skips the copy and the
            // cloud save. Any other list replaces the contents of the existing list instead of
            // being adopted.
            if (this.chapters != chapters) {
                this.chapters.clear();
                this.chapters.addAll(chapters);
                CloudManagerFactory.getInstance().updateBook(bookBean);
                CloudManagerFactory.getInstance().saveChapters(this.chapters, true);
            }
            final ChapterBean chapterBean = this.chapters.get(chapterIndex);
            this.chapterIndex = chapterIndex;

            return playChapter(bookBean, chapterBean, position);
        }
        return false;
    }

    @Override
    public void onEqualizerChanged(double[] gains, double[] apf) {

    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onPlayStart() {
        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onComplete();
            }
        });
    }

    /**
     * The player really started (PlayDelegate_RealStart): the listeners take it as onPause, their
     * RealPlay (PlayerStateManager starts the play bar's progress timer there).
     */
    @Override
    public void onProgressChanged(long time) {
        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onPause();
            }
        });
        if (curBook != null) {
            speed = ConfigAccessor.getFloat("PlayControl", "tingshuPlaySpeed" + curBook.mBookId, 1.0f);
        }
        Log.e("sblbs22", "倍速为" + speed);
        applySpeed(speed);
    }

    @Override
    public void onSeek(final int msec, final int totalMsec, final int percent) {
        EventBus.getInstance().subscribe(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onTimeChanged(msec, totalMsec, percent);
            }
        });
        // The second argument (totalMsec) is stored as the current position; msec is only
        // forwarded to observers. buildRecent and getPosition in the INIT state read this value.
        progress = totalMsec;
        bufferProgress = percent;

        // progressTicks is compared before it is incremented, so the recent record is saved on the
        // 16th callback after each reset (ticks 0 to 15), not on the 15th.
        if (progressTicks++ >= 3 * 5) {
            saveRecent("progress");
            progressTicks = 0;
        }


        if (curBook != null && curChapter != null) {
            int skipEndTime = (int) SkipAdTimeStore.getInstance().getSkipEndTime(curBook.mBookId);
            // mDuration is multiplied by 1000 here and elsewhere, so mDuration is taken in seconds
            // while progress and skipEndTime are in milliseconds. Example: mDuration 600,
            // skipEndTime 30000, then progress 570000 or more counts as the end of the chapter.
            if (progress + skipEndTime >= curChapter.mDuration * 1000) {
                // Passing true makes onSongInfo call handleCompletion(true, 1), which advances
                // according to playMode. This check runs on every progress callback from the
                // end-skip point on, so it can fire more than once per chapter.
                onSongInfo(true, null);
            }
        }

    }

    @Override
    public void onError(final int errorCode, ErrorExtraInfo extraInfo) {
        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                KwLogManager.infoPlain("kuwolog", "测试听书播放：send IPlayControlObserver_PlayFailed10");
                // errorCode indexes ErrorCode by ordinal, so a value outside the enum range throws
                // when this receiver runs.
                observer.onError(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.values()[errorCode], -1, -1);
            }
        });
    }

    @Override
    public void onBuffering() {
        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onPause();
            }
        });
    }

    @Override
    public void onStatusChanged() {
        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onResume();
            }
        });
    }

    @Override
    public void onPrepared() {
        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onBuffering();
            }
        });
    }

    @Override
    public void onSongInfo(boolean isPrivateMusic, String extraInfo) {
        final boolean song = isPrivateMusic;
        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onMuteChanged(song);
            }
        });
        handleCompletion(true, 1);
    }

    @Override
    public void onShuffleChanged(final boolean isShuffle) {
        EventBus.getInstance().addReceiver(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                observer.onLoadingChanged(isShuffle);
            }
        });
    }

    private RecentBean buildRecent() {
        RecentBean bean = new RecentBean();
        bean.chapterId = getCurrentChapter() != null ? getCurrentChapter().mRid : -1;
        bean.chapterName = getCurrentChapter() != null ? getCurrentChapter().mName : "";
        bean.index = chapterIndex;
        // When the duration is unknown (0), progress is stored as 0 as well, so a restored record
        // never resumes partway into a chapter of unknown length.
        if (duration == 0) {
            bean.duration = 0;
            bean.progress = 0;
        } else {
            bean.duration = duration;
            bean.progress = progress;
        }

        bean.bookId = curBook != null ? curBook.mBookId : -1;
        bean.bookName = curBook != null ? curBook.mName : "";
        bean.artist = curBook != null ? curBook.mArtist : "佚名";
        // lastAccessTime is in whole seconds since the epoch, cast to int.
        bean.lastAccessTime = (int) (System.currentTimeMillis() / 1000);
        bean.img = curBook != null ? curBook.mImgUrl : "";
        return bean;
    }

    @Override
    public void onRelease() {

    }
}
