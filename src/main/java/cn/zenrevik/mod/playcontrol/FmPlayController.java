/*
 * Drives radio-channel playback on top of the FmPlayProxy from MainService: it keeps the channel
 * list, the current index and channel, and a few pause and failure flags, and turns player
 * callbacks into fm-type dispatcher messages for the observer. init must run first: it registers
 * this object as the proxy's delegate, loads the saved list and position on a worker thread, and
 * only then sets initialized, so until then getStatus reports INIT and most play calls return
 * false or do nothing. playAt, playNext, playPrevious and continuePlay all start a channel through
 * playContent, which stops the player, resets the flags and plays the given channel. Most methods
 * and callbacks open with a SwordSwitches bit test; when the bit is set and SwordProxy reports the
 * call as supported, the proxy's result is returned instead of running the body.
 */
package cn.zenrevik.mod.playcontrol;

import android.util.Log;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener.NoOpPlayerListener;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.service.FmPlayProxy;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import fm.database.FmRecentDbUtils;
import fm.database.FmTemporaryDbUtils;

import java.util.ArrayList;
import java.util.List;

import observer.FmEvent;

public class FmPlayController implements FmPlayControl, PlayDelegate {

    private static final String logTag = "b";

    /**
     * Set on the worker thread by init only after loadPlayList has filled the list; getStatus,
     * pause, stop, playNext, playPrevious and continuePlay all check it.
     */
    private boolean initialized = false;

    /**
     * Stays null on a fresh start when the saved position does not fit the saved list; playContent
     * replaces it only when given a non-null channel.
     */
    private FMContent currentFm;

    /**
     * -1 until loadPlayList runs; afterwards an index into playList, or 0 when the saved position
     * was out of range, even with an empty list.
     */
    private int currentIndex = -1;

    /**
     * Created or cleared by init, so it is null before init and playAt or isPlayListChanged would
     * then fail on it.
     */
    private ArrayList<FMContent> playList;

    /**
     * Counts replays of the current channel in onError; playContent resets it to 0 and any error
     * other than decode or unknown sets it straight to 3, so nothing is retried.
     */
    private int retryCount;

    /**
     * Set by onError once retries are used up; while set, getStatus reports STOP regardless of the
     * proxy, and the next playContent clears it.
     */
    private boolean playFailed;

