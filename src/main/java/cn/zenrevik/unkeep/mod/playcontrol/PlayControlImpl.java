/*
 * Keeps the playback queue for the player service. It holds the current list, track and index,
 * picks the next track by play mode, and checks local files and entitlement before handing a track
 * to MainService's PlayProxy. It also turns player callbacks into PlayEventListener notifications
 * and pipe-separated PLAY_MUSIC log records. Control runs from entry points such as
 * playMusicListAt, playNext and autoPlayNext through playInternal, playMusic, the asynchronous
 * charge check and reallyPlayMusic. Player callbacks fill the shared PlayRecord and the progress
 * fields, which playUrl reports and resetPlayRecord clears. Most methods first let SwordProxy take
 * the call when a switch bit is set, returning its result instead.
 */
package cn.zenrevik.unkeep.mod.playcontrol;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import observer.AppObserver;
import app.listener.NoOpPlaybackListener;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpUtil;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.log.SearchConvertLog;
import cn.zenrevik.base.log.sevicelevel.bean.PlayLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.SwordConfig;
import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.mod.limitfreeplay.LimitFreePlay;
import cn.zenrevik.mod.playcontrol.PendingAction;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadWhenPlayMgr;
import cn.zenrevik.unkeep.mod.list.ListTypeUtils;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;
import cn.zenrevik.unkeep.vip.charge.MusicChargeManager;
import cn.zenrevik.unkeep.vip.charge.QualityChecker;
import cn.zenrevik.unkeep.vip.charge.VipConsumptionCache;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import app.base2.MessageType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

import app.module.ModuleProvider;
import observer.UserInfoMgrObserver;
import observer.ListChangeListener;
import observer.PlayEventListener;
import observer.UserInfoObserver;
import app.play.PlaybackListener;
import player.PlayerController;
import app.music.PlaylistProvider;
import app.report.ReportConfig;

/**
 * 播放列表管理
 */
