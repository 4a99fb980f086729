/*
 * Forwards playback commands and queries for one player type to the play service held by
 * RemoteServiceConnection. getRemoteInterface wraps the current service with getPlayerType2, and
 * each query calls it synchronously, returning 0, null or STOP when the call fails. play, pause,
 * resume, stop, start, seek and prepareContent instead wrap their remote call in a MessageTask
 * that is posted to the handler of the ThreadMessageHandler given to the constructor. Each failure
 * goes to handleRemoteError, which rebinds the service at most once every three seconds.
 * Subclasses supply the player type and the reactions to play errors and to a missing connection.
 */
package cn.zenrevik.service;

import android.os.DeadObjectException;
import android.os.RemoteException;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.mod.audioeffect.PeldeFen;
import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.effect.supersound.SuperSoundEffectBean;
import cn.zenrevik.service.remote.AIDLPlayContentInterface;
import cn.zenrevik.unkeep.service.remote.RemoteServiceConnection;
import app.module.ModuleProvider;
import app.player.callback.PlayerRemoteCallback;
import u2.RemoteInterfaceWrapper;
import app.base2.MessageDispatcher;
import app.base2.ThreadMessageHandler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 *
 * 负责播放控制
 */
public abstract class RemotePlayController {

    private static final String TAG = "b";
    /**
     * Supplies the Android handler that asyncRun posts tasks to. If it or its handler is null,
     * queued commands are cancelled instead of run.
     */
    private ThreadMessageHandler threadHandler;
    /**
     * Time of the last rebind in handleRemoteError. Starting at 0 lets the first error rebind at
     * once.
     */
    private long lastConnectTime = 0;
    /**
     * Start time of the last throttled asyncRun call. It is read and written only when throttle is
     * true.
     */
    private long lastRunTime;

    /**
     * Shared callback from PlayerRemoteCallback.getInstance. setDelegate2 registers delegates on
     * it keyed by player type and passes it to the play service.
     */
    protected PlayerRemoteCallback playerCallback;

    /**
     * 播放出错时调用该函数
     */
    public abstract void onPlayError();

    /**
     * 获得播放器类型
     */
    public abstract int getPlayerType2();

    /**
     * 播放时远程接口不可用时调用
     */
    public abstract void onPlayerNotConnected();

    public RemotePlayController(ThreadMessageHandler threadHandler) {
        playerCallback = PlayerRemoteCallback.getInstance();
        this.threadHandler = threadHandler;
    }