    // 释放的时候要移除监听
    private final NoOpPlayerListener appObserver = new NoOpPlayerListener() {
        // Registered on the primary message type by init and removed by release; the body only
        // logs that app init finished.
        @Override
        public void onInitFinished() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1439] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 11518).isSupported) {
                return;
            }
            KwLegacyLog.warnLegacy("艾迦号", "Fm IAppObserver_InitFinished");
        }
    };

    /**
     * Records the channel in the recent-channel database on a NORMAL pool thread, so playContent
     * does not wait on the write; a null channel is ignored.
     */
    private void preloadContent(final FMContent fmContent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1452] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(fmContent, this, 11623).isSupported) {
            return;
        }
        if (fmContent == null) {
            return;
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1440] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11523).isSupported) {
                    return;
                }
                FmRecentDbUtils.saveRecent(fmContent);
            }
        });
    }

    /**
     * Starts one channel and returns whether the proxy answered SUCCESS; a null channel is logged
     * and returns false without touching any state.
     */
    private boolean playContent(FMContent musicData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1447] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(musicData, this, 11580);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (musicData == null) {
            KwLegacyLog.errorLegacy(logTag, "FMContent is null, please check!!!");
            return false;
        }

        // The running stream is stopped first; stop itself does nothing before init.
        stop();
        // A fresh channel starts unpaused and with no failure history, so the onError retry logic
        // and getStatus begin from a clean state.
        pauseInvoked = false;
        pausedByUser = false;

        playFailed = false;
        retryCount = 0;

        // currentFm is set before the proxy is asked to play, so callbacks that fire during play
        // already see the new channel.
        currentFm = musicData;
        FmPlayProxy.ErrorCode code = MainService.getFmPlayProxy().play(musicData);

        preloadContent(currentFm);

        // Runs after play has been requested, so a pending pause has a started stream to act on.
        resumePendingPause();
        return code == FmPlayProxy.ErrorCode.SUCCESS;
    }

    /**
     * Set by pause when the player is stopped or not yet initialized, meaning the pause has to be
     * applied once something plays.
     */
    private boolean pauseInvoked;

    /**
     * Set once the user pauses; onError uses it to re-pause after a replay and to stay quiet
     * instead of reporting a final failure.
     */
    private boolean pausedByUser;

    // 之当前是暂停状态的话就立刻暂停
    private void resumePendingPause() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1459] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11673).isSupported) {
            return;
        }

        if (pauseInvoked) {
            // 播放之前调用了pause，现在让它暂停
            KwLegacyLog.warnLegacy(logTag, "播放之前调用了pause，现在让它暂停");
            try {
                MainService.getFmPlayProxy().pause();
            } catch (Exception e) {
                KwLegacyLog.exceptionLegacy(logTag + " isPauseInvoked", e);
            }
            pausedByUser = true;
            pauseInvoked = false;
        }
    }

    /**
     * Lists count as equal when they are the same object, or have the same size and the same
     * channel id at every position in order; other FMContent fields are not compared. For example,
     * two lists of ids [a, b] and [b, a] count as changed.
     */
    private boolean isPlayListChanged(List<FMContent> newList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1447] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(newList, this, 11577);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // newList must not be null; playAt checks that before calling.
        if (newList == playList) {
            return false;
        }
        if (newList.size() != playList.size()) {
            return true;
        }
        for (int i = 0; i < newList.size(); i++) {
            FMContent newItem = newList.get(i);
            FMContent oldItem = playList.get(i);
            if (!newItem.getChannelId().equals(oldItem.getChannelId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Runs on the worker thread started by init; it appends the stored channel list to the
     * already-cleared playList and restores the saved position.
     */
    private void loadPlayList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1445] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11562).isSupported) {
            return;
        }
        playList.addAll(FmTemporaryDbUtils.loadCurlist());

        // Example: with 3 stored channels and a saved position of 5, currentIndex becomes 0 but
        // currentFm stays as it was, null on a fresh start, so continuePlay then returns false
        // until a channel is chosen.
        int pos = ConfigManager2.getInt("fm_radio", "cur_fm_position", 0);
        if (pos >= 0 && pos < playList.size()) {
            currentFm = playList.get(pos);
            currentIndex = pos;
        } else {
            currentIndex = 0;
        }
    }

    private void notifyCurrentChanged() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1445] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11566).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fmType, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void onNotify() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1439] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11520).isSupported) {
                    return;
                }
                observer.onFmRestored(currentFm);
            }
        });
    }

    /**
     * Always passes true to the one-argument form; playAt calls this only when the list changed.
     */
    public void savePlayList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1452] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11622).isSupported) {
            return;
        }
        savePlayList(true);
    }

    public void savePlayList(boolean isEnforce) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1452] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(Boolean.valueOf(isEnforce), this, 11619).isSupported) {
            return;
        }
        // Without a current channel nothing is written, so an empty state never overwrites the
        // saved list and position.
        if (currentFm == null) {
            return;
        }

        // Both writes happen on a pool thread and read currentIndex and playList when the task
        // runs, not when savePlayList was called.
        KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1440] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11522).isSupported) {
                    return;
                }
                ConfigManager2.putInt("fm_radio", "cur_fm_position", currentIndex, false);
                FmTemporaryDbUtils.saveCurlist(playList);
            }
        });
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onPrepared() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1456] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11655).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fmType, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void onNotify() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1441] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11535).isSupported) {
                    return;
                }
                observer.onFmContinued();
            }
        });
    }

    @Override
    public FMContent getCurrentFm() {
        return currentFm;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public List<FMContent> getPlayList() {
        return playList;
    }

    @Override
    public void onStatusChanged() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1458] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11668).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fmType, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void onNotify() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1439] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11514).isSupported) {
                    return;
                }
                observer.onFmStatusChanged();
            }
        });
    }

    @Override
    public void onError(int errorCode, ErrorExtraInfo errorExtraInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1456] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(errorCode), errorExtraInfo}, this, 11656).isSupported) {
            return;
        }
        final ErrorCode code = ErrorCode.fromIndex(errorCode);
        KwLegacyLog.warnLegacy("playcontroll", "play faild:" + code);
        // Errors that arrive when no channel has been started are logged and then dropped.
        if (currentFm == null) {
            return;
        }
        Log.e(logTag, "decode failed !!!!code = " + code);
        // only decode failures and unknown errors are retried
        if (code != ErrorCode.DECODE_FAILE && code != ErrorCode.UNKNOWN) {
            retryCount = 3;
        }
        KwLegacyLog.infoLegacy(logTag, "play fail,retry times:" + retryCount);
        // Example: three decode errors in a row trigger three replays, and the fourth one is
        // reported. The count is reset when playContent starts a channel.
        if (retryCount < 3) {
            retryCount++;
            MainService.getFmPlayProxy().play(currentFm);

            // The replay restarts the stream, so a pause the user asked for is applied again to
            // keep the channel paused.
            if (pausedByUser) {
                KwLegacyLog.warnLegacy(logTag, "暂停底层");
                MainService.getFmPlayProxy().pause();
            }

            return;
        }

        // A failure while paused by the user leaves playFailed unset, so getStatus keeps following
        // the proxy.
        if (pausedByUser) {
            KwLegacyLog.warnLegacy(logTag, "已经暂停了，失败不处理");
            return;
        }

        // From here getStatus reports STOP until the next playContent.
        playFailed = true;
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fmType, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void onNotify() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1438] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11507).isSupported) {
                    return;
                }
                observer.onFmPlayFailed(code);
            }
        });
        if (pausedByUser) {
            KwLegacyLog.warnLegacy(logTag, "play fail 暂停失败，重试之后继续暂停");
            MainService.getFmPlayProxy().pause();
        }
    }

    @Override
    public void onSeek(int errorCode, int startsec, int endsec) {

    }

    @Override
    public void onPlayStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1458] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11667).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fmType, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void onNotify() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1439] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11513).isSupported) {
                    return;
                }
                observer.onFmWaitForBuffering();
            }
        });
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onSongInfo(boolean reconnected, String encodedString) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1458] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(reconnected), encodedString}, this, 11665).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fmType, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void onNotify() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1438] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11511).isSupported) {
                    return;
                }
                observer.onFmStopped();
            }
        });
    }

    @Override
    public void onBuffering() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1456] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11652).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fmType, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void onNotify() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1441] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11534).isSupported) {
                    return;
                }
                observer.onFmPaused();
            }
        });
    }

    @Override
    public void onModeChanged(int playMode) {

    }

    @Override
    public void onShuffleChanged(boolean shuffle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1455] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(Boolean.valueOf(shuffle), this, 11647).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fmType, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void onNotify() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1440] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11528).isSupported) {
                    return;
                }
                // The message is only acted on when a channel is current at the time the listener
                // runs, not when the callback fired.
                if (currentFm != null) {
                    observer.onFmPreStart(currentFm, shuffle);
                }
            }
        });
    }

    @Override
    public void onEqualizerChanged(double[] g, double[] fr) {

    }

    @Override
    public void onProgressChanged(long msgTime) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1456] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(Long.valueOf(msgTime), this, 11650).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fmType, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void onNotify() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1441] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11533).isSupported) {
                    return;
                }
                // Checked inside the listener because currentFm can change between the callback
                // and the notification.
                if (currentFm != null) {
                    observer.onFmRealStart(currentFm);
                }
            }
        });
    }

    /**
     * Resumes or restarts the current channel depending on the status, and returns false before
     * init, with no channel, or for any status not handled below.
     */
    @Override
    public boolean continuePlay() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1448] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11592);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        // An explicit continue cancels any earlier pause, pending or applied, and turns off the
        // proxy's auto play before deciding what to do.
        pauseInvoked = false;
        pausedByUser = false;
        MainService.getFmPlayProxy().setAutoPlay(false);
        if (!initialized) {
            KwLogManager.infoPlain(logTag, "continuePlay bInit:" + initialized + " status:" + getStatus());
            return false;
        }

        if (currentFm == null) {
            KwLogManager.infoPlain(logTag, "continuePlay curPlayMusic:" + currentFm + " status:" + getStatus());
            return false;
        }

        // getStatus is called again in each branch; a paused stream is resumed in place, while a
        // stopped one (including after a final failure, which getStatus reports as STOP) is
        // started from scratch through playContent.
        if (getStatus() == Status.PAUSE) {
            KwLogManager.infoPlain(logTag, "continuePlay resume: status" + getStatus());
            return MainService.getFmPlayProxy().resume();
        } else if (getStatus() == Status.INIT || getStatus() == Status.STOP) {
            return playContent(currentFm);
        } else if (getStatus() == Status.PLAYING || getStatus() == Status.BUFFERING) {
            KwLogManager.infoPlain(logTag, "continuePlay 已经在播放 不作处理: status:" + getStatus());
            return true;
        }
        return false;
    }

    /**
     * Order matters: the delegate and the app listener are registered before the list load begins,
     * and initialized becomes true only after loadPlayList has finished on the worker thread.
     */
    @Override
    public void init() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1444] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11559).isSupported) {
            return;
        }
        MainService.getFmPlayProxy().setDelegate2(this);
        MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, appObserver);
        // Reusing the list object keeps references that callers got from getPlayList pointing at
        // the live list after a second init.
        if (playList == null) {
            playList = new ArrayList<FMContent>();
        } else {
            playList.clear();
        }

        KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1438] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11506).isSupported) {
                    return;
                }
                loadPlayList();

                initialized = true;

                notifyCurrentChanged();
            }
        });
    }

    @Override
    public PlayDelegate.Status getStatus() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1449] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11600);
            if (result.isSupported) {
                return (PlayDelegate.Status) result.result;
            }
        }
        // The checks go in order: not yet initialized reports INIT, a final playback failure
        // reports STOP, and only otherwise is the proxy's own status returned.
        if (!initialized) {
            return Status.INIT;
        }
        if (playFailed) {
            return Status.STOP;
        }
        return MainService.getFmPlayProxy().getStatus3();
    }

    /**
     * 播放上一首
     */
    @Override
    public boolean playPrevious() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1454] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11634);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        KwLegacyLog.traceLegacy(logTag, "playPre invoked init: " + initialized);
        if (!initialized) {
            return false;
        }
        // A single channel has nothing to switch to; this returns true without restarting it.
        if (playList.size() == 1) {
            return true;
        }
        // Also covers an empty list: loadPlayList leaves currentIndex at 0, which is not below the
        // size 0, so the call returns false.
        if (currentIndex <= -1 || currentIndex >= playList.size()) {
            return false;
        }
        // Wraps around: with 5 channels, index 0 goes to 4 and index 3 goes to 2.
        int index = currentIndex == 0 ? playList.size() - 1 : currentIndex - 1;
        // playAt gets the same list object, so isPlayListChanged sees no change and the list is
        // neither copied nor saved again.
        playAt(playList, index);
        return true;
    }

    /**
     * 播放下一首
     */
    @Override
    public boolean playNext() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1454] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11639);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        KwLegacyLog.traceLegacy(logTag, "playNext invoked init: " + initialized);
        if (!initialized) {
            return false;
        }
        if (playList.size() == 1) {
            return true;
        }
        if (currentIndex <= -1 || currentIndex >= playList.size()) {
            return false;
        }
        // Wraps around: with 5 channels, index 4 goes to 0 and index 1 goes to 2.
        int index = currentIndex != playList.size() - 1 ? currentIndex + 1 : 0;
        playAt(playList, index);
        return true;
    }

    // 暂停播放
    @Override
    public void pause() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1447] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11584).isSupported) {
            return;
        }
        if (!initialized) {
            return;
        }

        // The proxy is always asked to pause; the status is read afterwards to decide whether the
        // pause has to be kept for a later start.
        MainService.getFmPlayProxy().pause();

        // Nothing is playing yet, so the pause is remembered for resumePendingPause to apply once
        // a channel starts.
        if (getStatus() == Status.STOP || getStatus() == Status.INIT) {
            pauseInvoked = true;
        }
        pausedByUser = true;
        KwLegacyLog.traceLegacy(logTag, "pause() " + getStatus());
    }

    // 释放的时候要移除监听
    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1446] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11571).isSupported) {
            return;
        }
        // Undoes the registration made in init; the proxy delegate set in init stays in place.
        MessageDispatcher.getInstance().removeListener(MessageType.primaryType, appObserver);
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1448] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11589).isSupported) {
            return;
        }
        KwLegacyLog.traceLegacy(logTag, "stop: " + initialized);
        if (!initialized) {
            return;
        }
        MainService.getFmPlayProxy().stop();
    }

    @Override
    public boolean playAt(List<FMContent> newList, int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1446] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{newList, Integer.valueOf(index)}, this, 11574);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (newList == null || newList.isEmpty() || index < 0 || index >= newList.size()) {
            return false;
        }
        boolean listChanged = isPlayListChanged(newList);
        // The content is copied into the existing playList rather than keeping newList, so later
        // changes to the caller's list do not reach the controller.
        if (listChanged) {
            playList.clear();
            playList.addAll(newList);
        }
        // The channel is taken from playList, which after an unchanged-list check has the same
        // channel ids at each index as newList.
        FMContent fm = playList.get(index);
        currentIndex = index;
        boolean bRet = playContent(fm);
        if (listChanged) {
            savePlayList();
        }
        // The position is written here for every call, also when the list did not change, so the
        // next loadPlayList restores this channel even if the background save from savePlayList
        // has not run yet.
        ConfigManager2.putInt("fm_radio", "cur_fm_position", currentIndex, false);
        return bRet;
    }

}