public class PlayControlImpl implements
    PlayControl, ListChangeListener, PlayDelegate, UserInfoMgrObserver, UserInfoObserver {

  /** 标签 */
  static final String TAG = "PlayControlImpl";

  /**
   * 一次播放的统计记录
   */
  static class PlayRecord {

    /** 当前播放的歌曲 */
    Music music;

    /** 当前播放的列表 */
    MusicList list;
    /**
     * 结束类型：
     * 0 :停止
     * 1 :开始播放
     * 2 :发生异常
     */
    int endType;
    /** 异常代码 */
    int errorCode;
    /** 播放阻塞的总时间, 单位: ms */
    int blockTime;
    /** 阻塞次数 */
    int blockCount;
    /**  请求播放到真正开始播放的时间, 单位: ms */
    long delay;
    /** 起始进度 */
    int seekOffset;
    /** 上报用的播放时长 */
    int lastPlayTime;
    /** 本次阻塞的开始时间 */
    long downloadStartTime;
    /** 下载完成的耗时 */
    long downloadTime;
    /** 预开始的时间点 */
    long startTime;
    /** 预开始到真正开始播放的时间 */
    long firstBlockTime;

    /** 请求播放的时间点 */
    long loadStartTime;
    /** 播放的歌曲是否是已经下载完毕的歌曲 */
    boolean isDownloadPlay;
    /** 计时的开始时间 */
    long pauseStartMillis;
    /** 累计计时 */
    long totalPauseTime;
    /** 歌曲质量 */
    int quality;
    /**
     * Whether DownloadWhenPlayMgr already held a cache for the track when playInternal started it;
     * playUrl reports it as PREFETCH_CACHE 1 or 0.
     */
    boolean prefetchCache;
    /** 错误的详细信息 */
    ErrorExtraInfo errorExtra;
    /** 对应 Music#isPayUsable() */
    boolean isLocal = false;
    /** 为 true 时不做首曲上报 */
    boolean started = false;

    /**
     * 歌曲可本地播放时返回 true，否则返回 isLocal
     */
    public boolean canPlayLocal() {
      // When the switch bit is set and SwordProxy reports the call as supported, its boxed result
      // replaces the checks below; the same guard opens most methods of this class.
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[1698] >> 3 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13588);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      // The live music is checked first; otherwise the flag copied from Music#isPayUsable() when
      // reallyPlayMusic started the track is used. playUrl reports the answer as PTYPE 3 (true) or
      // 1 (false).
      if (music != null && music.isPayUsable()) {
        return true;
      }
      return isLocal;
    }
  }

  /**
   * True while a voice tip plays. playInternal refuses to start any track then, and the
   * charge-check callback in playMusic defers playback to voiceTipHandler instead of starting it.
   */
  private boolean voiceTipPlaying;

  /**
   * Holder for playback deferred behind a voice tip. pause, stop, playNext and playPrevious clear
   * its runnable and call one of its listener methods; setVoiceTipPlaying drops the holder
   * entirely.
   */
  private  @Nullable PendingAction voiceTipHandler;

  /** 用于保存记录歌曲链接播放的内容 */
  PlayRecord playRecord = new PlayRecord();

  /** 播放日志 */
  PlayLog playLog = new PlayLog();

  /** 用户暂停 / 停止的标记 */
  private boolean isPaused = false;
  /**
   * Set by stop and cleared by playInternal. While it or isPaused is set, a charge check that
   * finishes late does not start playback.
   */
  private boolean isStopped = false;

  /** 时间戳 */
  private long nowTime = 0L;
  /** 播放段的开始时间 */
  private long segmentStartTime = 0L;
  /** 重试次数 */
  private int retryCount = 0;

  /** 是否向前切歌 */
  private boolean manualSwitch = false;

  /**  是否需要重头开始播放 */
  private boolean needRestart = true;

  /**
   * 失败的歌曲数量
   */
  private int failMusicNum = 0;

  /**
   * Progress of the current track in ms, including the segment start offset from getPlayIndex;
   * savePlayState persists it and loadInitData restores it.
   */
  private int curProgress = 0;
  /**
   * One-shot start offset in ms for the next reallyPlayMusic; it takes priority over curProgress
   * and is zeroed as soon as it is used.
   */
  private int resumeProgress = 0;
  /**
   * Track duration in ms as last known here; used while the player is in INIT and for the near-end
   * clamp in playInternal.
   */
  private int curDuration = 0;
  /**
   * Index of curMusic in playList, -1 when there is none; updatePlayMusic and updatePlayPos keep
   * the pair consistent in either direction.
   */
  private int curPos = -1;
  /**
   * Numeric play source reported as PLAY_CHANNEL; playUrl resets it to 0 through setPlayFrom(null)
   * after each report.
   */
  private int playFrom;
  private PlayFrom playFromType = PlayFrom.OTHER;
  /**
   * Set when autoPlayNext advances the queue; manual entry points clear it, and isAutoPlayNext
   * exposes it.
   */
  private boolean autoPlayNextFlag = false;
  /**
   * Cleared by playMusic and set by onShuffleChanged; onSeek ignores progress updates until it is
   * set again.
   */
  private boolean preStarted = false;
  /**
   * 0 replays the current track, 1 walks the list without wrapping, 2 wraps around the list, 3
   * plays a shuffled order; 2 is also the default when nothing is saved.
   */
  private int playMode = 2;
  /**
   * Set at the end of loadInitData. savePlayState writes nothing before then, so a save during
   * startup cannot overwrite the stored queue with empty values.
   */
  private boolean listLoaded = false;
  /** 大概300毫秒存一次全局内容 */
  private volatile long lastProgressSaveTime = 0L;
  /** 是否从头开始播放 */
  public boolean playFromHead = true;
  /**
   * Target of the last seek in ms, -1 when none; onSeek drops the first progress update that lands
   * more than 1000 ms away from it and clears it either way.
   */
  private int seekTarget = -1;

  // 存放随机当前播放列表的随机顺序
  private int[] randomOrder = null;
  /**
   * Next slot of randomOrder to play; once it reaches the array length a fresh order is built.
   */
  private int randomIndex = 0;

  /**
   * 下次播放是否需要保持暂停，
   * 如果在停止状态下调用了暂停，此时pausePending被置为true，则下次播放的歌曲需要暂停而不是自动播放
   * {@link #pause()}
   *
   */
  public boolean pausePending = false;
  /**
   * Returned by isAutoPlay; nothing in this class reassigns it.
   */
  private boolean autoPlayEnabled = true;
  /**
   * Set when playback gives up after failed retries. getStatus then reports STOP regardless of the
   * proxy until reallyPlayMusic or onProgressChanged clears it.
   */
  private boolean stoppedState = false;
  /**
   * Set in init when a stored login_sid exists; init then leaves loadInitData to onInitComplete.
   */
  private boolean isAutoLogin = false;

  /** 初始化完成 */
  private boolean initialized = false;

  /**
   * Optional controller set by addPlayListener. It is released before each new track, gets the
   * first say on errors, decides looping on stop, and is told about each started track.
   */
  private PlayerController playCallback;

  /**
   * Current queue; playInternal and playList replace it, clearCurList sets it to null.
   */
  private MusicList playList;
  /** The list played before playList replaced it. */
  private MusicList preMusicList;
  /**
   * Track the queue points at, which may not be playing yet; it stays paired with curPos.
   */
  private  Music curMusic;

  /**
   * Shared sentinel handed to onPlayError when the charge check refuses a track. onPlayError
   * compares by identity and, on a match, resets the play record instead of reporting it.
   */
  private static final ErrorExtraInfo errorInfo = new ErrorExtraInfo();

  /**
   * Registered in init. When app init finishes it marks the controller ready and registers it
   * again as PlayProxy's delegate, since the constructor's attempt may have failed.
   */
  private AppObserver appInitObserver = new AppObserver() {
    @Override
    public void onInitFinished() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[1686] >> 6 & 1) > 0
          && SwordProxy.proxyOneArg(null, this, 13495).isSupported) {
        return;
      }
      KwLogManager.warn(TAG, "IAppObserver_InitFinished");
      // Until this is set, getStatus returns INIT, getDuration, getCurrentPos and getBufferPercent
      // return 0, and pause, stop, seek and similar controls do nothing.
      initialized = true;
      onAppInit();
      onInitDone();
      MainService.getPlayProxy().setDelegate2(PlayControlImpl.this);
    }
  };

  /**
   * Formats the track's createTime, or today when it has none, as yyyyMMdd for the PSRC part of
   * the play log; playUrl is its only user.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

  /**
   * Registers as PlayProxy's delegate straight away; init adds the message observers later.
   */
  public PlayControlImpl() {
    registerObserver();
  }

  public boolean isAutoPlay() {
    return autoPlayEnabled;
  }

  @Override
  public int getRepeatMode() {
    return playMode;
  }

  /**
   * Restores the queue that savePlayState wrote: play mode, list name, index, duration and
   * progress. It runs from init or from onInitComplete.
   */
  void loadInitData() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1797] >> 4 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14381).isSupported) {
      return;
    }
    // The mode is stored as a long and narrowed here; a missing entry gives 2, the wrap-around
    // mode.
    playMode = (int) ConfigManager2.getLong("PlayControl", "PlayMode_v2", 2L);
    String plistName = ConfigManager2.getString("PlayControl", "CurListName", "");
    KwLogManager.infoPlain(TAG, "curlist:" + plistName + ",curPlayMode:" + playMode);
    if (!TextUtils.isEmpty(plistName)) {
      playList = ModuleProvider.getListManager().getList(plistName);
      // A saved name whose list no longer exists returns before listLoaded is set, so later
      // savePlayState calls stay no-ops.
      if (playList == null) {
        return;
      }
      // Any list other than list.temporary and the radio list 电台 is copied into a freshly
      // recreated list.temporary, and the queue then points at that copy.
      if (!plistName.equals("list.temporary") && !plistName.equals("电台")) {
        ModuleProvider.getListManager().deleteList("list.temporary");
        ModuleProvider.getListManager().addMusics("list.temporary", playList.toList());
        playList = ModuleProvider.getListManager().getList("list.temporary");
        KwLogManager.infoPlain(TAG, "触发容错策略 " + plistName);
      }
      // 初始化数据
      curPos = (int) ConfigManager2.getLong("PlayControl", "CurMusicPos", -1L);
      updatePlayMusic();
      if (curMusic != null) {
        curDuration = (int) ConfigManager2.getLong("PlayControl", "CurDuration", curDuration);
        // Saved progress is skipped for music type 1, and a negative saved value is ignored; in
        // both cases curProgress keeps its previous value.
        if (curMusic.getMusicType() != 1) {
          int progress = (int) ConfigManager2.getLong("PlayControl", "CurProgress", curProgress);
          if (progress >= 0) {
            curProgress = progress;
          } else {
            KwLogManager.infoPlain(TAG, "loadInitData progress is invalid " + progress);
          }

        }
        // Queues a current-music notification so listeners show the restored track without
        // anything being played.
        MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
            new MessageDispatcher.TypedListener<PlayEventListener>() {
          @Override
          public void call() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1686] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 13490).isSupported) {
              return;
            }
            observer.onCurrentMusicChanged(curMusic);
          }
        });
        KwLogManager.infoPlain(TAG, "loadInitData: music  curMusicProgress" + curMusic.name
            + " curMusicProgress:" + curProgress);
      }
      KwLogManager.infoPlain(TAG, "loadInitData: size " + playList.size());
      onPlayListLoaded(playList);
    }
    listLoaded = true;
  }

  @Override
  public void setAutoPlay(boolean autoPlay) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1791] >> 0 & 1) > 0
        && SwordProxy.proxyOneArg(autoPlay, this, 14329).isSupported) {
      return;
    }
    // true advances through autoPlayNext. false clears the backward flag, then restarts from 0 the
    // track the PlayerController reports as playing and announces it on success, or advances when
    // no controller is playing.
    if (autoPlay) {
      autoPlayNext();
    } else {
      manualSwitch = false;
      if (playCallback != null && playCallback.isPlaying()) {
        // Replays the controller's track from offset 0 directly through PlayProxy, without the
        // charge check.
        PlayProxy.ErrorCode errorCode = MainService.getPlayProxy().playMusic(playCallback.getPlayingMusic(), false, 0);
        if (PlayProxy.ErrorCode.SUCCESS == errorCode) {
          MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
              new MessageDispatcher.TypedListener<PlayEventListener>() {
            @Override
            public void call() {
              byte[] switches1 = SwordSwitches.switches1;
              if (switches1 != null && (switches1[1698] >> 2 & 1) > 0
                  && SwordProxy.proxyOneArg(null, this, 13587).isSupported) {
                return;
              }
              observer.onPlayStarted(playCallback.getPlayingMusic());
            }
          });
        }
      } else {
        autoPlayNext();
      }
    }
  }

  /**
   * 自动播放下一首
   *
   */
  public void autoPlayNext() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1791] >> 5 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14334).isSupported) {
      return;
    }
    // Reads the field once so every branch below decides on the same list.
    MusicList curList = playList;
    if (curList == null || curList.size() == 0) {
      KwLogManager.warn(TAG, "autoPlayNext current list error");
      return;
    }
    boolean isAutoPlay = isAutoPlay();
    KwLogManager.infoPlain(TAG, "autoPlayNext isAutoPlay: " + isAutoPlay + " mode: " + playMode);
    // This branch runs only when autoPlayEnabled is false: it re-syncs curPos, zeroes progress,
    // saves, and announces the track without playing anything.
    if (!isAutoPlay) {
      updatePlayPos();
      resumeProgress = 0;
      curProgress = 0;
      curDuration = 0;
      savePlayState(true);
      MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
          new MessageDispatcher.TypedListener<PlayEventListener>() {
        @Override
        public void call() {
          byte[] switches1 = SwordSwitches.switches1;
          if (switches1 != null && (switches1[1685] >> 0 & 1) > 0
              && SwordProxy.proxyOneArg(null, this, 13481).isSupported) {
            return;
          }
          if (curMusic != null) {
            observer.onCurrentMusicChanged(curMusic);
          }
        }
      });
    } else {
      // Progress is zeroed before choosing so the next track starts from the top, and
      // autoPlayNextFlag marks the change as automatic for isAutoPlayNext.
      resumeProgress = 0;
      curProgress = 0;
      curDuration = 0;
      autoPlayNextFlag = true;
      // The radio list only moves forward and stops at its last entry: with 5 entries, index 3
      // plays 4 and index 4 plays nothing.
      if ("电台".equals(curList.getName())) {
        int curpos = getBufferedPos();
        if (curpos > -1 && curpos < curList.size() - 1) {
          int nextpos = curpos + 1;
          playAtPosition(curList, nextpos, true);
        }
      } else if (playMode == 0) {
        // Mode 0 replays curPos, so the same track starts again.
        playAtPosition(curList, curPos, true);
      } else if (playMode == 1) {
        // Mode 1 does not wrap. After playPrevious it steps back, and at index 0 it only selects
        // the last track; otherwise it steps forward, and at the last index it only selects the
        // first track. Selecting saves state and notifies observers without starting playback.
        int nextpos;
        int curpos = getBufferedPos();
        if (manualSwitch) {
          if (curpos > 0 && curpos < curList.size()) {
            nextpos = curpos - 1;
            playAtPosition(curList, nextpos, true);
          } else if (curpos == 0 && curList.size() != 0) {
            KwLogManager.infoPlain(TAG, "autoPlayNext curPlayMusic赋值:"
                + curList.getMusic(curList.size() - 1));
            curMusic = curList.getMusic(curList.size() - 1);
            updatePlayPos();
            curProgress = 0;
            curDuration = 0;
            savePlayState(true);
            MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
                new MessageDispatcher.TypedListener<PlayEventListener>() {
              @Override
              public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1685] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 13484).isSupported) {
                  return;
                }
                observer.onCurrentMusicChanged(curMusic);
              }
            });
          }
        } else if (curpos > -1 && curpos < curList.size() - 1) {
          nextpos = curpos + 1;
          playAtPosition(curList, nextpos, true);
        } else if (curpos == curList.size() - 1 && curList.size() != 0) {
          KwLogManager.infoPlain(TAG, "autoPlayNext curPlayMusic赋值:" + curList.getMusic(0));
          curMusic = curList.getMusic(0);
          updatePlayPos();
          curProgress = 0;
          curDuration = 0;
          savePlayState(true);
          MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
              new MessageDispatcher.TypedListener<PlayEventListener>() {
            @Override
            public void call() {
              byte[] switches1 = SwordSwitches.switches1;
              if (switches1 != null && (switches1[1685] >> 6 & 1) > 0
                  && SwordProxy.proxyOneArg(null, this, 13487).isSupported) {
                return;
              }
              observer.onCurrentMusicChanged(curMusic);
            }
          });
        }
      } else if (playMode == 2) {
        // Mode 2 wraps in both directions: with 4 tracks, forward from 3 gives 0 and backward from
        // 0 gives 3.
        int curpos = getBufferedPos();
        if (manualSwitch) {
          if (curpos > -1 && curpos < curList.size()) {
            int nextpos = (curpos == 0 ? curList.size() : curpos) - 1;
            playAtPosition(curList, nextpos, true);
          }
        } else if (curpos > -1 && curpos < curList.size()) {
          int nextpos = curpos != curList.size() - 1 ? (curpos + 1) : 0;
          playAtPosition(curList, nextpos, true);
        }
      } else if (playMode == 3) {
        // Mode 3 plays the next slot of the shuffled order through playAtPosition, keeping
        // failMusicNum.
        randPlay(true);
      }
    }
  }

  /**
   * 随机播放
   *
   * @param isAutoPlay
   */
  void randPlay(boolean isAutoPlay) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1796] >> 5 & 1) > 0
        && SwordProxy.proxyOneArg(isAutoPlay, this, 14374).isSupported) {
      return;
    }
    final MusicList curList = playList;
    if (curList == null || curList.size() == 0) {
      KwLogManager.info(TAG, "randPlayCurList,curlist == 0");
    }
    // A missing or used-up order is rebuilt for the current size, then the next slot is played and
    // consumed. A size of 0 builds no order, so nothing plays.
    if (randomOrder == null || randomIndex >= randomOrder.length) {
      buildRandomOrder(playList.size());
    }
    if (randomOrder != null && randomIndex < randomOrder.length) {
      if (randomOrder[randomIndex] >= 0) {
        playAtPosition(playList, randomOrder[randomIndex++], isAutoPlay);
      }
    }
  }

  @Override
  public void setPlayListener(boolean isLoop, @Nullable PendingAction pendingAction) {
    // Unlike setVoiceTipPlaying, this also stores the handler that playMusic's charge-check
    // callback hands deferred playback to.
    voiceTipPlaying = isLoop;
    voiceTipHandler = pendingAction;
  }

  @Override
  public int getBufferPercent() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1776] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14215);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    if (!initialized) {
      return 0;
    }
    // Returns the proxy's buffer position in ms, not a ratio, capped at getDuration. Example:
    // buffer 200000 against duration 180000 gives 180000. A buffer equal to the proxy's duration
    // is also replaced by getDuration, which can differ when the track's own duration disagrees by
    // over 1 s.
    int bufferTime = MainService.getPlayProxy().getDuration();
    int BufferingTime = MainService.getPlayProxy().getBufferPos();
    if (BufferingTime == bufferTime || BufferingTime > getDuration()) {
      BufferingTime = getDuration();
    }
    return BufferingTime;
  }

  void releaseDecoder() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1795] >> 4 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14365).isSupported) {
      return;
    }
    // Called after every play request in reallyPlayMusic and whenever an existing shuffle order is
    // dropped.
    MainService.getPlayProxy().releaseDecoder();
  }

  /**
   * 累加计时并清空开始时间
   */
  private void addPauseTime() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1813] >> 0 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14505).isSupported) {
      return;
    }
    // A zero start means no interval is open, so extra calls add nothing. Math.abs turns a
    // backward clock step into a positive amount. Example: start 10000, now 13500 adds 3500 to
    // totalPauseTime, which playUrl reports as RPT.
    if (playRecord.pauseStartMillis != 0) {
      playRecord.totalPauseTime += Math.abs(System.currentTimeMillis() - playRecord.pauseStartMillis);
      playRecord.pauseStartMillis = 0;
    } else {
      return;
    }
  }

  /**
   * 记录计时开始的时间点
   */
  private void markPauseStart() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1812] >> 6 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14503).isSupported) {
      return;
    }
    // Opens an interval that addPauseTime closes; onProgressChanged and onBuffering open it. A
    // second call before closing moves the start and loses the first interval.
    playRecord.pauseStartMillis = System.currentTimeMillis();
  }

  /**
   * 播放列表
   *
   * @param curlist
   * @param npos
   * @return
   */
  private boolean playAt(final MusicList curlist, final int npos) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1762] >> 4 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {curlist, npos}, this, 14101);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // A manual play from progress 0; because isAutoPlay is false, playInternal resets
    // failMusicNum.
    return playAtPosition(curlist, npos, false);
  }

  /**
   * 播放列表
   *
   * @param curlist
   * @param npos
   * @param progress
   * @return
   */
  private boolean playFromPosition(final MusicList curlist, final int npos, final int progress) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1763] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {curlist, npos, progress}, this, 14106);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // A positive progress makes playInternal start the track at that offset instead of from the
    // top.
    return playInternal(curlist, npos, progress, false);
  }

  /**
   * 播放列表
   *
   * @param curlist
   * @param npos
   * @param isAutoPlay
   * @return
   */
  private boolean playAtPosition(final MusicList curlist, final int npos, final boolean isAutoPlay) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1764] >> 0 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {curlist, npos, isAutoPlay}, this, 14113);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Used when advancing automatically: isAutoPlay true keeps the failure count and tags the play
    // source as AUTOPLAY.
    return playInternal(curlist, npos, 0, isAutoPlay);
  }

  /**
   * 处理所有播放出错
   *
   * @param errorCode
   * @param errorInfo
   */
  private void onPlayError(final PlayDelegate.ErrorCode errorCode, ErrorExtraInfo errorInfo) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1801] >> 7 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] {errorCode, errorInfo}, this, 14416).isSupported) {
      return;
    }
    KwLogManager.warn(TAG, "play faild:" + errorCode);

    // Without a current track there is nothing to retry, report or advance from.
    if (curMusic == null) {
      return;
    }

    // A PlayerController that claims the error gets the queue advanced, skipping retries and
    // reporting.
    if (playCallback != null && playCallback.onError(errorCode)) {
      setAutoPlay(true);
      return;
    }

    // Vinyl login, general login (after showing the login prompt) and vinyl decode failures only
    // notify observers; they neither retry, report nor advance.
    if (errorCode == PlayDelegate.ErrorCode.VINYL_NEED_LOGIN) {
      MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
          new MessageDispatcher.TypedListener<PlayEventListener>() {
        @Override
        public void call() {
          byte[] switches11 = SwordSwitches.switches1;
          if (switches11 != null && (switches11[1688] >> 7 & 1) > 0
              && SwordProxy.proxyOneArg(null, this, 13512).isSupported) {
            return;
          }
          observer.onPlayFailed(errorCode);
        }
      });
    } else if (errorCode == PlayDelegate.ErrorCode.NEED_LOGIN) {
      StrongLoginManager.getInstance().showLogin();
      MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
          new MessageDispatcher.TypedListener<PlayEventListener>() {
        @Override
        public void call() {
          byte[] switches11 = SwordSwitches.switches1;
          if (switches11 != null && (switches11[1689] >> 3 & 1) > 0
              && SwordProxy.proxyOneArg(null, this, 13516).isSupported) {
            return;
          }
          observer.onPlayFailed(errorCode);
        }
      });
    } else if (errorCode == PlayDelegate.ErrorCode.DECODE_FAILE && curMusic.getMusicType() == 1) {
      Log.e(TAG, "decode failed !!!!");
      MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
          new MessageDispatcher.TypedListener<PlayEventListener>() {
        @Override
        public void call() {
          byte[] switches11 = SwordSwitches.switches1;
          if (switches11 != null && (switches11[1689] >> 7 & 1) > 0
              && SwordProxy.proxyOneArg(null, this, 13520).isSupported) {
            return;
          }
          observer.onPlayFailed(errorCode);
        }
      });
    } else {
      // retryCount 3 means no retry. It is forced to 3 for 403/404 responses and for every code
      // other than DECODE_FAILE, UNKNOWN and PLAYER_ERROR, so only those three are retried, at
      // most three times (0→1→2→3) per track, since reallyPlayMusic resets the count.
      if (!isRetryableError(errorCode, errorInfo)) {
        retryCount = 3;
      }
      playRecord.endType = 2;
      playRecord.errorCode = errorCode.ordinal();
      if (errorInfo != null) {
        playRecord.errorExtra = errorInfo;
      }
      // Either path ends with the record cleared, so this failure cannot be reported a second
      // time.
      if (PlayControlImpl.errorInfo != errorInfo) {
        reportPlayRecord("playDelegate_Failed");
      } else {
        // 如果 errorInfo == PlayControlImpl#errorInfo，表示该次播放拒绝，此时尽量不要记录服务质量
        resetPlayRecord();
        KwLogManager.infoPlain(TAG, "PLAY_MUSIC refused");
      }
      if ((errorCode == PlayDelegate.ErrorCode.DECODE_FAILE) || (errorCode == PlayDelegate.ErrorCode.UNKNOWN)
          || (errorCode == PlayDelegate.ErrorCode.PLAYER_ERROR)) {
        if (errorCode == PlayDelegate.ErrorCode.PLAYER_ERROR) {
          // delete file which play error
          if (curMusic != null && !TextUtils.isEmpty(curMusic.filePath)) {
            FileUtils.deletePath(curMusic.filePath);
          }
        }
      } else {
        retryCount = 3;
      }

      // Paid-content codes set failMusicNum to 5; the increment below makes it 6, so playback
      // stops instead of moving on to further tracks.
      if ((errorCode == PlayDelegate.ErrorCode.NEED_ALBUM)
          || (errorCode == PlayDelegate.ErrorCode.NEED_VIP)
          || (errorCode == PlayDelegate.ErrorCode.NEED_SUPER_VIP)
          || (errorCode == PlayDelegate.ErrorCode.NEED_SING_SONG)
          || (errorCode == PlayDelegate.ErrorCode.NEED_TS_VIP)) {
        failMusicNum = 5;
      }

      KwLogManager.info(TAG, "play fail,retry times:" + retryCount);
      // Retries replay curMusic straight through PlayProxy, skipping checkLocalFile and the charge
      // check; the radio list passes true as the second argument, other lists false. A pending
      // pause is applied to the retry.
      if (retryCount < 3) {
        retryCount++;
        if (playList != null && "电台".equals(playList.getName())) {
          MainService.getPlayProxy().playMusic(curMusic, false, 0);
        } else {
          MainService.getPlayProxy().playMusic(curMusic, true, 0);
        }
        KwLogManager.info(TAG, "play music:" + curMusic.name);
        //处于暂停状态的处理
        if (pausePending) {
          KwLogManager.warn(TAG, "暂停底层");
          MainService.getPlayProxy().pause();
        }
        return;
      } else {
        // With a pause pending, the failure is left alone: no count, no notification and no
        // advance.
        if (pausePending) {
          KwLogManager.warn(TAG, "已经暂停了，失败不处理");
          return;
        }
        //播放失败的音乐总数，失败5次停止播放
        this.failMusicNum += 1;
        // getStatus reports STOP from here until a new track starts or progress arrives.
        stoppedState = true;
        MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
            new MessageDispatcher.TypedListener<PlayEventListener>() {
          @Override
          public void call() {
            byte[] switches11 = SwordSwitches.switches1;
            if (switches11 != null && (switches11[1690] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 13527).isSupported) {
              return;
            }
            observer.onPlayFailed(errorCode);
          }
        });
        final String errorTips = "play fail num >= 5, stopplay"
                                + ((playList != null) ? playList.size() + "" : "cur = null   failMusicNum:" + failMusicNum);
        // Stops after 5 failures without a successful start in between, or once failures reach the
        // list size. Example: with 3 tracks the third failure gives failMusicNum 3 ≥ 3 and stops;
        // with 10 tracks it stops at 5.
        if (failMusicNum >= 5 || ((playList != null) && (playList.size() <= failMusicNum))) {
          manualSwitch = false;
          stop();
          KwLogManager.info(TAG, errorTips);
          return;
        }
        else {
          KwLogManager.info(TAG, "play fail,next music failMusicNum:" + failMusicNum);
          //单曲循环时，版权付费原因不继续循环
          if ((playMode == 0) && (errorCode.ordinal() >= PlayDelegate.ErrorCode.NOCOPYRIGHT.ordinal())
                  && (errorCode.ordinal() <= PlayDelegate.ErrorCode.NOT_ENOUGH.ordinal())) {
            KwLogManager.info(TAG, "单曲循环,并且是版权付费原因不循环");
            return;
          }
          //该版权不在该区域播放
          if (errorCode == PlayDelegate.ErrorCode.NO_COPYRIGHT_LOCATION) {
            KwLogManager.info(TAG, "所在区域没有版权");
            return;
          }
          //试听点数没有了
          if (errorCode == PlayDelegate.ErrorCode.NO_POINT) {
            KwLogManager.info(TAG, "试听点数没有了");
            return;
          }
          // Moves on through autoPlayNext, which keeps failMusicNum because it plays with
          // isAutoPlay true.
          setAutoPlay(true);
        }
      }
      if (pausePending) {
        KwLogManager.warn(TAG, "play fail 暂停失败，重试之后继续暂停");
        MainService.getPlayProxy().pause();
      }
    }
  }

  /**
   * 判断本地是否存在该歌曲文件
   *
   * @param tempMusic
   */
  private void checkLocalFile(final Music tempMusic) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1784] >> 0 & 1) > 0
        && SwordProxy.proxyOneArg(tempMusic, this, 14273).isSupported) {
      return;
    }
    // Only online tracks (rid > 0) are looked up. filePath is cleared first, and only candidates
    // chosen below are written back into it.
    if ((tempMusic == null) || (tempMusic.rid <= 0)) {
      KwLogManager.infoPlain(TAG, "playProcess -> checkLocalFile ->  不需要查找");
      return;
    }
    KwLogManager.infoPlain(TAG, "playProcess -> checkLocalFile -> filepath:" + tempMusic.filePath);
    tempMusic.filePath = "";

    // These flags gate local qualities: ZPLY and ZPGA501 need a valid cache, a purchase or
    // limited-free; DB also accepts an online user; other qualities accept a VIP user, a purchase,
    // free play at that quality, or limited-free.
    boolean isVipUser = UserInfoManager.isAvailable();
    boolean onlineUser = UserInfoManager.isOnline();
    boolean isCacheValid = UserInfoManager.isCacheValid();
    boolean hasBuy = VipConsumptionCache.getInstance().isSongConsumed(tempMusic.rid);
    boolean isLimited = LimitFreePlay.isFreeMusic(tempMusic);
    int useDownloadOrCacheFirst = ModuleProvider.getSettingManager().getUseDownloadOrCacheFirst();

    KwLogManager.infoPlain(TAG, "playProcess -> checkLocalFile -> isVipUser:" + isVipUser
        + " hasBuy:" + hasBuy + " playQuality:" + MusicQualityUtils.getListenQuality()
        + " useDownloadOrCacheFirst:" + useDownloadOrCacheFirst + " isLimited:" + isLimited);

    String downloadFile = "";

    // The download candidate comes from the download.finish list; any exception on the way, such
    // as a track not in that list, leaves it empty through the catch.
    if (tempMusic.rid > 0) {
      MusicList downloadlist = ModuleProvider.getListManager().getList("download.finish");
      try {
        int index = downloadlist.indexOf(tempMusic);
        Music music = downloadlist.getMusic(index);
        int downloadBitrate = DownloadCacheManager.getDownloadedBitrate(tempMusic.rid);
        MusicQuality downloadquality = MusicQualityUtils.getMusicQuality(downloadBitrate);
        if (FileUtils.pathExists(music.filePath) && downloadquality != null) {
          if (downloadquality == MusicQuality.ZPLY
              || downloadquality == MusicQuality.ZPGA501) {
            if (isCacheValid || hasBuy || isLimited) {
              downloadFile = music.filePath;
              KwLogManager.infoPlain(TAG,
                  "playProcess -> checkLocalFile ->  存在超会 至臻下载路径 " + tempMusic.rid + " "
                      + tempMusic.name + " downloadFile: " + downloadFile);
            } else {
              KwLogManager.infoPlain(TAG,
                  "playProcess -> checkLocalFile ->   存在超会 至臻下载路径 不赋值");
            }
          } else if (downloadquality == MusicQuality.DB) {
            if (isCacheValid || hasBuy || onlineUser || isLimited) {
              downloadFile = music.filePath;
              KwLogManager.infoPlain(TAG,
                  "playProcess -> checkLocalFile ->  存在超会 杜比下载路径 " + tempMusic.rid + " "
                      + tempMusic.name + " downloadFile: " + downloadFile);
            } else {
              KwLogManager.infoPlain(TAG,
                  "playProcess -> checkLocalFile ->  存在超会 杜比下载路径 不赋值");
            }
          } else {
            if (isVipUser || hasBuy || tempMusic.isPlayFreeAtQuality(downloadquality)
                || isLimited) {
              downloadFile = music.filePath;
              KwLogManager.infoPlain(TAG,
                  "playProcess -> checkLocalFile ->  存在下载路径 " + tempMusic.rid + " "
                      + tempMusic.name + " downloadFile: " + downloadFile);
            } else {
              KwLogManager.infoPlain(TAG, "playProcess -> checkLocalFile ->  存在下载路径 无权限 downloadbitrate: "
                  + downloadBitrate + " downloadquality" + downloadquality + " downloadFile: ");
            }
          }

          // In mode 3 the download is dropped when its quality ordinal differs from the
          // play-quality setting.
          if (!TextUtils.isEmpty(downloadFile) && useDownloadOrCacheFirst == 3) {
            int settingQuality = ModuleProvider.getSettingManager().getPlayQuality();
            if (downloadquality.ordinal() != settingQuality) {
              downloadFile = "";
              KwLogManager.infoPlain(TAG,
                  "playProcess -> checkLocalFile ->  存在下载路径 但是码率不匹配置空");

            }
          }
        }
      } catch (Exception e) {
        downloadFile = "";
      }
    }
    String localFile = "";

    if (tempMusic.rid > 0) {
      // Play-cache entries are scanned in order and most accepted ones end the scan with break.
      // Try-listen files serve only non-VIP, non-limited users and copy their serverVersion and
      // listenCount onto the track.
      List<Music> musicList = DownloadCacheManager.getPlayCacheMusics(tempMusic.rid);
      if (musicList.size() > 0) {
        for (int i = 0; i < musicList.size(); i++) {
          Music temp = musicList.get(i);
          if (FileUtils.isTryCachePath(temp.filePath)) {
            if (isVipUser || isLimited) {
              KwLogManager.infoPlain(TAG, "playProcess -> checkLocalFile -> vip 试听 不赋值");
            } else {
              localFile = temp.filePath;
              tempMusic.serverVersion = temp.serverVersion;
              tempMusic.listenCount = temp.listenCount;
              KwLogManager.infoPlain(TAG, "playProcess -> checkLocalFile -> 非vip 试听 缓存" + localFile);
              break;
            }
          } else {
            int playCachebitrate = DownloadCacheManager.parseBitrateFromPath(temp.filePath);
            MusicQuality playCachequality = MusicQualityUtils.getMusicQuality(playCachebitrate);
            // 清晰度匹配模式，需要精确匹配
            if (useDownloadOrCacheFirst == 3 && playCachequality != null
                && playCachequality.ordinal() != ModuleProvider.getSettingManager().getPlayQuality()) {
              localFile = "";
              KwLogManager.infoPlain(TAG,
                  "playProcess -> checkLocalFile ->  存在缓存路径 但是码率不匹配置空");
              break;
            }

            if (playCachequality != null
                && (playCachequality == MusicQuality.ZPLY || playCachequality == MusicQuality.ZPGA501)) {
              if (isCacheValid || hasBuy || isLimited) {
                localFile = temp.filePath;
                KwLogManager.infoPlain(TAG,
                    "playProcess -> checkLocalFile ->    超会 至臻音质 缓存" + localFile);
                break;
              } else {
                KwLogManager.infoPlain(TAG,
                    "playProcess -> checkLocalFile ->   非超会 至臻音质 缓存 不赋值");
              }
            } else if (playCachequality != null && playCachequality == MusicQuality.DB) {
              if (isCacheValid || hasBuy || onlineUser || isLimited) {
                localFile = temp.filePath;
                KwLogManager.infoPlain(TAG,
                    "playProcess -> checkLocalFile ->    超会/车载 杜比音质 缓存" + localFile);
                break;
              } else {
                KwLogManager.infoPlain(TAG,
                    "playProcess -> checkLocalFile ->   非超会/车载 至臻音质 缓存 不赋值");
              }
            } else if ((isVipUser || hasBuy || isLimited) && playCachequality != null) {
              localFile = temp.filePath;
              KwLogManager.infoPlain(TAG,
                  "playProcess -> checkLocalFile -> 会员 非至臻音质 缓存" + localFile);
              break;
            } else if (playCachequality != null && tempMusic.isPlayFreeAtQuality(playCachequality)) {
              localFile = temp.filePath;
              KwLogManager.infoPlain(TAG,
                  "playProcess -> checkLocalFile ->  非vip 非试听缓存免费" + localFile);
            } else {
              KwLogManager.infoPlain(TAG,
                  "playProcess -> checkLocalFile ->  非vip 非试听缓存付费 不赋值");
            }
            KwLogManager.infoPlain(TAG,
                "playProcess -> checkLocalFile ->   会员 playCache" + "bitrate "
                    + playCachebitrate);
            // 只针对24k以下的缓存文件做删除
            if (playCachebitrate < 24) {
              // Deleting also clears localFile, even when this entry had just been chosen without
              // break.
              FileUtils.deletePath(temp.filePath);
              KwLogManager.infoPlain(TAG, "playProcess -> checkLocalFile -> 小于24的码率文件删除");
              localFile = "";
            }
          }
        }
      }
      // A chosen cache file must exist and must not end in .dat; otherwise it is discarded.
      if (FileUtils.pathExists(localFile) && !localFile.endsWith(".dat")) {
        KwLogManager.infoPlain(TAG,
            "playProcess -> checkLocalFile ->  after 查找播放缓存: " + tempMusic.rid + " "
                + tempMusic.name + " filepath: " + tempMusic.filePath);
      } else {
        localFile = "";
      }
    }

    // 比较取较好的值
    int downloadBitrate = DownloadCacheManager.getDownloadedBitrate(tempMusic.rid);
    int playCachebitrate = DownloadCacheManager.parseBitrateFromPath(localFile);
    MusicQuality downloadquality = MusicQualityUtils.getMusicQuality(downloadBitrate);
    MusicQuality playCachequality = MusicQualityUtils.getMusicQuality(playCachebitrate);
    KwLogManager.infoPlain(TAG, "playProcess -> checkLocalFile -> downloadquality :"
        + downloadquality + " playCachequality:" + playCachequality
        + " useDownloadOrCacheFirst：" + useDownloadOrCacheFirst);
    if (useDownloadOrCacheFirst == 1) {
      if (FileUtils.pathExists(downloadFile)) {
        // 优先使用下载的
        tempMusic.filePath = downloadFile;
        KwLogManager.infoPlain(TAG,
            "playProcess -> checkLocalFile -> checkLocalFile 下载优先 filePath"
                + tempMusic.filePath);
      }
    } else {
      if (!TextUtils.isEmpty(localFile) && !TextUtils.isEmpty(downloadFile)) {
        if (FileUtils.isTryCachePath(localFile)) {
          tempMusic.filePath = localFile;
        } else if (downloadBitrate > playCachebitrate || useDownloadOrCacheFirst == 2) {
          tempMusic.filePath = downloadFile;
        } else {
          tempMusic.filePath = localFile;
        }
      } else if (!TextUtils.isEmpty(localFile)) {
        tempMusic.filePath = localFile;
      } else if (!TextUtils.isEmpty(downloadFile)) {
        tempMusic.filePath = downloadFile;
      } else if (!TextUtils.isEmpty("")) {
        tempMusic.filePath = "";
      }
      // Outside mode 1 and mode 2, a chosen path is cleared for a pay track that is not
      // limited-free.
      if (!TextUtils.isEmpty(tempMusic.filePath) && MusicQualityUtils.isPayMusic(tempMusic)
          && !LimitFreePlay.isFreeMusic(tempMusic) && useDownloadOrCacheFirst != 2) {
        tempMusic.filePath = "";
      }
    }

    // The download proxy's local-file check for any quality is only logged here.
    final boolean checkMusicQuality = MainService.getDownloadProxy().syncCheckHasLocalFile(tempMusic, MusicQuality.AUTO);
    if (checkMusicQuality) {
      KwLogManager.infoPlain(TAG, "playProcess -> checkLocalFile -> syncCheckHasLocalFile: "
          + checkMusicQuality + "quality: " + tempMusic.downQuality);
    }
    KwLogManager.infoPlain(TAG, "playProcess -> checkLocalFile -> aftercheck:"
        + tempMusic.filePath + " ---" + curMusic.filePath);
  }

  @Override
  public void playUrl(String psrc, boolean isMusicNull) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1807] >> 7 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] {psrc, isMusicNull}, this, 14464).isSupported) {
      return;
    }
    // 如果 music 为空
    if (playRecord.music == null) {
      // 判断是否允许由 curMusic 代替
      if (!isMusicNull) {
        KwLogManager.info(TAG, "psrc: log music null");
        return;
      } else {
        if (curMusic == null) return;
        if (playList == null) return;
        playRecord.music = curMusic;
        playRecord.list = playList;
      }
    }
    // Closes any open pause interval so RPT includes it.
    addPauseTime();
    try {
      ContentPlayInfo playInfo = MainService.getPlayProxy().getPlayContentInfo();
      // Without play info from the proxy, a blank one carrying the track's file format is used, so
      // BR, CACHE and SPEED fall back to its defaults.
      if (playInfo == null) {
        playInfo = new ContentPlayInfo();
        playInfo.format = playRecord.music.fileFormat;
      }
      if (playRecord.errorExtra == null) {
        playRecord.errorExtra = playInfo.errorExtraInfo;
      }
      String lsrc = "";
      StringBuilder log = new StringBuilder();

      KwDate createTime = playRecord.music.createTime;
      String time = createTime != null ? dateFormat.format(createTime) : dateFormat.format(new Date());
      // PSRC: with a non-zero list count and a psrc it is psrc-<PID_count;DIGEST_cover>; for local
      // lists or local-only tracks psrc->name; for other online tracks psrc or 其他. The (yyyyMMdd)
      // date is appended in every case.
      if (playRecord.list.getCount() != 0 && playRecord.music.psrc != null) {
        log.append(playRecord.music.psrc).append("-");
        log.append("<").append("PID_").append(playRecord.list.getCount());
        if (playRecord.list.getCoverUrl() != null) {
          log.append(";").append("DIGEST_").append(playRecord.list.getCoverUrl());
        }
        log.append(">");
      } else if (!playRecord.music.isLocalOnly()) {
        if (ListTypeUtils.isLocalList(playRecord.list)) {
          if (!TextUtils.isEmpty(playRecord.music.psrc)) {
            log.append(playRecord.music.psrc).append("->").append(playRecord.music.name);
          }
        } else {
          if (!TextUtils.isEmpty(playRecord.music.psrc)) {
            log.append(playRecord.music.psrc);
            playRecord.music.getPsrcInfo();
          } else {
            log.append("其他");
          }
        }
      } else {
        if (!TextUtils.isEmpty(playRecord.music.psrc)) {
          log.append(playRecord.music.psrc).append("->").append(playRecord.music.name);
        }
      }

      log.append("(").append(time).append(")");
      // NPT is seconds played since the seek offset, 0 if not positive. RPT is the pause total in
      // seconds, capped at NPT unless NPT is 0. Example: progress 95000 with offset 30000 gives
      // NPT 65; a pause total of 80000 gives RPT 65, one of 20000 gives 20.
      int npt = 0;
      if ((curProgress - playRecord.seekOffset) > 0) {
        npt = (curProgress - playRecord.seekOffset) / 1000;
      }
      long cspt = playRecord.totalPauseTime / 1000;
      if (cspt < npt || npt == 0) {
        cspt = playRecord.totalPauseTime / 1000;
      } else {
        cspt = npt;
      }
      lsrc = playRecord.music.albumArtist;
      if (lsrc == null || TextUtils.isEmpty(lsrc)) {
        lsrc = "";
      }

      // Builds a pipe-separated KEY:value record and hands it to LogGuard.filterLogEvent as a
      // PLAY_MUSIC event.
      StringBuilder strlog1 = new StringBuilder(2048);
      strlog1.append("NA:").append(playRecord.music.name);
      strlog1.append("|AR:").append(playRecord.music.artist);
      strlog1.append("|AL:").append(playRecord.music.album);
      strlog1.append("|RID:").append(playRecord.music.rid);
      strlog1.append("|DUR:").append(playRecord.music.duration);
      strlog1.append("|T:").append((playRecord.music.rid > 0) ? 0 : 1);
      strlog1.append("|PTYPE:").append(playRecord.canPlayLocal() ? 3 : 1);

      strlog1.append("|CTYPE:").append(playRecord.music.isLocalOnly() ? "song" + 1 : "song" + 0);
      if (1 == playRecord.music.isStar) {
        strlog1.append("|SUBTYPE:").append("LONGAUDIO");
      } else {
        if (playRecord.music.musicType == 1) {
          strlog1.append("|SUBTYPE:").append("VINYL");
        } else if (playRecord.music.musicType == 3) {
          strlog1.append("|SUBTYPE:").append("501");
        } else {
          strlog1.append("|SUBTYPE:").append("MUSIC");
        }
      }
      // PT uses the live progress when positive, else lastPlayTime, which onProgressChanged
      // randomizes.
      strlog1.append("|PT:").append((curProgress > 0 ? curProgress : playRecord.lastPlayTime) / 1000);
      strlog1.append("|NPT:").append(npt);
      strlog1.append("|RPT:").append(cspt);
      strlog1.append("|DOWNTIME:").append(playRecord.downloadTime);
      strlog1.append("|FIRST_BLKTIME:").append(playRecord.firstBlockTime);

      strlog1.append("|DELAY:").append(playRecord.delay);

      strlog1.append("|BLKTM:").append(playRecord.blockTime);
      strlog1.append("|BLKCNT:").append(playRecord.blockCount);
      strlog1.append("|BR:").append(playInfo.bitrate);

      strlog1.append("|QUALITY:").append(playRecord.quality);
      strlog1.append("|FMT:").append(playInfo.format);
      strlog1.append("|PREFETCH_CACHE:").append(playRecord.prefetchCache ? 1 : 0);
      strlog1.append("|CACHE:").append(playInfo.isLocalFile ? 1 : 0);
      strlog1.append("|DOWNLOAD:").append(playRecord.isDownloadPlay ? 1 : 0);
      strlog1.append("|LSRC:").append(lsrc);

      strlog1.append("|PSRC:").append(log.toString());
      KwLogManager.error(TAG, "测试 PLAY_CHANNEL playFrom：" + playFrom);
      strlog1.append("|PLAY_CHANNEL:").append(playFrom);
      strlog1.append("|BG:").append(ReportConfig.getInstance().isEnabled() ? 0 : 1);
      // 歌手ID
      strlog1.append("|SUB_ID:").append(playRecord.music.artistId);
      // SONGTYPE is 0 for a track in the finished-download list, 8 for a local-only track, 1
      // otherwise.
      int songType;
      if (playRecord.isDownloadPlay) {
        songType = 0;
      } else if (playRecord.music.isLocalOnly()) {
        songType = 8;
      } else {
        songType = 1;
      }
      strlog1.append("|SONGTYPE:").append(songType);
      // PLAYTYPE is 1 for local-only. For online tracks it is 12 from a local file that is not a
      // download, 2 from a download, 10 on Wi-Fi, 11 on mobile and 4 with no network; other tracks
      // get 4.
      int playtype = 2;
      if (playRecord.music.isLocalOnly()) {
        playtype = 1;
      } else if (playRecord.music.rid > 0L) {
        if (playInfo.isLocalFile) {
          if (!playRecord.isDownloadPlay) {
            playtype = 12;
          }
        } else if (NetworkStateUtil.isWifiConnected()) {
          playtype = 10;
        } else if (NetworkStateUtil.isMobileConnected()) {
          playtype = 11;
        } else {
          playtype = 4;
        }
      } else {
        playtype = 4;
      }
      strlog1.append("|PLAYTYPE:").append(playtype);
      strlog1.append("|FISIZE:").append(playRecord.music.fileSize);
      strlog1.append("|SPEED:").append(playInfo.averageSpeed);

      // Plays whose psrc mentions search add keyword, SNUM, SEARCHNO, searchgroup and SEARCHMODE,
      // each from the track's own field when set and from SearchConvertLog otherwise.
      if (playRecord.music.psrc != null
          && (playRecord.music.psrc.contains("搜索") || playRecord.music.psrc.contains("Search"))) {
        String keyword = SearchConvertLog.getInstance().getKey();
        if (!TextUtils.isEmpty(playRecord.music.displayName)) {
          keyword = playRecord.music.displayName;
        }
        strlog1.append("|").append("keyword").append(":").append(keyword);

        String snum = SearchConvertLog.getInstance().getSnum();
        if (!TextUtils.isEmpty(playRecord.music.extraTag)) {
          snum = playRecord.music.extraTag;
        }
        strlog1.append("|").append("SNUM").append(":").append(snum);

        String searchno = SearchConvertLog.getInstance().getSearchNo();
        if (!TextUtils.isEmpty(playRecord.music.extraText)) {
          searchno = playRecord.music.extraText;
        }
        strlog1.append("|").append("SEARCHNO").append(":").append(searchno);

        String channelSearch = playRecord.music.sourceName;
        if (TextUtils.isEmpty(channelSearch)) {
          channelSearch = "default";
        }
        strlog1.append("|").append("searchgroup").append(":").append(channelSearch);

        String strlevel = SearchConvertLog.getInstance().getSearchModeName();
        if (!TextUtils.isEmpty(playRecord.music.alias)) {
          strlevel = playRecord.music.alias;
        }
        strlog1.append("|").append("SEARCHMODE").append(":").append(strlevel);
      }

      String traceid = playRecord.music.getFileUrl();
      if (!TextUtils.isEmpty(traceid)) {
        strlog1.append("|").append("TRACEID").append(":").append(traceid);
      }

      strlog1.append("|ENDTYPE:").append(playRecord.endType);
      // ERROR_CODE is 0 when the sub code is 0 and -1 otherwise; SUBCODE carries the value itself.
      int subErrorCode = getErrorSubCode();
      strlog1.append("|ERROR_CODE:").append((subErrorCode == 0) ? 0 : -1);
      strlog1.append("|SUBCODE:").append(subErrorCode);
      strlog1.append("|ExtraContent:").append(psrc);
      strlog1.append("|MEM:").append(DeviceUtils.totalMemory);

      strlog1.append("|limitedfree:").append((playRecord.music.isDownloadable) ? 1 : 0);

      if (playRecord.errorExtra != null) {
        strlog1.append("|ERROR_DESC:").append(playRecord.errorExtra.errorDescribe);
        strlog1.append("|MP_ERRDESC:").append(playRecord.errorExtra.nativeMpError);
        strlog1.append("|EXCEPTION_TYPE:").append(playRecord.errorExtra.exception);
        String host = HttpUtil.getHost(playRecord.errorExtra.url);
        strlog1.append("|HTTPHOST:").append(host);
        strlog1.append("|HTTPCODE:").append(playRecord.errorExtra.code);
        strlog1.append("|RESPONSE_CODE:").append(playRecord.errorExtra.response_code);
        strlog1.append("|COMPONENT_TYPE:").append(0);
        strlog1.append("|HOSTIP:").append(playRecord.errorExtra.cdnIP);
        // With neither a server nor a CDN IP, the server IP is derived from the error URL;
        // SERVERIP then prefers serverIp over cdnIP.
        if (TextUtils.isEmpty(playRecord.errorExtra.serverIp)
            && TextUtils.isEmpty(playRecord.errorExtra.cdnIP)) {
          playRecord.errorExtra.serverIp = HttpUtil.getIpFromUrl(playRecord.errorExtra.url);
        }
        strlog1.append("|PROXY_TYPE:").append(playRecord.errorExtra.proxyType);
        strlog1.append("|SERVERIP:").append(TextUtils.isEmpty(playRecord.errorExtra.serverIp) ?
            playRecord.errorExtra.cdnIP : playRecord.errorExtra.serverIp);
        strlog1.append("|HTTPURL:").append(playRecord.errorExtra.url);
      } else {
        strlog1.append("|HTTPCODE:").append(0);
        strlog1.append("|RESPONSE_CODE:").append(0);
      }

      strlog1.append("|1").append(":").append("1");
      LogGuard.filterLogEvent(LogDef.LogType.PLAY_MUSIC.name(), strlog1.toString(), 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Each filled record is reported at most once, and the play source returns to 0 for the next
    // play.
    resetPlayRecord();
    setPlayFrom(null);
  }

  private int getErrorSubCode() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1811] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14496);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    int subCode = 0;
    // Only failures (endType 2) get a code. The expected conditions listed below and HTTP 403 map
    // to 0; any other failure reports its ErrorCode ordinal. Example: a PLAYER_ERROR without a 403
    // reports PLAYER_ERROR.ordinal().
    if (playRecord.endType == 2) {
      if (playRecord.errorCode == PlayDelegate.ErrorCode.DOWNWHENPLAY.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.NO_NETWORK.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.NO_SDCARD.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.NEED_VIP.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.FILENOTEXIST.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.ERROR_SECURITY.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.NO_COPYRIGHT_LOCATION.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.NOCOPYRIGHT.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.NEED_SING_SONG.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.NEED_ALBUM.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.VINYL_NEED_LOGIN.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.NOT_ENOUGH.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.LIMIT_SPACE_DOWNERR.ordinal()) {
        // 空间不足错误
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.NETWORK_ERROR_CHARGE.ordinal()) {
        subCode = 0;
      } else if (playRecord.errorCode == PlayDelegate.ErrorCode.NEED_TS_VIP.ordinal()) {
        subCode = 0;
      } else {
        if (playRecord.errorExtra != null && playRecord.errorExtra.code == 403) {
          subCode = 0;
        } else {
          subCode = playRecord.errorCode;
        }
      }
    }

    return subCode;
  }

  void resetPlayRecord() {
    // Clears the per-play fields; endType, lastPlayTime, loadStartTime, downloadStartTime and
    // started are left as they are.
    playRecord.music = null;
    playRecord.list = null;
    playRecord.blockCount = 0;
    playRecord.blockTime = 0;
    playRecord.delay = 0;
    playRecord.seekOffset = 0;
    playRecord.pauseStartMillis = 0;
    playRecord.totalPauseTime = 0;
    playRecord.firstBlockTime = 0;
    playRecord.startTime = 0;
    playRecord.downloadTime = 0;
    playRecord.isDownloadPlay = false;
    playRecord.errorCode = 0;
    playRecord.quality = 0;
    playRecord.prefetchCache = false;
    playRecord.errorExtra = null;
    playRecord.isLocal = false;
  }

  private boolean needPrefetch(Music prefetchMusic) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1794] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(prefetchMusic, this, 14360);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Runs the full checkLocalFile on the candidate, which rewrites its filePath, and prefetches
    // only when no usable local file results; null or rid ≤ 0 never prefetches.
    if ((prefetchMusic != null) && (prefetchMusic.rid > 0)) {
      Music musicTemp = prefetchMusic;
      // 只有本地没有这首歌曲时才进行预先的获取
      checkLocalFile(musicTemp);
      if (FileUtils.pathExists(musicTemp.filePath)) {
        KwLogManager.infoPlain(TAG, "测试 prefetchMusic start 已存在缓存不预取");
        return false;
      } else {
        KwLogManager.infoPlain(TAG, "测试 prefetchMusic needPrefetch");
        return true;
      }
    } else {
      return false;
    }
  }

  /**
   * 失败重试：对403 / 404 等错误不重试
   *
   * @param errorCode
   * @return
   */
  private boolean isRetryableError(PlayDelegate.ErrorCode errorCode, ErrorExtraInfo errorExtraInfo) {
    // A 403 or 404 in either the HTTP code or response_code overrides the error code; otherwise
    // only the listed network, decode, IO, exception and player errors count as retryable.
    if (errorExtraInfo != null) {
      if (errorExtraInfo.response_code == 403) { // Forbidden
        return false;
      } else if (errorExtraInfo.code == 403) { // Forbidden
        return false;
      }
      if (errorExtraInfo.response_code == 404) { // Not Found
        return false;
      } else if (errorExtraInfo.code == 404) { // Not Found
        return false;
      }
    }
    return (errorCode == PlayDelegate.ErrorCode.NETWORK_ERROR_OOT_START
        || errorCode == PlayDelegate.ErrorCode.NETWORK_ERROR_DOWNERR
        || errorCode == PlayDelegate.ErrorCode.DECODE_FAILE
        || errorCode == PlayDelegate.ErrorCode.UNKNOWN
        || errorCode == PlayDelegate.ErrorCode.IO_ERROR
        || errorCode == PlayDelegate.ErrorCode.OTHERDOWNERR
        || errorCode == PlayDelegate.ErrorCode.ERROR_EXCEPTION
        || errorCode == PlayDelegate.ErrorCode.PLAYER_ERROR);
  }

  private void onPlayListLoaded(MusicList list) {}

  /**
   * 播放入口
   *
   * @return
   */
  boolean playMusic(final Music music) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1788] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(music, this, 14308);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Cleared so that onSeek ignores progress until the new track's pre-start callback arrives.
    preStarted = false;
    // Without a valid SwordConfig session, playback throws instead of returning false.
    if (!SwordConfig.hasValidSession()) {
      throw new RuntimeException(
          "playProcess -> play -> 此版本必须设置vincode,请联系酷我技术确认设置逻辑");
    }
    if (music == null) {
      KwLogManager.infoPlain(TAG, "playProcess -> play -> music:");
      return false;
    } else {
      // The proxy is stopped before the asynchronous checks, so the previous track does not keep
      // playing while they run.
      MainService.getPlayProxy().stop();
    }

    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1696] >> 6 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13575).isSupported) {
          return;
        }
        observer.onCurrentMusicChanged(music);
      }
    });
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1696] >> 7 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13576).isSupported) {
          return;
        }
        observer.onBeforePlay(music);
      }
    });
    List<Music> musicList = new ArrayList<Music>();
    musicList.add(music);
    final Music checkedMusic = music;
    Collection<NetResource> resourceList = music.getResources();

    // Resolves the local file first, so the music passed to the charge check already carries the
    // chosen filePath.
    checkLocalFile(music);

    // An online track without resources triggers an asynchronous quality lookup; on success the
    // track is added to the current list again.
    if (music.rid > 0 && (resourceList == null || resourceList.size() <= 0)) {
      KwLogManager.infoPlain(TAG, "playProcess -> play -> fetchQuality");
      QualityChecker.check(music, new QualityChecker.QualityCallback() {
        @Override
        public void onSuccess() {
          byte[] switches11 = SwordSwitches.switches1;
          if (switches11 != null && (switches11[1697] >> 4 & 1) > 0
              && SwordProxy.proxyOneArg(null, this, 13581).isSupported) {
            return;
          }
          if (playList != null) {
            KwLogManager.infoPlain(TAG, music.name + " 列表: " + playList.getName() + "更新");
            playList.addMusic(music);
          }
        }

        @Override
        public void onFailed() {

        }
      });
    }

    // The charge check answers asynchronously. Both callbacks compare the checked track with
    // getCurrentMusic, so a result for a track the queue has since left is dropped.
    MusicChargeManager.checkMusicBeforePlay(musicList, 0, new PlaybackListener() {
      private void playAfterCheck(final Music passedMusic) {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1700] >> 1 & 1) > 0
            && SwordProxy.proxyOneArg(passedMusic, this, 13602).isSupported) {
          return;
        }

        KwLogManager.infoPlain(TAG, "获取歌曲名字  = " + passedMusic.name);
        if (DeviceUtils.isDebugBuild()) {
          passedMusic.chargeCheck = false;
        }
        if (reallyPlayMusic(passedMusic)) {
          MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
              new MessageDispatcher.TypedListener<PlayEventListener>() {
            @Override
            public void call() {
              byte[] switches12 = SwordSwitches.switches1;
              if (switches12 != null && (switches12[1697] >> 7 & 1) > 0
                  && SwordProxy.proxyOneArg(null, this, 13584).isSupported) {
                return;
              }
              observer.onPlayStarted(passedMusic);
            }
          });
        }
      }

      private void runIfNotPaused(final Runnable action) {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1699] >> 7 & 1) > 0
            && SwordProxy.proxyOneArg(action, this, 13600).isSupported) {
          return;
        }

        // Re-checks stop and pause when the deferred action finally fires, because the user may
        // have acted during the voice tip.
        if (isStopped) {
          KwLogManager.error(TAG, "playProcess -> play -> voiceEnd -> onCheckPassed stop by user");
        } else if (isPaused) {
          KwLogManager.error(TAG, "playProcess -> play -> voiceEnd -> onCheckPassed pause by user");
        } else {
          action.run();
        }
      }

      @Override
      public void onStart() {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1698] >> 7 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13592).isSupported) {
          return;
        }

        if ((checkedMusic == null) || !checkedMusic.equals(getCurrentMusic())) {
          KwLogManager.error(TAG, "playProcess -> play -> onCheckPassed playMusic and checkMusic"
                  + " is diff");
          return;
        }

        KwLogManager.infoPlain(TAG,
            "playProcess -> play -> onCheckPassed reallyPlayMusic" + ",music name = " + music.name
                + ",music rid = " + music.rid);
        if (isStopped) {
          KwLogManager.error(TAG, "playProcess -> play -> onCheckPassed stop by user");
          return;
        }
        if (isPaused) {
          KwLogManager.error(TAG, "playProcess -> play -> onCheckPassed pause by user");
          return;
        }
        // While a voice tip plays, playback is queued on voiceTipHandler behind a pause/stop
        // re-check; with no handler set the track is not started.
        Runnable action = () -> playAfterCheck(music);
        if (voiceTipPlaying) {
          KwLogManager.infoPlain(TAG, "MusicChargeManager#onCheckPassed() 正在播放语音提示");
          PendingAction pendingAction = voiceTipHandler;
          if (pendingAction != null) {
            // 语音提示结束后再播放
            pendingAction.setRunnable(() -> runIfNotPaused(action));
          }
        } else {
          action.run();
        }
      }

      @Override
      public void onError(PlayDelegate.ErrorCode errorCode) {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1699] >> 4 & 1) > 0
            && SwordProxy.proxyOneArg(errorCode, this, 13597).isSupported) {
          return;
        }

        if ((checkedMusic == null) || !checkedMusic.equals(getCurrentMusic())) {
          KwLogManager.infoPlain(TAG, "onCheckRefused playMusic and checkMusic is diff");
          return;
        }

        KwLogManager.infoPlain(TAG, "PlayDelegate_Failed errorCode: " + errorCode);
        // Passes the shared errorInfo sentinel, so onPlayError treats this as a refusal and resets
        // the play record instead of reporting it.
        onPlayError(errorCode, errorInfo);
      }
    });
    // true only means the request was queued; success or refusal arrives later through the
    // listener.
    return true;
  }

  void prefetchNext() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1793] >> 6 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14351).isSupported) {
      return;
    }
    KwLogManager.error(TAG, "测试 prefetchMusic start PrefetchMusic-----------------------");
    Music prefetchMusic = null;
    MusicList curlist = playList;
    if (curlist != null && curlist.size() == 1) {
      // 列表只有一首歌的时候不进行预取
      return;
    }

    // The candidate mirrors what autoPlayNext would play: the next index in mode 1 and on the
    // radio list (none at the tail), the wrapped next index in mode 2, and the upcoming shuffle
    // slot in mode 3. Mode 0 prefetches nothing.
    if (playMode == 1 || (playList != null && "电台".equals(playList.getName()))) {
      int curpos = getBufferedPos();
      if (curpos > -1 && curpos < playList.size() - 1 && playList.size() > 1) {
        prefetchMusic = playList.getMusic(curpos + 1);
      }
    } else if (playMode == 2) {
      int curpos = getBufferedPos();
      if (curpos > -1 && curpos < playList.size()) {
        int nextpos = 0;
        if (curpos < playList.size() - 1) {
          nextpos = curpos + 1;
        }
        prefetchMusic = playList.getMusic(nextpos);
      }
    } else if (playMode == 3) {
      if (randomOrder != null) {
        if (randomIndex < randomOrder.length) {
          if (randomOrder[randomIndex] < playList.size()) {
            prefetchMusic = playList.getMusic(randomOrder[randomIndex]);
          }
        }
      }
    }
    if (needPrefetch(prefetchMusic)) {
      List<Music> musics = new ArrayList<Music>();
      musics.add(prefetchMusic);
      final Music target = prefetchMusic;
      // Music type 1 skips the charge check and is prefetched only for an online user.
      if (target.musicType == 1) {
        boolean isVipUser = UserInfoManager.isOnline();
        if (isVipUser) {
          MainService.getPlayProxy().playMusicNow(target);
        }
      } else {
        MusicChargeManager.checkMusicBeforePrefetch(musics, 0, new PlaybackListener() {

          @Override
          public void onStart() {
            byte[] switches11 = SwordSwitches.switches1;
            if (switches11 != null && (switches11[1686] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 13493).isSupported) {
              return;
            }
            KwLogManager.infoPlain(TAG, "prefetchMusic checkMusicBeforePrefetch onCheckPassed");
            if (target.isLimitFree() || target.isCopyrightLimited()) {
              return;
            }
            MainService.getPlayProxy().playMusicNow(target);
            KwLogManager.info(TAG, "prefetch music :" + target.name);
          }

          @Override
          public void onError(PlayDelegate.ErrorCode errorCode) {
            byte[] switches11 = SwordSwitches.switches1;
            if (switches11 != null && (switches11[1687] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(errorCode, this, 13500).isSupported) {
              return;
            }
            KwLogManager.infoPlain(TAG, "prefetchMusic checkMusicBeforePrefetch onCheckRefused:"
                + errorCode);
          }
        });
      }
    }
  }

  @Override
  public MusicList getCurrentList() {
    return playList;
  }

  void updatePlayMusic() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1782] >> 5 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14262).isSupported) {
      return;
    }
    // Derives curMusic from curPos; an out-of-range index clears both, keeping the -1/null
    // pairing.
    KwLogManager.warn(TAG, "curPlayList size: " + (playList == null ? 0 : playList.size()));
    int curpos = curPos;

    if ((playList != null) && (curpos < playList.size()) && (curpos > -1)) {
      KwLogManager.infoPlain(TAG, "updatePlayMusic curPlayMusic赋值:" + playList.getMusic(curpos));
      curMusic = playList.getMusic(curpos);
    } else {
      KwLogManager.infoPlain(TAG, "updatePlayMusic curPlayMusic赋值:" + null);
      curMusic = null;
      curPos = -1;
    }
  }

  void updatePlayPos() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1783] >> 3 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14268).isSupported) {
      return;
    }
    // The reverse of updatePlayMusic: derives curPos from curMusic and clears curMusic when the
    // list does not contain it.
    if (playList != null) {
      curPos = playList.indexOf(curMusic);
      if (curPos == -1) {
        KwLogManager.infoPlain(TAG, "updatePlayPos curPlayMusic赋值:" + null);
        curMusic = null;
      }
    } else {
      KwLogManager.infoPlain(TAG, "updatePlayPos curPlayMusic赋值:" + null);
      curMusic = null;
      curPos = -1;
    }
  }

  /**
   * 播放列表中指定位置的歌曲
   *
   * @param curlist
   * @param npos
   * @param progress
   * @param isAutoPlay
   */
  public boolean playInternal(MusicList curlist, int npos, int progress,
      boolean isAutoPlay) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1764] >> 5 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {curlist, npos, progress, isAutoPlay}, this, 14118);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Common path for every list play: validate the index, swap the queue if the list differs,
    // report the previous play, set up progress and the new PlayRecord, flag a try-listen
    // mismatch, then call playMusic and save state.
    KwLogManager.infoPlain(TAG, "playProcess -> _play -> curProgress:" + progress
        + " npos:" + npos + " list.size():" + (curlist == null ?
            "list is null" : (Object) Integer.valueOf(curlist.size())) + " isAutoPlay:" + isAutoPlay);
    // A voice tip blocks starting any track, and the caller gets false.
    if (voiceTipPlaying) {
      KwLogManager.error(TAG, "playProcess -> _play -> 正在播放语音提示");
      return false;
    }
    // Clearing the user pause and stop flags lets a charge check that finishes later go ahead.
    isPaused = false;
    isStopped = false;
    MainService.getPlayProxy().setUserPaused(false);
    Music tempMusic;
    if (curlist == null) {
      KwLogManager.error(TAG, "playProcess -> _play ->  list == null");
      return false;
    }

    // Index -1 in shuffle mode means any track: the order is dropped and randPlayCurList builds a
    // new one and comes back here with a real index.
    if ((npos == -1) && (playMode == 3)) {
      if (playCallback != null) {
        playCallback.release();
      }
      clearRandomOrder();
      if (playList != curlist) {
        preMusicList = playList;
      }
      playList = curlist;
      MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
          new MessageDispatcher.TypedListener<PlayEventListener>() {
        @Override
        public void call() {
          byte[] switches1 = SwordSwitches.switches1;
          if (switches1 != null && (switches1[1713] >> 3 & 1) > 0
              && SwordProxy.proxyOneArg(null, this, 13708).isSupported) {
            return;
          }
          observer.onPlayListChanged();
        }
      });
      randPlayCurList();
      KwLogManager.infoPlain(TAG, "playProcess -> _play -> randPlayCurList");
      return true;
    }

    // Out-of-range indexes fail before anything is released or changed.
    if ((npos >= curlist.size()) || (npos < 0)) {
      KwLogManager.error(TAG, "playProcess -> _play -> npos error " + "  npos:" + npos
          + " list.size():" + curlist.size());
      return false;
    }

    if (playCallback != null) {
      playCallback.release();
    }

    // equals, not identity, decides whether the queue changed; a new list drops the shuffle order
    // in mode 3.
    if (!curlist.equals(playList)) {
      if (playMode == 3) {
        clearRandomOrder();
      }
      preMusicList = playList;
      playList = curlist;
      MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
          new MessageDispatcher.TypedListener<PlayEventListener>() {
        @Override
        public void call() {
          byte[] switches1 = SwordSwitches.switches1;
          if (switches1 != null && (switches1[1693] >> 4 & 1) > 0
              && SwordProxy.proxyOneArg(null, this, 13549).isSupported) {
            return;
          }
          observer.onPlayListChanged();
        }
      });
    }
    // Only a manual play resets failMusicNum, so automatic advancing after failures keeps counting
    // toward the stop limit.
    if (!isAutoPlay) {
      this.failMusicNum = 0;
    }
    playRecord.endType = 1;
    tempMusic = null;
    try {
      if (!curlist.isEmpty()) {
        tempMusic = curlist.getMusic(npos);
      }
    } catch (Exception e) {
      KwLogManager.error(TAG, "playProcess -> _play ->" + e.getMessage());
    }
    if (tempMusic == null) {
      KwLogManager.error(TAG, "playProcess -> _play ->tempmusic == null");
      return false;
    }

    // Reports the previous play before PlayRecord is overwritten for the new track; an empty
    // record sends nothing.
    reportPlayRecord("playNow");

    // A positive progress wins: duration comes from the track, seconds to ms, and needRestart
    // false keeps the offset. With no progress, the same track object with playFromHead false, as
    // continuePlay sets, keeps its current progress; otherwise it starts at 0.
    if (progress > 0) {
      // 从指定进度开始播放
      curDuration = tempMusic.duration * 1000;
      curProgress = progress;
      playRecord.seekOffset = progress;
      resumeProgress = progress;
      needRestart = false;
    } else {
      if ((tempMusic != curMusic) || (playFromHead)) {
        curDuration = 0;
        curProgress = 0;
        playRecord.seekOffset = 0;
        needRestart = true;
      } else {
        needRestart = false;
      }
    }
    // Example: a 200000 ms track with progress 198000 is moved back to 196500 and the seek offset
    // follows; tracks of 5 s or less are left as they are.
    if (curDuration <= 5 * 1000) {
      // 时长不超过5秒时不处理
    } else if (curProgress > curDuration - 3500) {
      // 进度在结尾3.5秒以内时，退回到结尾前3.5秒
      curProgress = curDuration - 3500;
      playRecord.seekOffset = curProgress;
    }
    KwLogManager.infoPlain(TAG, "playProcess -> _play -> music:" + tempMusic.toString());
    curMusic = tempMusic;
    playRecord.music = tempMusic;
    playRecord.list = playList;
    playRecord.loadStartTime = System.currentTimeMillis();
    playRecord.quality = MusicQualityUtils.getQualityIndex(tempMusic);
    PlaylistProvider playlistProvider = (PlaylistProvider) DownloadWhenPlayMgr.getInstance();
    // Records whether a download-while-play cache already existed for the track at start.
    playRecord.prefetchCache = playlistProvider.hasCache(tempMusic);
    curPos = npos;

    tempMusic.resetQuality();

    // Automatic plays are tagged AUTOPLAY; playUrl resets the source after its report.
    if (isAutoPlay) {
      setPlayFrom(PlayFrom.AUTOPLAY);
    }

    // For users without VIP, a try-listen setting maps to a tier flag. When the play-quality
    // setting equals that tier but the best resource up to it is of another kind, the mismatch
    // flag is set; clearing it first keeps it from carrying over from the previous track.
    String tryListenQuality = ModuleProvider.getSettingManager().getTryListenQuality();
    ModuleProvider.getSettingManager().setTryListenMismatch(false);

    if (!(TextUtils.isEmpty(tryListenQuality) || UserInfoManager.isAvailable())) {
      if (curMusic != null && curMusic.getMusicType() == 0) {
        KwLogManager.infoPlain(TAG, "playProcess -> _play -> tryListenQuality:"
            + tryListenQuality);
        int tryflag = -1; // 0:hr 1:dolby 2:flac 3.超清 4.至臻
        switch (tryListenQuality) {
        case "TYR_HR":
          tryflag = 0;
          break;
        case "TYR_DOLBY":
          tryflag = 1;
          break;
        case "TYR_FLAC":
          tryflag = 2;
          break;
        case "TYR_SUPER_QUALITY":
          tryflag = 3;
          break;
        case "TYR_REALLY_QUALITY":
          tryflag = 4;
          break;
        default:
          break;
        }
        switch (tryflag) {
        case 0:
          if (ModuleProvider.getSettingManager().getPlayQuality() == MusicQuality.HIRES.ordinal()) {
            MusicQuality quality = curMusic.getResourceUpTo(MusicQuality.HIRES).quality;
            if (quality != null && !quality.isHiRes()) {
              ModuleProvider.getSettingManager().setTryListenMismatch(true);
            }
          }
          break;
        case 1:
          if (ModuleProvider.getSettingManager().getPlayQuality() == MusicQuality.DB.ordinal()) {
            MusicQuality quality = curMusic.getResourceUpTo(MusicQuality.DB).quality;
            if (quality != null && !quality.isDolby()) {
              ModuleProvider.getSettingManager().setTryListenMismatch(true);
            }
          }
          break;
        case 2:
          if (ModuleProvider.getSettingManager().getPlayQuality() == MusicQuality.LOSSLESS.ordinal()) {
            MusicQuality quality = curMusic.getResourceUpTo(MusicQuality.LOSSLESS).quality;
            if (quality != null && !quality.isLossless()) {
              ModuleProvider.getSettingManager().setTryListenMismatch(true);
            }
          }
          break;
        case 3:
          if (ModuleProvider.getSettingManager().getPlayQuality() == MusicQuality.PERFECT.ordinal()) {
            MusicQuality quality = curMusic.getResourceUpTo(MusicQuality.PERFECT).quality;
            if (quality != null && !quality.isPerfect()) {
              ModuleProvider.getSettingManager().setTryListenMismatch(true);
            }
          }
          break;
        case 4:
          if (ModuleProvider.getSettingManager().getPlayQuality() == MusicQuality.ZPGA501.ordinal()
              || ModuleProvider.getSettingManager().getPlayQuality() == MusicQuality.ZPLY.ordinal()) {
            MusicQuality quality = curMusic.getResourceUpTo(MusicQuality.ZPLY).quality;
            if (quality != null && !quality.isZply() && !quality.isZpga501()) {
              ModuleProvider.getSettingManager().setTryListenMismatch(true);
            }
          }
          break;
        default:
          break;
        }
      }
    }

    boolean bret = playMusic(tempMusic);
    savePlayState(true);
    // A pause requested while stopped is applied now: the new track is paused right after its
    // request and the pending flag is consumed.
    if (pausePending) {
      KwLogManager.warn(TAG, "playProcess -> 播放之前调用了pause，现在让它暂停");
      try {
        MainService.getPlayProxy().pause();
      } catch (Exception e) {
        KwLogManager.error("PlayControlImplisPauseInvoked",
            "playProcess -> e:" + e.getMessage());
      }
      isPaused = true;
      pausePending = false;
    }
    KwLogManager.infoPlain(TAG, "playProcess -> _play bret:" + bret);
    return bret;
  }

  @Override
  public boolean continuePlay() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1772] >> 0 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14177);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // playFromHead false makes playInternal keep the current progress when the same track is
    // started again.
    playFromHead = false;
    pausePending = false;
    isPaused = false;
    autoPlayNextFlag = false;
    MainService.getPlayProxy().setUserPaused(false);
    if (!initialized) {
      KwLogManager.infoPlain(TAG, "continuePlay bInit:" + initialized + " status:" + getStatus());
      return false;
    }
    if (curMusic == null) {
      KwLogManager.infoPlain(TAG, "continuePlay curPlayMusic:" + curMusic + " status:"
          + getStatus());
      return false;
    }
    KwLogManager.infoPlain(TAG, "continuePlay bInit:" + initialized + ",status:"
        + getStatus() + ",curPlayMode:" + playMode);
    // PAUSE resumes, INIT or STOP replays curPos through playAt, PLAYING or BUFFERING leaves
    // playback alone and returns true; any other status returns false.
    if ((getStatus() == PlayProxy.Status.PAUSE)) {
      KwLogManager.infoPlain(TAG, "continuePlay resume: status" + getStatus());
      return MainService.getPlayProxy().resume();
    } else if ((getStatus() == PlayProxy.Status.INIT)
        || (getStatus() == PlayProxy.Status.STOP)) {
      return playAt(playList, curPos);
    } else if ((getStatus() == PlayProxy.Status.PLAYING)
        || (getStatus() == PlayProxy.Status.BUFFERING)) {
      // 有缓冲不要重复播放
      KwLogManager.infoPlain(TAG, "continuePlay 已经在播放 不作处理: status:" + getStatus());
      return true;
    } else {
      return false;
    }
  }

  @Override
  public Music getCurrentMusic() {
    return curMusic;
  }

  @Override
  public  int getBufferedPos() {
    // Returns the queue index, not a buffer position; every next/previous calculation in this
    // class uses it as the current index.
    return curPos;
  }

  @Override
  public int getCurrentPos() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1775] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14208);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    if (!initialized) {
      return 0;
    }
    // In INIT with a track the saved curProgress is shown; otherwise the proxy position, capped at
    // getDuration, plus the segment start from getPlayIndex. A negative sum falls back to
    // curProgress or 0. Example: position 30000 with a 60 s start gives 90000.
    int progress = 0;
    if (getStatus() == PlayProxy.Status.INIT && curMusic != null) {
      progress = curProgress;
    } else {
      progress = MainService.getPlayProxy().getPosition();
    }
    if (progress > getDuration()) {
      progress = getDuration();
    }
    progress += getPlayIndex();
    if (progress < 0) {
      KwLogManager.infoPlain(TAG, "getCurrentPos progress<0, progress: " + progress +
          ",curMusicProgress:" + curProgress);
      if (curProgress >= 0) {
        progress = curProgress;
      } else {
        progress = 0;
      }
    }
    return progress;
  }

  @Override
  public int getDuration() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1775] >> 2 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14203);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    if (!initialized) {
      return 0;
    }
    // In INIT the saved curDuration. Otherwise the proxy duration, replaced by the track's own
    // duration when that exceeds 3 s and differs by over 1 s. Example: proxy 180500 with a 183 s
    // track gives 183000; proxy 182600 is kept.
    int duration = 0;
    if (getStatus() == PlayProxy.Status.INIT) {
      duration = curDuration;
    } else {
      duration = MainService.getPlayProxy().getDuration();
      Music tempMusic = curMusic;
      if (tempMusic != null) {
        int tempMusicDuration = tempMusic.duration * 1000;
        if (tempMusicDuration > 3000) {
          if (Math.abs(duration - tempMusicDuration) > 1000) {
            duration = tempMusicDuration;
          }
        }
      }
    }
    return duration;
  }

  @Override
  public PlayProxy.Status getStatus() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1774] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14199);
      if (result.isSupported) {
        return (PlayProxy.Status) result.result;
      }
    }
    // Order matters: before init always INIT, then a give-up after failures reports STOP, and only
    // then the proxy's own status.
    if (!initialized) {
      return PlayProxy.Status.INIT;
    }
    if (stoppedState) {
      return PlayProxy.Status.STOP;
    }
    return MainService.getPlayProxy().getStatus();
  }

  @Override
  public boolean isMute() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1779] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14239);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (!initialized) {
      return false;
    }
    return MainService.getPlayProxy().isMute();
  }

  @Override
  public void pause() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1768] >> 7 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14152).isSupported) {
      return;
    }
    // The deferred voice-tip play is cancelled before the init check, so a pause during the tip
    // drops it even before init.
    PendingAction pendingAction = voiceTipHandler;
    if (pendingAction != null) {
      pendingAction.setRunnable(null);
      PendingAction.ActionListener listener = pendingAction.getListener();
      if (listener != null) { listener.onCancel(); }
    }
    if (!initialized) {
      return;
    }
    MainService.getPlayProxy().pause();
    // Pausing while stopped or not yet started sets pausePending, so playInternal pauses the next
    // track right after requesting it.
    if (getStatus() == PlayProxy.Status.STOP || getStatus() == PlayProxy.Status.INIT) {
      pausePending = true;
    }
    isPaused = true;
    KwLogManager.infoPlain(TAG, "pause() " + getStatus());
  }

  @Override
  public boolean playNext() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1773] >> 2 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14187);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // manualSwitch false sends later automatic advancing forward again, and a pending pause is
    // dropped so the skip is not paused.
    pausePending = false;
    manualSwitch = false;
    PendingAction pendingAction = voiceTipHandler;
    if (pendingAction != null) {
      pendingAction.setRunnable(null);
      PendingAction.ActionListener listener = pendingAction.getListener();
      if (listener != null) { listener.onShow(); }
    }
    KwLogManager.infoPlain(TAG, "playNext invoked init: " + initialized);
    if (!initialized) {
      return false;
    }
    MusicList curList = playList;
    if ((curList == null) || (curList.size() == 0)) {
      return false;
    }
    addPauseTime();
    playFromHead = true;
    resumeProgress = 0;
    KwLogManager.infoPlain(TAG, "playNext curPlayList:" + playList.getName() + "curPlayMode:"
        + playMode);
    // Shuffle, except on the radio list, takes the next slot; otherwise the index wraps, so with 4
    // tracks index 3 goes to 0. An invalid curPos plays nothing but still returns true.
    if (playMode == 3 && !"电台".equals(playList.getName())) {
      randPlayCurList();
    } else {
      int curpos = getBufferedPos();
      if (curpos > -1 && curpos < playList.size()) {
        int nextpos = 0;
        if (curpos != playList.size() - 1) {
          nextpos = curpos + 1;
        }
        KwLogManager.infoPlain(TAG, "playNext curpos:" + curpos + "nextpos:" + nextpos);
        playAt(playList, nextpos);
      }
    }
    return true;
  }

  @Override
  public boolean playPrevious() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1774] >> 0 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14193);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // manualSwitch true makes later automatic advancing in modes 1 and 2 go backward until a
    // forward action clears it.
    manualSwitch = true;
    pausePending = false;
    KwLogManager.infoPlain(TAG, "playPre invoked init: " + initialized);
    PendingAction pendingAction = voiceTipHandler;
    if (pendingAction != null) {
      pendingAction.setRunnable(null);
      PendingAction.ActionListener listener = pendingAction.getListener();
      if (listener != null) { listener.onConfirm(); }
    }
    if (!initialized) {
      return false;
    }
    MusicList curList = playList;
    if ((curList == null) || (curList.size() == 0)) {
      return false;
    }
    addPauseTime();
    playFromHead = true;
    resumeProgress = 0;
    autoPlayNextFlag = false;
    // The radio list has no backward step, so it plays the next entry instead.
    if ("电台".equals(playList.getName())) {
      playNext();
      return true;
    }
    if ((playMode == 3) && !"电台".equals(playList.getName())) {
      randPlayCurList();
    } else {
      int curpos = getBufferedPos();
      if (curpos > -1 && curpos < playList.size()) {
        // Wraps backward: with 4 tracks index 0 goes to 3. Shuffle mode takes the next slot
        // instead of going back.
        int nextpos = curpos != 0 ? curpos : playList.size();
        nextpos--;
        playAt(playList, nextpos);
      }
    }
    return true;
  }

  /**
   * 随机播放当前列表
   */
  void randPlayCurList() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1796] >> 0 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14369).isSupported) {
      return;
    }
    MusicList curList = playList;
    if ((curList == null) || (curList.size() == 0)) {
      KwLogManager.error(TAG, "playProcess -> randPlayCurList 空");
    }
    // Same as randPlay but through playAt, so failMusicNum is reset as for a manual choice.
    if ((randomOrder == null) || (randomIndex >= randomOrder.length)) {
      buildRandomOrder(playList.size());
    }
    if (randomOrder != null && randomIndex < randomOrder.length) {
      if (randomOrder[randomIndex] >= 0) {
        playAt(playList, randomOrder[randomIndex++]);
      }
    }
  }

  @Override
  public boolean playList(MusicList curlist) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1768] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(curlist, this, 14146);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Stops playback and installs the list with no current track (curPos -1); nothing plays until
    // an index is chosen.
    autoPlayNextFlag = false;
    stop();
    if (playList != curlist) {
      preMusicList = playList;
    }
    playList = curlist;

    KwLogManager.infoPlain("TAG", "curPlayList -- 赋值4"
        + (playList != null ? playList.size() + "" : "null"));
    KwLogManager.infoPlain(TAG, "playRadio curPlayMusic赋值:" + null);
    curMusic = null;
    curPos = -1;
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1696] >> 5 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13574).isSupported) {
          return;
        }
        observer.onPlayListChanged();
      }
    });
    return true;
  }

  @Override
  public boolean playMusicListAt(MusicList curlist, int npos) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1761] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {curlist, npos}, this, 14095);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Resets the per-choice flags so a fresh user choice starts at the top, goes forward and is
    // not paused by an earlier pending pause.
    pausePending = false;
    playFromHead = true;
    manualSwitch = false;
    autoPlayNextFlag = false;
    return playAt(curlist, npos);
  }

  @Override
  public boolean playMusicList(MusicList curlist, int npos, int progress) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1771] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {curlist, npos, progress}, this, 14175);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    pausePending = false;
    // playFromHead is true only without a positive progress.
    playFromHead = (progress > 0 ? false : true);
    manualSwitch = false;
    autoPlayNextFlag = false;
    return playFromPosition(curlist, npos, progress);
  }

  void buildRandomOrder(int size) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1797] >> 0 & 1) > 0
        && SwordProxy.proxyOneArg(size, this, 14377).isSupported) {
      return;
    }
    // A size of 0 leaves the old order and index untouched.
    if (size == 0) {
      return;
    }
    randomOrder = new int[size];
    randomIndex = 0;
    for (int i = 0; i < size; ++i) {
      randomOrder[i] = i;
    }
    // Fisher-Yates shuffle: each step swaps slot i-1 with a random slot below i. Example for size
    // 3: [0,1,2] with index 0 at i=3 gives [2,1,0]; index 1 at i=2 keeps [2,1,0].
    Random random = new Random();
    for (int i = size; i > 1; --i) {
      int index = random.nextInt(i);
      int temp = randomOrder[i - 1];
      randomOrder[i - 1] = randomOrder[index];
      randomOrder[index] = temp;
    }
  }

  void clearRandomOrder() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1793] >> 4 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14349).isSupported) {
      return;
    }
    // The decoder is released only when an order existed; randomIndex is left for the next build
    // to reset.
    if (randomOrder != null) {
      releaseDecoder();
    }
    randomOrder = null;
  }

  @Override
  public void seek(final int progress) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1776] >> 4 & 1) > 0
        && SwordProxy.proxyOneArg(progress, this, 14213).isSupported) {
      return;
    }
    if (!initialized) {
      return;
    }
    // Converts a displayed position to a player position by subtracting the segment start; values
    // at or below the start pass unchanged. Example: start 60000 and target 90000 seek to 30000.
    int seekprogress = progress;

    if (seekprogress > getPlayIndex()) {
      seekprogress = seekprogress - getPlayIndex();
    }
    // Remembered so onSeek can drop a progress update that does not yet reflect this seek.
    seekTarget = seekprogress;
    MainService.getPlayProxy().seek(seekprogress);
  }

  @Override
  public void setCacheSize(final int mode) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1760] >> 4 & 1) > 0
        && SwordProxy.proxyOneArg(mode, this, 14085).isSupported) {
      return;
    }
    // Sets playMode: a different mode drops the shuffle order, saves and notifies observers; the
    // same mode does nothing.
    KwLogManager.infoPlain(TAG, "setPlayMode: " + mode);
    if (playMode != mode) {
      playMode = mode;
      clearRandomOrder();
      savePlayState(true);
      MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
          new MessageDispatcher.TypedListener<PlayEventListener>() {
        @Override
        public void call() {
          byte[] switches1 = SwordSwitches.switches1;
          if (switches1 != null && (switches1[1684] >> 5 & 1) > 0
              && SwordProxy.proxyOneArg(null, this, 13478).isSupported) {
            return;
          }
          observer.onPlayModeChanged(playMode);
        }
      });
    }
  }

  void onAppInit() {

  }

  private void onInitDone() {

  }

  @Override
  public void setFFTDataEnable(boolean isEnable) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1779] >> 0 & 1) > 0
        && SwordProxy.proxyOneArg(isEnable, this, 14233).isSupported) {
      return;
    }
    KwLogManager.infoPlain(TAG, StringUtils.format("setFFTDataEnable isEnable:%s bInit:%s",
        isEnable, initialized));
    if (!initialized) {
      return;
    } else {
      MainService.getPlayProxy().setFFTDataEnable(isEnable);
    }
  }

  @Override
  public void setMute(boolean isOn) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1778] >> 1 & 1) > 0
        && SwordProxy.proxyOneArg(isOn, this, 14226).isSupported) {
      return;
    }
    if (!initialized) {
      return;
    } else {
      MainService.getPlayProxy().setMute(isOn);
    }
  }

  @Override
  public void setRepeatMode(int seconds) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1779] >> 3 & 1) > 0
        && SwordProxy.proxyOneArg(seconds, this, 14236).isSupported) {
      return;
    }
    // Only logs the value; playMode is not changed here.
    KwLogManager.infoPlain(TAG, "setTryEndPauseTime tryEndPauseTime:" + seconds);
  }

  @Override
  public void setPlayerVolumeRate(float rate) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1814] >> 6 & 1) > 0
        && SwordProxy.proxyOneArg(rate, this, 14519).isSupported) {
      return;
    }
    MainService.getPlayProxy().setVolumeRate(rate);
  }

  @Override
  public void setPlayFrom(PlayFrom playFrom) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1811] >> 5 & 1) > 0
        && SwordProxy.proxyOneArg(playFrom, this, 14494).isSupported) {
      return;
    }
    // A null source resets the reported channel to 0 but keeps playFromType, so getPlayFrom still
    // returns the last non-null source.
    if (playFrom != null) {
      this.playFrom = playFrom.getValue();
      playFromType = playFrom;
    } else {
      this.playFrom = 0;
    }
    KwLogManager.error(TAG, "setPlayFrom:" + (playFrom != null ? "" + playFrom.getValue() : "0"));
  }

  public void savePlayState(boolean isForce) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1798] >> 5 & 1) > 0
        && SwordProxy.proxyOneArg(isForce, this, 14390).isSupported) {
      return;
    }
    // Nothing is saved until loadInitData has finished, and non-forced saves within 300 ms of the
    // last save are dropped. Example: saves at 1000 and 1200 ms keep only the first unless the
    // second is forced.
    long now = System.currentTimeMillis();
    if (!listLoaded) {
      return;
    }
    if (!isForce && (now - lastProgressSaveTime < 300)) {
      return;
    }
    lastProgressSaveTime = now;
    // Index, duration and progress are stored only with a named list and a valid track; otherwise
    // -1 and zeros, so loadInitData later restores no track.
    if ((playList != null) && !TextUtils.isEmpty(playList.getName())) {
      ConfigManager2.putString("PlayControl", "CurListName", playList.getName(), false);
      if ((curPos != -1) && (curMusic != null)) {
        ConfigManager2.putLong("PlayControl", "CurMusicPos", curPos, false);
        ConfigManager2.putLong("PlayControl", "CurDuration", curDuration, false);
        ConfigManager2.putLong("PlayControl", "CurProgress", curProgress, false);
      } else {
        ConfigManager2.putLong("PlayControl", "CurMusicPos", -1L, false);
        ConfigManager2.putLong("PlayControl", "CurDuration", 0L, false);
        ConfigManager2.putLong("PlayControl", "CurProgress", 0L, false);
      }
    } else {
      ConfigManager2.putString("PlayControl", "CurListName", "", false);
      ConfigManager2.putLong("PlayControl", "CurMusicPos", -1L, false);
      ConfigManager2.putLong("PlayControl", "CurDuration", 0L, false);
      ConfigManager2.putLong("PlayControl", "CurProgress", 0L, false);
    }
    ConfigManager2.putLong("PlayControl", "PlayMode_v2", playMode, false);
  }

  @Override
  public void init() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1759] >> 3 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14076).isSupported) {
      return;
    }
    KwLogManager.infoPlain(TAG, "init");
    // Registers for list, app, user-info and login events; the app event later sets initialized
    // through appInitObserver.
    MessageDispatcher.getInstance().addObserver(MessageType.OBSERVER_LIST, this);
    MessageDispatcher.getInstance().addObserver(MessageType.OBSERVER_APP, appInitObserver);
    MessageDispatcher.getInstance().addObserver(MessageType.OBSERVER_USERINFO, this);
    MessageDispatcher.getInstance().addObserver(MessageType.OBSERVER_LOGIN, this);
    if (!TextUtils.isEmpty(ConfigManager2.getString("", "login_sid", ""))) {
      isAutoLogin = true;
    }
    KwLogManager.infoPlain(TAG, "init ready: " + ModuleProvider.getListManager().isLoaded()
        + " isAutoLogin: " + isAutoLogin);
    // Restoration waits for the list manager. With auto-login it is left to onInitComplete.
    if (ModuleProvider.getListManager().isLoaded() && !isAutoLogin) {
      loadInitData();
    }
  }

  public void registerObserver() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1770] >> 6 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14167).isSupported) {
      return;
    }
    // Errors while the service is not ready are swallowed; appInitObserver sets the delegate again
    // after app init.
    try {
      MainService.getPlayProxy().setDelegate2(this);
    } catch (Exception e) {

    }

  }

  @Override
  public void release() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1759] >> 7 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14080).isSupported) {
      return;
    }
    KwLogManager.infoPlain(TAG, "release");
    // Unregisters the same four observers that init added and forces a final save of the queue.
    MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_LIST, this);
    MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_APP, appInitObserver);
    MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_USERINFO, this);
    MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_LOGIN, this);
    savePlayState(true);
  }

  private boolean reallyPlayMusic(final Music music) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1789] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(music, this, 14314);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    KwLogManager.infoPlain(TAG, "playProcess -> reallyPlayMusic -> name:" + music.name);
    // A new track gets its three retries back and clears the give-up state used by getStatus.
    retryCount = 0;
    stoppedState = false;
    playRecord.isLocal = music.isPayUsable();
    if (MainService.getPlayProxy() != null) {
      PlayProxy.Status playstatus = getStatus();
      // Progress beyond a known duration, or needRestart, forces a start from 0. Example: duration
      // 180000 with progress 200000 restarts the track.
      if ((curDuration > 0 && (curDuration < resumeProgress || curDuration < curProgress))
          || needRestart) {
        KwLogManager.infoPlain(TAG, "playProcess -> reallyPlayMusic -> 需要从头开始");
        curProgress = 0;
        resumeProgress = 0;
      }
      KwLogManager.infoPlain(TAG, "playProcess -> reallyPlayMusic -> play music:" + music.name
          + " path:" + music.filePath + " curMusicProgress:" + curProgress + " playProgress:"
          + resumeProgress + " status:" + playstatus + " curPlayList:"
          + (playList != null ? playList.getName() : "null"));
      PlayProxy.ErrorCode errorCode;
      // Start offset priority: a pending resumeProgress, consumed once, then curProgress while the
      // player is still in INIT, else 0. The radio list passes true as the second argument, other
      // lists false.
      if (playList != null && "电台".equals(playList.getName())) {
        if (resumeProgress > 0) {
          errorCode = MainService.getPlayProxy().playMusic(music, true, resumeProgress);
          resumeProgress = 0;
        } else if (playstatus == PlayProxy.Status.INIT) {
          errorCode = MainService.getPlayProxy().playMusic(music, true, curProgress);
        } else {
          errorCode = MainService.getPlayProxy().playMusic(music, true, 0);
        }
      } else {
        if (resumeProgress > 0) {
          errorCode = MainService.getPlayProxy().playMusic(music, false, resumeProgress);
          resumeProgress = 0;
        } else if (playstatus == PlayProxy.Status.INIT) {
          errorCode = MainService.getPlayProxy().playMusic(music, false, curProgress);
        } else {
          errorCode = MainService.getPlayProxy().playMusic(music, false, 0);
        }
      }
      // The decoder is released after every request, before its result is checked.
      releaseDecoder();
      // TOOFAST, NOCOPYRIGHT and DATAERROR return false, so no onPlayStarted is sent; every other
      // code counts as started.
      if (errorCode == PlayProxy.ErrorCode.TOOFAST) {
        KwLogManager.error(TAG, "playProcess -> reallyPlayMusic -> play click too fast");
        return false;
      } else if (errorCode == PlayProxy.ErrorCode.NOCOPYRIGHT) {
        KwLogManager.error(TAG, "playProcess -> reallyPlayMusic -> play no copyright");
        return false;
      } else if (errorCode == PlayProxy.ErrorCode.DATAERROR) {
        KwLogManager.error(TAG, "playProcess -> reallyPlayMusic -> play music error");
        return false;
      }
      if (playCallback != null) {
        playCallback.playMusic(music);
      }
      return true;
    }
    return false;
  }

  private void reportPlayRecord(String psrc) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1807] >> 6 & 1) > 0
        && SwordProxy.proxyOneArg(psrc, this, 14463).isSupported) {
      return;
    }
    // Passing false makes playUrl skip reporting when no play is recorded.
    playUrl(psrc, false);
  }

  /**
   * 清空当前播放列表
   *
   */
  void clearCurList() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1807] >> 1 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14458).isSupported) {
      return;
    }
    // Stops first, then drops the queue and track and notifies observers.
    KwLogManager.info(TAG, "clearCurList");
    stop();
    playList = null;
    curMusic = null;
    curPos = -1;
    KwLogManager.infoPlain("TAG", "curPlayList -- 赋值1 null");
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1695] >> 0 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13561).isSupported) {
          return;
        }
        observer.onPlayListChanged();
      }
    });
    // A queued task stops playback again if the queue is still null when it runs, catching a play
    // that began in between.
    MessageDispatcher.getInstance().sendMessage(2000,
        new MessageDispatcher.MessageTask() {
      @Override
      public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1695] >> 1 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13562).isSupported) {
          return;
        }
        if (PlayControlImpl.this.playList == null) {
          PlayControlImpl.this.stop();
        }
      }
    });
  }

  @Override
  public PlayFrom getPlayFrom() {
    // Never returns null; OTHER is the fallback.
    if (playFromType == null) {
      playFromType = PlayFrom.OTHER;
    }
    return playFromType;
  }

  @Override
  public void onError(int errorCode, ErrorExtraInfo eInfo) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1801] >> 3 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] {errorCode, eInfo}, this, 14412).isSupported) {
      return;
    }
    KwLogManager.infoPlain(TAG, "error: " + errorCode + " extraInfo: " + eInfo);
    // Maps the player's numeric code to an ErrorCode and handles it like any failure; the player's
    // own extra info is not the sentinel, so the play is reported.
    onPlayError(PlayDelegate.ErrorCode.fromIndex(errorCode), eInfo);
  }

  @Override
  public void onProgressChanged(long nowPos) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1799] >> 6 & 1) > 0
        && SwordProxy.proxyOneArg(nowPos, this, 14399).isSupported) {
      return;
    }
    // Called when the track really starts. nowPos is subtracted from loadStartTime and startTime,
    // which are wall-clock ms, to give DELAY and FIRST_BLKTIME.
    final Music tempMusic = curMusic;
    stoppedState = false;
    failMusicNum = 0;
    playRecord.delay = nowPos - playRecord.loadStartTime;
    if (playRecord.startTime > 0) {
      playRecord.firstBlockTime = Math.abs(nowPos - playRecord.startTime);
    }

    // A started track is not retried on later errors, and its start ends the current run of
    // failures.
    retryCount = 3;
    segmentStartTime = SystemClock.uptimeMillis();

    boolean isPlayCallBackPaused = (playCallback != null) ? playCallback.isPaused() : false;
    MusicList list = ModuleProvider.getListManager().getListByType(ListType.LIST_DOWNLOAD_FINISHED);
    if (list != null) {
      if ((tempMusic != null) && (tempMusic.rid > 0)) {
        int selectMusicIndex = list.indexOfId(tempMusic.rid);
        if (selectMusicIndex != -1) {
          // 播放的歌曲是下载完毕的
          playRecord.isDownloadPlay = true;
        }
      }
    }
    markPauseStart();
    ModuleProvider.getSettingManager().setPlayState(2);
    // Unless the controller is paused, a first report may be sent and the next track is
    // prefetched.
    if (!isPlayCallBackPaused) {
      if (playRecord.started) {
        // 不做首曲上报
      } else {
        try {
          // Picks a report length between half and all of the track duration: duration 240 gives
          // nextInt(120) + 120, so 120 to 239. A null music or a duration below 2 throws and
          // leaves lastPlayTime unchanged.
          playRecord.lastPlayTime = new Random(System.currentTimeMillis())
              .nextInt(playRecord.music.duration / 2) + (playRecord.music.duration / 2);
        } catch (Exception extraE) {
        }
        // With restored progress and a length picked, the record is reported as FirstMusic right
        // away.
        if ((curProgress > 0) && (playRecord.lastPlayTime > 0)) {
          // 第一首歌曲上报
          reportPlayRecord("FirstMusic");
        }
      }
      // 下一首缓存
      prefetchNext();
    }
    // The upgrade check result is only logged.
    boolean pCheckMusicQuality = MusicQualityUtils.shouldUpgradeQuality(tempMusic);
    KwLogManager.infoPlain(TAG, "PlayDelegate_RealStart checkMusicQuality: " + pCheckMusicQuality
                                + " quality: " + tempMusic.downQuality);
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1687] >> 7 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13504).isSupported) {
          return;
        }
        if (tempMusic != null) {
          observer.onRealStart(tempMusic);
        }
      }
    });
  }

  @Override
  public void onInitComplete() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1780] >> 5 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14246).isSupported) {
      return;
    }
    KwLogManager.infoPlain(TAG,
        "IListObserver_loadComplete isAutoLogin: " + isAutoLogin + " " + UserManagerProvider.getInstance().isLogin());
    // Restores the saved queue once the list manager finishes loading, covering the cases init
    // skipped.
    loadInitData();
  }

  @Override
  public void onShuffleChanged(final boolean fromCache) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1799] >> 3 & 1) > 0
        && SwordProxy.proxyOneArg(fromCache, this, 14396).isSupported) {
      return;
    }
    // Pre-start callback: it lets onSeek deliver progress and stamps startTime, from which
    // onProgressChanged and onTextChanged measure first-block and download time.
    preStarted = true;
    playRecord.startTime = System.currentTimeMillis();
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1687] >> 2 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13499).isSupported) {
          return;
        }
        if (curMusic != null) {
          observer.onPreStart(curMusic, fromCache);
        }
      }
    });
  }

  @Override
  public void onUserLogout(boolean isLogout, String message, int code) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1806] >> 5 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] {isLogout, message, code}, this, 14454).isSupported) {
      return;
    }
    MusicList curList = playList;
    // Only a logout while a list of a login-bound type is the queue clears it.
    if (curList != null && isLogout && ListType.LOGIN_LIST_TYPES.contains(curList.getType())) {
      KwLogManager.info(TAG, "IUserInfoMgrObserver_OnLogout");
      clearCurList();
    }
  }

  @Override
  public MusicList getPreMusicList() {
    return preMusicList;
  }

  @Override
  public void onPayPageClosed() {
    // The track that asked for super VIP stays unplayable, so the queue moves on to the next one
    // unless something is already playing again.
    KwLogManager.infoPlain(TAG, "onPayPageClosed status:" + getStatus());
    // A single-track list does not advance, since the next track would be the same one.
    if (!isPlaying() && playList != null && playList.size() > 1) {
      playNext();
    }
  }

  @Override
  public void saveState(String reason, boolean isForce) {
    KwLogManager.infoPlain(TAG, "saveState: " + reason);
    savePlayState(isForce);
  }

  @Override
  public void setVoiceTipPlaying(boolean isPlaying) {
    // Also drops the handler, so a later charge-check pass during a tip queues nothing.
    voiceTipPlaying = isPlaying;
    voiceTipHandler = null;
  }

  @Override
  public void addPlayListener(PlayerController controller) {
    playCallback = controller;
  }

  @Override
  public boolean isAutoPlayNext() {
    return autoPlayNextFlag;
  }

  @Override
  public boolean isPlaying() {
    // BUFFERING counts as playing, as in continuePlay.
    PlayProxy.Status status = getStatus();
    return status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING;
  }

  public boolean isInitialized() {
    return initialized;
  }

  @Override
  public void onDataChanged(String name, String reason) {

  }

  @Override
  public void onListDeleted(String name) {}

  @Override
  public void onListAdded(String name) {}

  public void onNetworkChanged(boolean connected) {}

  @Override
  public void onStatusChanged() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1805] >> 1 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14442).isSupported) {
      return;
    }
    KwLogManager.error("kuwolog", "getSatus:" + getStatus());
    // Buffering end: adds the time since onPlayStart stamped downloadStartTime to blockTime.
    // Example: stamp 5000 and now 5800 add 800 ms.
    long nowTime = System.currentTimeMillis();
    long bt = nowTime - playRecord.downloadStartTime;
    playRecord.blockTime = (int) (playRecord.blockTime + bt);
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1692] >> 4 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13541).isSupported) {
          return;
        }
        observer.onBufferingEnd();
      }
    });
  }

  @Override
  public void onSongInfo(final boolean isTry, String currentRid) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1803] >> 5 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] {isTry, currentRid}, this, 14430).isSupported) {
      return;
    }

    // Stop callback: when the controller does not keep the track looping, the play is reported
    // with endType 0; a looping controller skips the report.
    boolean isLoop = playCallback != null && playCallback.setLooping(isTry);

    if (!isLoop) {
      playRecord.endType = 0;
      reportPlayRecord("PlayDelegate_Stop");
    }
    addPauseTime();
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1691] >> 1 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13530).isSupported) {
          return;
        }
        observer.onStopped(isTry);
      }
    });
  }

  public void onStreamStatus(boolean hasError, String streamUrl, String errorLog) {

  }

  public void onPlayStateChanged(boolean noUsed, String changedSessionID) {

  }

  @Override
  public void onSeek(int bufferTime, int duration, int yetPlayedTime) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1804] >> 2 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] {bufferTime, duration, yetPlayedTime}, this, 14435).isSupported) {
      return;
    }

    // Progress update, ignored before pre-start and unless PLAYING. bufferTime becomes
    // curDuration, and duration plus the segment start becomes curProgress, capped at getDuration.
    if (!preStarted) {
      KwLogManager.warn(TAG, "pre_start还未回调,不想上层发送进度消息");
      return;
    }
    if (getStatus() != PlayProxy.Status.PLAYING) {
      return;
    }
    curDuration = bufferTime;
    int startTime = getPlayIndex();
    curProgress = duration + startTime;
    if (curProgress < 0) {
      KwLogManager.infoPlain(TAG, "PlayDelegate_PlayProgress curMusicProgress " + curProgress
          + ", playPos " + duration + ", startTime " + startTime);
    }

    int allDuration = getDuration();
    if (curProgress > allDuration) {
      if (curProgress >= 0) {
        curProgress = allDuration;
      } else {
        KwLogManager.infoPlain(TAG, "curMusicProgress and duration invalid, curMusicProgress"
            + curProgress + ", duration " + allDuration);
      }
    }
    // Forced on every update, bypassing the 300 ms throttle.
    savePlayState(true);
    // The first update after a seek is not forwarded when it lands more than 1 s from the target,
    // so observers do not see a stale position; seekTarget is cleared either way.
    if ((seekTarget > -1) && (Math.abs(seekTarget - curProgress) > 1000)) {
      seekTarget = -1;
      return;
    } else {
      seekTarget = -1;
    }
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1691] >> 7 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13536).isSupported) {
          return;
        }
        observer.onProgressChanged(curProgress, PlayControlImpl.this.getBufferPercent());
      }
    });
  }

  @Override
  public void onModeChanged(final int position) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1813] >> 7 & 1) > 0
        && SwordProxy.proxyOneArg(position, this, 14512).isSupported) {
      return;
    }
    // Seek-complete callback: observers get the position shifted by the segment start.
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1695] >> 6 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13567).isSupported) {
          return;
        }
        observer.onSeekSuccess(position + PlayControlImpl.this.getPlayIndex());
      }
    });
  }

  @Override
  public int getPlaylistSize() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1816] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14530);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // Returns the segment end from the proxy in ms, falling back to getDuration when it is 0.
    // Example: end 240 gives 240000.
    int playlistSize = MainService.getPlayProxy().getEndTime() * 1000;
    if (playlistSize == 0) {
      playlistSize = getDuration();
    }
    return playlistSize;
  }

  @Override
  public int getPlayIndex() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1815] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14528);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // Segment start in ms, from the proxy's start time in seconds; added to player positions and
    // subtracted from seek targets.
    return MainService.getPlayProxy().getStartTime() * 1000;
  }

  @Override
  public void onListChanged(String name, List<Music> srcList, List<Music> descList) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1781] >> 7 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] {name, srcList, descList}, this, 14256).isSupported) {
      return;
    }

    MusicList curList = playList;
    // Only changes to the list being played matter. The current track is found again by indexOf,
    // then by indexOfMusic; a hit just re-syncs curMusic and curPos.
    if (curList != null && curList.getName().equals(name)) {
      if (playMode == 3) {
        clearRandomOrder();
      }
      KwLogManager.infoPlain(TAG, "IListObserver_updateMusic");
      if (curMusic != null) {
        int index = -1;
        index = playList.indexOf(curMusic);
        if (index == -1) {
          index = playList.indexOfMusic(curMusic);
        }
        if (index != -1 && index < playList.size()) {
          KwLogManager.infoPlain(TAG, "IListObserver_updateMusic curPlayMusic赋值:"
              + playList.getMusic(index));
          curMusic = playList.getMusic(index);
          curPos = index;
        } else {
          int preIndex = -1;
          try {
            preIndex = srcList.indexOf(curMusic);
          } catch (Exception e) {
            e.printStackTrace();
            preIndex = -1;
          }
          // If the track was among srcList, playback moves on; otherwise only a warning is logged
          // and the queue keeps its old index.
          if (preIndex != -1) {
            stop();
            if (playList.isEmpty()) {
              clearCurList();
            } else if (!"电台".equals(playList.getName()) && playMode == 3) {
              randPlayCurList();
            } else {
              // The current track was among the removed songs (srcList): the position goes back
              // by the removed songs before it, so the song after it plays. Out-of-range values
              // wrap to 0.
              int newPos = curPos - preIndex;
              curPos = newPos >= playList.size() ? 0 : newPos;
              playFromHead = true;
              pausePending = false;
              updatePlayMusic();
              playAt(playList, curPos);
            }
          } else {
            KwLogManager.warn(TAG, "List change,current music missed,next music can't be find!");
          }
        }
      }
    }
  }

  @Override
  public void onListCleared(String curListName) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1781] >> 1 & 1) > 0
        && SwordProxy.proxyOneArg(curListName, this, 14250).isSupported) {
      return;
    }

    MusicList curList = playList;
    if (curList != null && curList.getName().equals(curListName)) {
      // 如果当前播放列表被清空了，则停止播放
      clearCurList();
    }
  }

  public void onPerpared() {

  }

  @Override
  public void onPrepared() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1800] >> 6 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14407).isSupported) {
      return;
    }

    // Resume callback: closes the pause interval, adds the time since segmentStartTime to the play
    // log length and starts a new segment. Example: segment start 10000 and now 25000 add 15000.
    addPauseTime();
    nowTime = SystemClock.uptimeMillis();
    playLog.setPlayLength(playLog.getPlayLength() + nowTime - segmentStartTime);
    segmentStartTime = SystemClock.uptimeMillis();
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1688] >> 0 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13505).isSupported) {
          return;
        }
        observer.onContinued();
      }
    });
  }

  @Override
  public void onBuffering() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1801] >> 0 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14409).isSupported) {
      return;
    }
    // Pause callback: opens a pause interval that addPauseTime later closes, and notifies
    // observers.
    markPauseStart();
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1688] >> 3 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13508).isSupported) {
          return;
        }
        observer.onPaused();
      }
    });
  }

  @Override
  public void onRelease() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1814] >> 2 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14515).isSupported) {
      return;
    }
    // Forwards the second-buffer start to observers; no state changes here.
    KwLogManager.infoPlain("kuwolog", "PlayDelegate_onSecondBufferStart---------");
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1696] >> 0 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13569).isSupported) {
          return;
        }
        observer.onSecondBufferStart();
      }
    });
  }

  @Override
  public void onStopped() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1814] >> 4 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14517).isSupported) {
      return;
    }
    // Forwards the second-buffer end to observers; no state changes here.
    KwLogManager.infoPlain("kuwolog", "PlayDelegate_onSecondBufferEnd---------");
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1696] >> 3 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13572).isSupported) {
          return;
        }
        observer.onSecondBufferEnd();
      }
    });
  }

  @Override
  public void onPlayStart() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1804] >> 6 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14439).isSupported) {
      return;
    }

    // Buffering start: counts a block and stamps its start, which onStatusChanged subtracts.
    playRecord.blockCount++;
    playRecord.downloadStartTime = System.currentTimeMillis();
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<PlayEventListener>() {
      @Override
      public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1692] >> 5 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13542).isSupported) {
          return;
        }
        observer.onBufferingStart();
      }
    });
  }

  public void onPrepare() {

  }

  @Override
  public void stop() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1769] >> 3 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 14156).isSupported) {
      return;
    }
    KwLogManager.infoPlain(TAG, "stop: " + initialized);
    // The deferred voice-tip play is cancelled even before init.
    PendingAction pendingAction = voiceTipHandler;
    if (pendingAction != null) {
      pendingAction.setRunnable(null);
      PendingAction.ActionListener listener = pendingAction.getListener();
      if (listener != null) { listener.onDismiss(); }
    }
    if (!initialized) {
      return;
    }
    // isStopped keeps any pending charge check from starting playback; the controller stops
    // looping before the proxy stops.
    isStopped = true;
    if (playCallback != null) {
      playCallback.setLooping(false);
    }
    MainService.getPlayProxy().stop();
  }

  @Override
  public void onEqualizerChanged(final double[] real, final double[] image) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1813] >> 3 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] {real, image}, this, 14508).isSupported) {
      return;
    }
    // Forwards spectrum data to NoOpPlaybackListener observers; nothing is stored here.
    MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
        new MessageDispatcher.TypedListener<NoOpPlaybackListener>() {
      @Override
      public void call() {
        byte[] switches11 = SwordSwitches.switches1;
        if (switches11 != null && (switches11[1695] >> 4 & 1) > 0
            && SwordProxy.proxyOneArg(null, this, 13565).isSupported) {
          return;
        }
        observer.onSpectrum(real, image);
      }
    });
  }

  @Override
  public void onTextChanged(String text) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1805] >> 4 & 1) > 0
        && SwordProxy.proxyOneArg(text, this, 14445).isSupported) {
      return;
    }

    Music tempMusic = curMusic;
    // Download finished: downloadTime is measured from the pre-start stamp.
    if (playRecord.startTime > 0) {
      playRecord.downloadTime = Math.abs(System.currentTimeMillis() - playRecord.startTime);
    }
    if (tempMusic != null) {
      // 下载完成的文件位于下载缓存目录时，更新歌曲路径
      if (!TextUtils.isEmpty(text) && text.indexOf(PathUtils.getDir(2)) == 0) {
        String name = "";
        try {
          // The name is the text between the last '/' and the last '-'. Example: a path ending in
          // /Song-320.mp3 gives Song; when no '-' follows the last '/', substring throws and name
          // stays empty.
          name = text.substring(text.lastIndexOf("/") + 1, text.lastIndexOf("-"));
        } catch (Exception e) {
        }
        // Only a name matching the track adopts the path, adding the track to local.all if absent.
        if (tempMusic.name.equals(name)) {
          tempMusic.filePath = text;
          if (!ModuleProvider.getListManager().getList("local.all").contains(tempMusic)) {
            ModuleProvider.getListManager().addMusic("local.all", curMusic);
          }
        }
      }

      boolean pCheckMusicQuality = MusicQualityUtils.shouldUpgradeQuality(tempMusic);
      KwLogManager.infoPlain(TAG, "PlayDelegate_DownloadFinished checkMusicQuality: "
          + pCheckMusicQuality + " quality: " + tempMusic.downQuality);
    }
  }
}