    /**
     * 通过asyncRun执行任务，不做频率限制
     */
    private boolean runTask(MessageDispatcher.MessageTask task) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1554] >> 0 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(task, this, 12433);
            if (retObj.isSupported) {
                return (boolean) retObj.result;
            }
        }
        // Always passes throttle as false, so commands sent this way are never dropped for
        // arriving close together. Without a proxy result, this method therefore always returns
        // true.
        return asyncRun(false, task);
    }

    /**
     * 异步回调执行
     *
     * @param throttle 为true时，500毫秒内的重复调用被忽略
     * @param task
     * @return 被忽略时返回false
     */
    private boolean asyncRun(boolean throttle, MessageDispatcher.MessageTask task) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1554] >> 4 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyMoreArgs(new Object[]{throttle, task}, this, 12437);
            if (retObj.isSupported) return (boolean) retObj.result;
        }
        // Example: a throttled call at t=1000 ms runs and records 1000. Another at 1400 ms is
        // dropped (400 < 500) and returns false without updating lastRunTime. One at 1600 ms runs
        // again.
        if (throttle) {
            if (System.currentTimeMillis() - lastRunTime < 500) return false;
            lastRunTime = System.currentTimeMillis();
        }
        // With no thread or no handler, the task is cancelled with the dispatcher rather than run,
        // and the method still returns true. A false result only ever means the call was
        // throttled.
        if (threadHandler == null || threadHandler.getHandler() == null) {
            KwLogManager.error(TAG, StringUtils.format(" asyncRun threadHandler:%s handler:%s ", threadHandler, threadHandler == null ? null : threadHandler.getHandler()));
            MessageDispatcher.getInstance().cancelMessage(task);
        } else {
            // Execution is deferred: the remote call inside the task happens later on the
            // handler's thread, not before this method returns.
            MessageDispatcher.getInstance().addHandlerDefaultListener(threadHandler.getHandler(), task);
        }
        return true;
    }

    /**
     * 获得播放内容的总时间
     */
    public int getDuration() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1549] >> 2 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12395);
            if (retObj.isSupported) return (int) retObj.result;
        }
        // Stays 0 when the remote call throws. A null interface also ends here, because calling
        // through null throws and the catch routes it to handleRemoteError.
        int dur = 0;
        try {
            dur = getRemoteInterface().getDuration();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return dur;
    }

    /**
     * 设置是否循环播放
     */
    public void setLoop(boolean playerType) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1562] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(playerType, this, 12498).isSupported) {
            return;
        }
        try {
            getRemoteInterface().setLoop(playerType);
        } catch (Exception e) {
            e.printStackTrace();
            handleRemoteError(e);
        }
    }

    /**
     * 设置是否可以重复播放
     */
    public void setRepeat(boolean repeat) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1552] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(repeat, this, 12424).isSupported) {
            return;
        }
        try {
            getRemoteInterface().setRepeat(repeat);
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
    }

    /**
     * 设置是否随机播放
     */
    public void setShuffle(boolean shuffle) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1558] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(shuffle, this, 12471).isSupported) {
            return;
        }
        try {
            getRemoteInterface().setShuffle(shuffle);
        } catch (Throwable e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
    }

    /**
     * 设置播放音量
     *
     * @param volumeRight 音量
     */
    public void setVolume2(float volumeRight) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1556] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(volumeRight, this, 12456).isSupported) {
            return;
        }
        try {
            getRemoteInterface().setVolume(volumeRight);
        } catch (Throwable e) {
            // Recovery runs before logging here, the reverse of most methods; both happen for any
            // Throwable.
            handleRemoteError(e);
            KwLogManager.logException(TAG, e);
        }
    }

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     */
    public void setSpeed2(float speed) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1562] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(speed, this, 12502).isSupported) {
            return;
        }
        try {
            // The speed is passed to the service with no range check in this class.
            getRemoteInterface().setSpeed(speed);
        } catch (Exception e) {
            e.printStackTrace();
            handleRemoteError(e);
        }
    }

    /**
     * 设置均衡器带
     */
    public void setEqualizerBand(int index, int value) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1561] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{index, value}, this, 12493).isSupported) {
            return;
        }
        try {
            // Index and value are forwarded unchecked; any limits are left to the service.
            getRemoteInterface().setEqualizerBand(index, value);
        } catch (Exception e) {
            e.printStackTrace();
            handleRemoteError(e);
        }
    }

    /**
     * 停止播放歌曲
     */
    public boolean stop() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1545] >> 5 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12366);
            if (retObj.isSupported) return (boolean) retObj.result;
        }
        KwLogManager.infoPlain(TAG, "stop");
        // The returned boolean only reports that the task was queued, not that playback stopped.
        // The stop itself happens later in execute.
        return runTask(new MessageDispatcher.MessageTask() {

            @Override
            public void execute() {
                byte[] __sword_switches__ = SwordSwitches.switches1;
                if (__sword_switches__ != null && (__sword_switches__[1540] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12322).isSupported) {
                    return;
                }
                try {
                    // Runs on the handler thread and fetches the interface at run time, so it uses
                    // whatever binding exists when the task runs, not when stop was called.
                    getRemoteInterface().stop();
                } catch (Exception e) {
                    KwLogManager.logException(TAG, e);
                    handleRemoteError(e);
                }
            }
        });
    }

    /**
     * 开始播放
     */
    public void start() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1545] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 12365).isSupported) {
            return;
        }
        // Like stop, it queues the remote call, but it returns nothing and logs nothing before
        // queuing.
        runTask(new MessageDispatcher.MessageTask() {

            @Override
            public void execute() {
                byte[] __sword_switches__ = SwordSwitches.switches1;
                if (__sword_switches__ != null && (__sword_switches__[1539] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12319).isSupported) {
                    return;
                }
                try {
                    getRemoteInterface().start();
                } catch (Exception e) {
                    KwLogManager.logException(TAG, e);
                    handleRemoteError(e);
                }
            }
        });
    }

    /**
     * 处理远程异常
     * 尝试重新连接远程服务
     */
    public void handleRemoteError(Throwable e) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1544] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(e, this, 12359).isSupported) {
            return;
        }
        // The branches only choose the warning text. Every kind of error, including null, reaches
        // the same rebind step below.
        if (e == null) {
            KwLogManager.warn(TAG, "no exception, try to connect remote service");
        } else if (e instanceof DeadObjectException) {
            KwLogManager.warn(TAG, "remote object dead, try to connect remote service");
        } else if (e instanceof RemoteException) {
            KwLogManager.warn(TAG, "remote exception： " + e.getMessage());
        } else {
            KwLogManager.warn(TAG, "other exception： " + e.getMessage());
        }
        long now = System.currentTimeMillis();
        // Rebinds at most once per 3000 ms. Example: an error at 10000 ms binds and records 10000.
        // One at 12000 ms is only logged (2000 is not above 3000). One at 13001 ms binds again.
        if (now - lastConnectTime > 3000) {
            KwLogManager.infoPlain(TAG, "do connect remote service");
            lastConnectTime = now;
            // The bind is requested but not waited for. Later calls pick up the new service
            // through getRemoteInterface, which looks it up each time.
            RemoteServiceConnection.getInstance().bind(App.getContext());
            KwLogManager.infoPlain(TAG, "do connect remote service finish");
        } else {
            KwLogManager.infoPlain(TAG, "last connect time: " + lastConnectTime + " now: " + now);
        }
    }

    /**
     * 获得当前播放位置
     */
    public int getPosition() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1548] >> 4 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12389);
            if (retObj.isSupported) return (int) retObj.result;
        }
        int pos = 0;
        try {
            // Returns 0 on any failure, including a null interface.
            pos = getRemoteInterface().getPosition();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return pos;
    }

    /**
     * 获得当前播放状态
     *
     * @return 当前的播放状态，出错时为STOP
     */
    public PlayDelegate.Status getStatus2() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1546] >> 7 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12376);
            if (retObj.isSupported) return (PlayDelegate.Status) retObj.result;
        }
        // STOP is the fallback for any failure.
        PlayDelegate.Status status = PlayDelegate.Status.STOP;
        try {
            // The service returns an index that is used as an ordinal of PlayDelegate.Status. An
            // index outside values() throws ArrayIndexOutOfBoundsException, which the catch turns
            // into STOP plus a rebind attempt.
            status = PlayDelegate.Status.values()[getRemoteInterface().getStatus()];
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return status;
    }

    /**
     * 获得播放器缓存进度
     */
    public int getBufferProgress() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        int playerProgress = 0;
        if (__sword_switches__ != null && (__sword_switches__[1548] >> 0 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12385);
            if (retObj.isSupported) return (int) retObj.result;
        }
        try {
            // Returns 0 when the call fails.
            playerProgress = getRemoteInterface().getBufferProgress();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return playerProgress;
    }

    /**
     * 获得当前播放的内容信息
     */
    public ContentPlayInfo getPlayContentInfo() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        ContentPlayInfo info = null;
        if (__sword_switches__ != null && (__sword_switches__[1553] >> 4 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12429);
            if (retObj.isSupported) return (ContentPlayInfo) retObj.result;
        }
        try {
            // info stays null on failure, so callers must handle null.
            info = getRemoteInterface().getPlayContentInfo();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return info;
    }

    /**
     * 获取远程接口
     *
     * @return 远程服务未连接时返回null，并尝试重新连接
     */
    public RemoteInterfaceWrapper getRemoteInterface() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1544] >> 5 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12358);
            if (retObj.isSupported) return (RemoteInterfaceWrapper) retObj.result;
        }
        // Looks up the service on every call instead of caching it, so a rebind started by
        // handleRemoteError is seen by the next call.
        AIDLPlayContentInterface playService = RemoteServiceConnection.getInstance().getPlayService();
        if (playService == null) {
            KwLogManager.warn(TAG, "remote interface is null, try to connect remote service");
            // A missing service triggers a bind here without the 3-second limit used by
            // handleRemoteError, and the caller gets null.
            RemoteServiceConnection.getInstance().bind(App.getContext());
            return null;
        }
        // A new wrapper is built on each call, tagged with this controller's player type.
        return new RemoteInterfaceWrapper(playService, getPlayerType2());
    }

    public int getAudioSessionId2() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1559] >> 2 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12475);
            if (retObj.isSupported) return (int) retObj.result;
        }
        int audioSessionId = 0;
        try {
            // Returns 0 when the call fails.
            audioSessionId = getRemoteInterface().getAudioSessionId();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return audioSessionId;
    }

    public int getStatusCode() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1547] >> 4 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12381);
            if (retObj.isSupported) return (int) retObj.result;
        }
        // Reuses getStatus2, so an error yields STOP's ordinal and triggers the same recovery.
        return getStatus2().ordinal();
    }

    /**
     * 获得效果种类
     */
    public int getEffectType() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1559] >> 5 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12478);
            if (retObj.isSupported) return (int) retObj.result;
        }
        int effectType = 0;
        try {
            // Returns 0 when the call fails.
            effectType = getRemoteInterface().getEffectType();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return effectType;
    }

    /**
     * 播放上一首
     */
    public boolean playPrevious() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1552] >> 2 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12419);
            if (retObj.isSupported) return (boolean) retObj.result;
        }
        try {
            // Runs synchronously on the caller's thread, unlike pause or stop. It returns false
            // whether or not the remote call succeeded.
            getRemoteInterface().playPrevious();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return false;
    }

    /**
     * 暂停播放歌曲
     */
    public boolean pause() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1545] >> 6 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12367);
            if (retObj.isSupported) return (boolean) retObj.result;
        }
        KwLogManager.infoPlain(TAG, "pause");
        return runTask(new MessageDispatcher.MessageTask() {

            @Override
            public void execute() {
                byte[] __sword_switches__ = SwordSwitches.switches1;
                if (__sword_switches__ != null && (__sword_switches__[1540] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12327).isSupported) {
                    return;
                }
                try {
                    // This second log line marks when the queued task actually runs, separate from
                    // the "pause" line written when it was queued.
                    KwLogManager.infoPlain(TAG, "pause 2");
                    getRemoteInterface().pause();
                } catch (Exception e) {
                    KwLogManager.logException(TAG, e);
                    handleRemoteError(e);
                }
            }
        });
    }

    public boolean play(final PlayContent content) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1545] >> 0 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(content, this, 12361);
            if (retObj.isSupported) return (boolean) retObj.result;
        }
        return runTask(new MessageDispatcher.MessageTask() {

            @Override
            public void execute() {
                byte[] __sword_switches__ = SwordSwitches.switches1;
                if (__sword_switches__ != null && (__sword_switches__[1538] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12305).isSupported) {
                    return;
                }
                // Checks the interface before use. When it is missing, the subclass is told
                // through onPlayerNotConnected, and handleRemoteError(null) logs the no-exception
                // warning and may rebind.
                if (getRemoteInterface() != null) {
                    try {
                        // The current effect id is sent before play, so the service has it when
                        // the content starts. 0 is sent when there is no current effect. Each
                        // getRemoteInterface call here builds a new wrapper.
                        PeldeFen effect = ModuleProvider.getAudioEffect().getCurrentEffect();
                        if (effect != null) setEffectId(effect.getId());
                        else
                            setEffectId(0);
                        KwLogManager.infoPlain(TAG, "playProcess -> play -> getRemoteInterface  play");
                        getRemoteInterface().play(content);
                    } catch (Exception e) {
                        KwLogManager.error(TAG, "playProcess -> play -> e:" + e.getMessage());

                        // On failure the subclass hears onPlayError before the rebind attempt.
                        onPlayError();
                        handleRemoteError(e);
                    }
                } else {
                    onPlayerNotConnected();
                    handleRemoteError(null);
                    KwLogManager.error(TAG, "playProcess -> play ->getRemoteInterface = null ");
                }
            }
        });
    }

    public void prepareContent(final PlayContent content) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1545] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(content, this, 12364).isSupported) {
            return;
        }
        runTask(new MessageDispatcher.MessageTask() {

            @Override
            public void execute() {
                byte[] __sword_switches__ = SwordSwitches.switches1;
                if (__sword_switches__ != null && (__sword_switches__[1538] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12306).isSupported) {
                    return;
                }
                try {
                    // Queued like play, but prepareContent reports nothing back to its caller.
                    getRemoteInterface().prepareContent(content);
                } catch (Exception e) {
                    KwLogManager.logException(TAG, e);
                    handleRemoteError(e);
                }
            }
        });
    }

    /**
     * 恢复播放
     */
    public boolean resume() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1546] >> 3 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(null, this, 12372);
            if (retObj.isSupported) return (boolean) retObj.result;
        }
        KwLogManager.infoPlain(TAG, "resume");
        return runTask(new MessageDispatcher.MessageTask() {

            @Override
            public void execute() {
                byte[] __sword_switches__ = SwordSwitches.switches1;
                if (__sword_switches__ != null && (__sword_switches__[1541] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12332).isSupported) {
                    return;
                }
                try {
                    getRemoteInterface().resume();
                } catch (Exception e) {
                    KwLogManager.logException(TAG, e);
                    handleRemoteError(e);
                }
            }
        });
    }

    /**
     * 跳转到指定进度
     */
    public boolean seek(final int progress) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1546] >> 5 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(progress, this, 12374);
            if (retObj.isSupported) return (boolean) retObj.result;
        }
        KwLogManager.infoPlain(TAG, "seek:" + progress);
        // Calls asyncRun directly with throttle false, which behaves the same as runTask. progress
        // is captured as final for the task and logged again when the task runs.
        return asyncRun(false, new MessageDispatcher.MessageTask() {

            @Override
            public void execute() {
                byte[] __sword_switches__ = SwordSwitches.switches1;
                if (__sword_switches__ != null && (__sword_switches__[1541] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12334).isSupported) {
                    return;
                }
                try {
                    KwLogManager.infoPlain(TAG, "before seek:" + progress);
                    getRemoteInterface().seek(progress);
                } catch (Exception e) {
                    KwLogManager.logException(TAG, e);
                    handleRemoteError(e);
                }
            }
        });
    }

    /**
     * 设置音乐效果ID
     */
    public void setEffectId(int epffectId) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1561] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(epffectId, this, 12489).isSupported) {
            return;
        }
        try {
            // Synchronous on the calling thread. When called from play's task, that thread is the
            // handler thread.
            getRemoteInterface().setEffectId(epffectId);
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
    }

    /**
     * 设置播放响应
     */
    public void setDelegate2(PlayDelegate delegate) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1544] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(delegate, this, 12357).isSupported) {
            return;
        }
        // The delegate is registered keyed by getPlayerType2, and then the shared callback is
        // passed to the service. The registration stays even if passing the callback fails,
        // because that failure is ignored.
        playerCallback.registerListener(getPlayerType2(), delegate);
        try {
            RemoteServiceConnection.getInstance().getPlayService().setDelegate(playerCallback);
        } catch (Exception e) {
        }
    }

    /**
     * 关闭银河音效: a bean of that type with id 0 clears the effect.
     */
    public void updateSuperSound(int type, int id) {
        // Builds a fresh bean on each call and sends it through setEffectBean. Failures follow
        // that method's logging and rebind path, and the switch check happens there rather than
        // here.
        SuperSoundEffectBean bean = new SuperSoundEffectBean();
        bean.setType(type);
        bean.setId(id);
        setEffectBean(bean);
    }

    /**
     * 设置音乐效果对象
     */
    public void setEffectBean(IEffectBean effectBean) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1559] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(effectBean, this, 12480).isSupported) {
            return;
        }
        try {
            // Synchronous on the caller's thread. A failure is not retried; it is only logged and
            // passed to handleRemoteError.
            getRemoteInterface().setEffectBean(effectBean);
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
    }
}
