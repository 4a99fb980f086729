package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.kwmusiccar.ad.TencentAdManager;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import eventbus.EventBus;
import eventbus.EventType;
import app.listener.NoOpFmListener;
import app.listener.NoOpPlaybackListener;
import app.listener.NoOpPlayerListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.LyricListener;
import app.player.listener.EmptyPlayDelegateListener;
import app.slots.Slots;
import v2.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class LyricsManagerImpl implements LyricsManager {

    private volatile LyricsDownloadTask2 searchTask = null;
    private volatile ArtistImageTask fetchTask = null;
    private LyricsContent lyricInfo = null;
    private LyricsContent translatedInfo = null;
    private String currentUrl = null;
    private LyricsDefine.LyricsSearchStatus searchStatus = LyricsDefine.LyricsSearchStatus.INITIALIZATION;

    private NoOpFmListener fmContentListener = new NoOpFmListener() {

        @Override
        public void onFmContentUpdated(final FMContent content) {
            byte[] __sword_switches__ = SwordSwitches.switches1;
            if (__sword_switches__ != null && (__sword_switches__[713] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(content, this, 5711).isSupported) {
                return;
            }
            final int playMode2 = PlayerStateManager.getInstance().getPlayerState().getPlayMode2();
            if (playMode2 == 5) {
                downloadLyricsForContent(content);
            }
        }

        @Override
        public void onFmContentSwitched(final FMContent content, final boolean changed) {
            byte[] __sword_switches__ = SwordSwitches.switches1;
            if (__sword_switches__ != null && (__sword_switches__[728] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{content, changed}, this, 5827).isSupported) {
                return;
            }
            downloadLyricsForContent(content);
        }
    };

    private EmptyPlayDelegateListener playStateListener = new EmptyPlayDelegateListener() {

        @Override
        public void onStart() {
            byte[] __sword_switches__ = SwordSwitches.switches1;
            if (__sword_switches__ != null && (__sword_switches__[732] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 5859).isSupported) {
                return;
            }
            super.onStart();
            final int playMode2 = PlayerStateManager.getInstance().getPlayerState().getPlayMode2();
            if (playMode2 == 4) {
                downloadCoverImage();
            }
        }
    };

    private NoOpPlaybackListener playControlListener = new NoOpPlaybackListener() {

        @Override
        public void onPlay(final Music music) {
            byte[] __sword_switches__ = SwordSwitches.switches1;
            if (__sword_switches__ != null && (__sword_switches__[712] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 5698).isSupported) {
                return;
            }
            KwLogManager.infoPlain("LyricsMgrImpl", " IPlayControlObserver_Play music:" + music.name);
            if (TencentAdManager.getInstance().isAdPlaying()) {
                startSearch(music, false, null);
            }
        }

        @Override
        public void onReadyPlay(final Music music) {
            byte[] __sword_switches__ = SwordSwitches.switches1;
            if (__sword_switches__ != null && (__sword_switches__[712] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 5702).isSupported) {
                return;
            }
            final int playMode2 = PlayerStateManager.getInstance().getPlayerState().getPlayMode2();
            KwLogManager.infoPlain("LyricsMgrImpl", " IPlayControlObserver_ReadyPlay playType:" + playMode2);
            if (playMode2 == 1) {
                startSearch(music, false, null);
                startFetch(music);
            }
        }

        @Override
        public void onPlayStopped() {
            byte[] __sword_switches__ = SwordSwitches.switches1;
            if (__sword_switches__ != null && (__sword_switches__[712] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 5703).isSupported) {
                return;
            }
            cancelTasks();
            super.onPlayStopped();
        }
    };

    private NoOpPlayerListener downloadListener = new NoOpPlayerListener() {

        @Override
        public void onPlayerCleared() {
            byte[] __sword_switches__ = SwordSwitches.switches1;
            if (__sword_switches__ != null && (__sword_switches__[712] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 5700).isSupported) {
                return;
            }
            cancelTasks();
            super.onPlayerCleared();
        }
    };

    static {
        StringDecoder.decode("", "");
    }

    private void downloadCoverImage() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[723] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5788).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().addDefaultListener(Slots.lyricSlot,
                new MessageDispatcher.TypedListener<LyricListener>() {
                    @Override
                    public void call() {
                        byte[] __sword_switches__ = SwordSwitches.switches1;
                        if (__sword_switches__ != null && (__sword_switches__[711] >> 1 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 5690).isSupported) {
                            return;
                        }
                        if (TingShuPlayHelper.getInstance().getBook() != null) {
                            observer.onPictureLoaded(LyricsDefine.DownloadStatus.SUCCESS, TingShuPlayHelper.getInstance().getBook().mImgUrl);
                        }
                    }
                });
    }

    private void downloadLyricsForContent(final FMContent fMContent) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[723] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(fMContent, this, 5786).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().addDefaultListener(Slots.lyricSlot,
                new MessageDispatcher.TypedListener<LyricListener>() {
                    @Override
                    public void call() {
                        byte[] __sword_switches__ = SwordSwitches.switches1;
                        if (__sword_switches__ != null && (__sword_switches__[711] >> 2 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 5691).isSupported) {
                            return;
                        }
                        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
                        if (playerState.getPlayMode2() == 5 && playerState.getContent() != null &&
                                FmConverter.fromPlayContent(playerState.getContent()).getChannelId().equals(fMContent.getChannelId())) {
                            observer.onPictureLoaded(LyricsDefine.DownloadStatus.SUCCESS, fMContent.getPic());
                        }
                    }
                });
    }

    @Override
    public void onDownloadFinished(final LyricsDefine.DownloadStatus downloadStatus, final LyricsContent lyrics, final LyricsContent translation,
                                   final boolean keepPrevious) {
        // When keeping previous lyrics, only a successful result replaces them
        if (keepPrevious) {
            if (downloadStatus == LyricsDefine.DownloadStatus.SUCCESS) {
                this.lyricInfo = lyrics;
                this.translatedInfo = translation;
            }
            if (downloadStatus != LyricsDefine.DownloadStatus.BEGIN) {
                if (this.lyricInfo == null) {
                    this.searchStatus = LyricsDefine.LyricsSearchStatus.INITIALIZATION;
                } else {
                    this.searchStatus = LyricsDefine.LyricsSearchStatus.SUCCESS;
                }
            }
        } else {
            this.lyricInfo = lyrics;
            this.translatedInfo = translation;
            if (downloadStatus == LyricsDefine.DownloadStatus.SUCCESS) {
                this.searchStatus = LyricsDefine.LyricsSearchStatus.SUCCESS;
            } else if (downloadStatus == LyricsDefine.DownloadStatus.FAILED) {
                this.searchStatus = LyricsDefine.LyricsSearchStatus.FAIL;
            } else if (downloadStatus == LyricsDefine.DownloadStatus.NONE) {
                this.searchStatus = LyricsDefine.LyricsSearchStatus.INITIALIZATION;
            }
        }
    }

    @Override
    public String formatStatus(LyricsDefine.DownloadStatus downloadStatus, String url) {
        this.currentUrl = url;
        return url;
    }

    public void startFetch(final Music music) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[723] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(music, this, 5785).isSupported) {
            return;
        }
        if (this.fetchTask != null) {
            this.fetchTask.cancel();
            this.fetchTask = null;
        }
        if (!TencentAdManager.isAdMusic(music)) {
            this.fetchTask = new ArtistImageTask(music);
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, this.fetchTask);
        }
    }

    public void startSearch(final Music music, final boolean isRetry, final Music relatedMusic) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[722] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{music, isRetry, relatedMusic}, this, 5779).isSupported) {
            return;
        }
        if (this.searchTask != null) {
            this.searchTask.cancelled = true;
            this.searchTask = null;
        }
        this.searchStatus = LyricsDefine.LyricsSearchStatus.SEARCHING;
        if (TencentAdManager.getInstance().isAdPlaying()) {
            Music adMusic = TencentAdManager.getInstance().getAdMusic();
            this.searchTask = new LyricsDownloadTask(adMusic, TencentAdManager.getInstance().getCurrentAdInfo());
        } else {
            this.searchTask = new LyricsDownloadTask2(music, isRetry, relatedMusic);
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, this.searchTask);
    }

    @Override
    public String getKeyword() {
        return this.currentUrl;
    }

    @Override
    public void registerListeners() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[716] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5735).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().addTypedListener(MessageType.playControlType, this.playControlListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.fmContentType, this.fmContentListener);
        EventBus.getInstance().attach(EventType.IDLE, this.playStateListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, this.downloadListener);
    }

    public void cancelTasks() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[724] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5795).isSupported) {
            return;
        }
        if (this.searchTask != null) {
            this.searchTask.cancelled = true;
            this.searchTask = null;
        }
        if (this.fetchTask != null) {
            this.fetchTask.cancel();
            this.fetchTask = null;
        }
        LyricsDefine.DownloadStatus downloadStatus = LyricsDefine.DownloadStatus.NONE;
        LyricsEvents.notifyStatusOnly(null, downloadStatus, false);
        LyricsEvents.notifyDownloadStatus(null, downloadStatus, null);
    }

    @Override
    public LyricsContent getLyrics() {
        return this.lyricInfo;
    }

    @Override
    public LyricsDefine.LyricsSearchStatus getSearchStatus() {
        return this.searchStatus;
    }

    @Override
    public void release() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[717] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5738).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeListener(MessageType.primaryType, this.downloadListener);
        MessageDispatcher.getInstance().removeListener(MessageType.playControlType, this.playControlListener);
        MessageDispatcher.getInstance().removeListener(MessageType.fmContentType, this.fmContentListener);
        EventBus.getInstance().detach(EventType.IDLE, this.playStateListener);
    }
}
