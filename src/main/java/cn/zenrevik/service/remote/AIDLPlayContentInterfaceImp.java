/*
 * Exposes a binder interface that routes playback, volume and audio-effect requests from a remote
 * client to play managers registered under integer types. Managers are added with addPlayManager,
 * and setHandler must run before any command that posts work. Commands are wrapped by runInHandle
 * and posted to that Handler, so manager calls run later, in posting order, on the handler's
 * thread. Getters and a few setters instead call the manager directly on the calling binder
 * thread. play and resume first pause every other registered manager, so only one type is active
 * at a time. Most methods begin with a SwordSwitches bit test that lets SwordProxy supply the
 * result and skip the body.
 */
package cn.zenrevik.service.remote;

import android.media.AudioAttributes;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.VolumeController;
import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.mod.audioeffect.EqualizerItem;
import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.remote.manager.IBasePlayManager;
import cn.zenrevik.service.remote.manager.IContentPlayManager;
import cn.zenrevik.unkeep.service.downloader.DownloadManager;
import cn.zenrevik.unkeep.service.kwplayer.ContentPrefetcher;
import cn.zenrevik.unkeep.service.kwplayer.EffectController;
import cn.zenrevik.unkeep.service.kwplayer.PlayerInfoProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.player.callback.ContentPlayDelegate2;

/**
 * Holds three pieces of shared state: the type-to-manager map, the Handler that commands are
 * posted to, and the last delegate passed in by the client. The map is filled by addPlayManager
 * and read by every routing method. The handler must be set before any posting method is called.
 * setClient ties the life of the whole process to the client's binder.
 */
public class AIDLPlayContentInterfaceImp extends AIDLPlayContentInterface.Stub {
    private static final String TAG = AIDLPlayContentInterfaceImp.class.getSimpleName();
    /**
     * Stored on the binder thread by setDelegate and used directly by setMute and setVolume, which
     * therefore expect setDelegate to have run first. It is null until then.
     */
    private ContentPlayDelegate2 delegate;
    /**
     * Maps a manager type to its manager. Keys come from addPlayManager, and putting a second
     * manager under the same type replaces the first. Callers look up entries with getPlayManager,
     * which folds nothing itself; content types are folded earlier by getType.
     */
    private SparseArray<IContentPlayManager> playManagers = new SparseArray<IContentPlayManager>();
    /**
     * Target of every runInHandle post. It is null until setHandler is called, so any posting
     * method used before then cannot deliver its work.
     */
    private Handler handler;

    /**
     * Looks up the manager for an already-resolved type. A missing entry is logged as a warning
     * and returned as null, and each caller decides whether to check for that or to dereference
     * the result directly.
     */
    private IContentPlayManager getPlayManager(int type) {
        // switches1 may be null, and then the proxy is never consulted. Otherwise one bit of one
        // array element is extracted by shift and mask; for example, an element equal to 8 gives
        // (8 >> 3) & 1 = 1. When that bit is set and the proxy reports isSupported, its result is
        // returned and the lookup below is skipped. The same pattern, with a different element,
        // bit and id, opens almost every method in this class.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1616] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 12932);
            if (proxyResult.isSupported) {
                return (IContentPlayManager) proxyResult.result;
            }
        }
        // SparseArray.get returns null for a key that was never put.
        IContentPlayManager playManager = playManagers.get(type);
        if (playManager == null) {
            KwLogManager.warn(TAG, "getPlayManager(" + type + ") is null");
        }
        return playManager;
    }

    /**
     * Registers or replaces the manager for a type. It runs on the caller's thread rather than on
     * the handler, so a registration made after setDelegate's posted loop has run does not receive
     * the stored delegate from that loop.
     */
    public void addPlayManager(int type, IContentPlayManager playManager) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1615] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, playManager}, this, 12928);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.info(TAG, "addPlayManager " + type + "," + playManager);
        // A null playManager may be stored here; the loops in pauseOther, stopOther, release and
        // setDelegate skip null values for that reason.
        playManagers.put(type, playManager);
    }

    /**
     * Pauses every registered manager whose key differs from playType. For example, with managers
     * under types 1 and 4 and playType 1, only manager 4 is paused. play and resume call this from
     * inside their posted runnables, so the pauses happen on the handler thread just before the
     * new playback starts.
     */
    private void pauseOther(int playType) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1617] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playType, this, 12940);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The size is read once before iterating. The loop only reads the map, so the indices stay
        // valid for the whole loop.
        int size = playManagers.size();
        for (int i = 0; i < size; i++) {
            int type = playManagers.keyAt(i);
            if (type != playType) {
                // This looks the value up again by its key, which yields the same entry as the
                // value at index i.
                IContentPlayManager playManager = playManagers.get(type);
                // Null entries can exist because addPlayManager accepts a null manager.
                if (playManager != null) {
                    playManager.pause();
                }
            }
        }
    }

    /**
     * Works like pauseOther but calls stop, halting every manager except the one registered under
     * playType.
     */
    private void stopOther(int playType) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1617] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playType, this, 12944);
            if (proxyResult.isSupported) {
                return;
            }
        }
        int size = playManagers.size();
        for (int i = 0; i < size; i++) {
            int type = playManagers.keyAt(i);
            if (type != playType) {
                IContentPlayManager playManager = playManagers.get(type);
                if (playManager != null) {
                    playManager.stop();
                }
            }
        }
    }

    /**
     * Wraps each posted command so that its start and end are logged around the call, which lets
     * the log show when a queued command actually ran on the handler thread compared with when it
     * was posted.
     */
    private class MyRunnable implements Runnable {
        private Runnable runnable;

        public MyRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1605] >> 7) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12848);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // Logged before the wrapped call, so a command that throws leaves a start entry with
            // no matching stop entry.
            KwLogManager.infoPlain(TAG, "runnable start " + runnable);
            // A null wrapped runnable is tolerated. Only the two log lines are produced in that
            // case.
            if (runnable != null) {
                runnable.run();
            }
            KwLogManager.infoPlain(TAG, "runnable stop " + runnable);
        }
    }

    /**
     * Queues work on the handler and returns at once, so binder callers never wait for the manager
     * call. Commands posted one after another, for example play followed by seek, run in that same
     * order on the handler thread.
     */
    private void runInHandle(Runnable runnable) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1635] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(runnable, this, 13082);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(TAG, "runInHandle: " + runnable);
        // Every posted command goes through MyRunnable, so the handler always receives the logging
        // wrapper rather than the raw runnable.
        handler.post(new MyRunnable(runnable));
    }

    // content types 1, 2, 3, 7 and 8 are all handled by the play manager of type 1
    private int getType(PlayContent content) {
        int type = content.contentType;
        // For example, contentType 7 resolves to manager type 1, while contentType 4 passes
        // through unchanged as type 4. The content must be non-null; play checks this before
        // calling.
        if (type == 3 || type == 2 || type == 8 || type == 7 || type == 1) {
            type = 1;
        }
        return type;
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#play(PlayContent)
     */
    @Override
    public void play(final PlayContent content) throws RemoteException {
        // Unlike the type-based commands, this proxy call receives the whole PlayContent as its
        // argument.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1619] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(content, this, 12953);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A null content is only logged. Nothing is posted, and other managers are not paused.
        if (content == null) {
            KwLogManager.error(TAG, "playProcess -> play -> content is null");
            return;
        }
        // The type and manager are resolved on the binder thread and captured as finals. The
        // posted runnable therefore acts on this manager even if the map is changed before it
        // runs.
        final int type = getType(content);
        final IContentPlayManager playManager = getPlayManager(type);
        // An unregistered type returns here, before any other manager has been paused.
        if (playManager == null) {
            KwLogManager.error(TAG, "playProcess -> play ->  unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "playProcess -> play ->  content: " + content);
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1603] >> 0) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12825);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "playProcess -> play ->  run in handle");
                // Pausing the other types first means their output stops before the new content
                // starts. A later play for another type pauses this one in turn.
                pauseOther(type);
                playManager.play(content);
            }
        });
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#pause(int)
     */
    @Override
    public void pause(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1620] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 12964);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // pause affects only the named type. The other managers are left in whatever state they
        // are in.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "pause" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "pause" + ": " + type);
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1604] >> 7) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12840);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "pause" + " run in handle");
                // Runs on the handler thread, after any commands that were posted earlier.
                playManager.pause();
            }
        });
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#resume(int)
     */
    @Override
    public void resume(final int type) throws RemoteException {
        // Proxy check for resume, using the same bit-test pattern as the other methods.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1620] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 12967);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // An unknown type is logged and ignored, so no other manager is paused for it.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "resume" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "resume" + ": " + type);
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1605] >> 1) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12842);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "resume" + " run in handle");
                // Mirrors play: every other type is paused before this manager resumes, keeping a
                // single active type.
                pauseOther(type);
                playManager.resume();
            }
        });
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#stop(int)
     */
    @Override
    public void stop(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1619] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 12960);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Stops only the named type's manager; the other registered managers keep playing or stay
        // paused.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "stop" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "stop" + ": " + type);
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1605] >> 0) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12841);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "stop" + " run in handle");
                // The stop is posted, so commands queued before it still run first.
                playManager.stop();
            }
        });
    }

    /**
     * Shuts down every registered manager on the caller's thread rather than through the handler.
     * Each manager is stopped and then released. The map is not cleared, so the released managers
     * remain registered.
     */
    public void release() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1635] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 13085);
            if (proxyResult.isSupported) {
                return;
            }
        }
        int size = playManagers.size();
        for (int i = 0; i < size; i++) {
            int type = playManagers.keyAt(i);
            IContentPlayManager playManager = playManagers.get(type);
            if (playManager != null) {
                // The try sits inside the loop, so an exception from one manager's stop or release
                // does not keep the remaining managers from being shut down.
                try {
                    playManager.stop();
                    playManager.release();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        }
    }

    /**
     * Must be called before any posting command. Replacing the handler later sends only the
     * commands posted after that point to the new handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The connect notification is accepted and has no effect here.
     */
    @Override
    public void onConnect() throws RemoteException {
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#getStatus(int)
     */
    @Override
    public int getStatus(int type) throws RemoteException {
        // Status is read synchronously on the binder thread, not through the handler. It can
        // therefore reflect a state from before commands that are still queued.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1621] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 12976);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The getPlayManager result is dereferenced directly, so this relies on a manager being
        // registered for the type.
        return getPlayManager(type).getStatus();
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#getPreparingPercent(int)
     */
    @Override
    public int getPreparingPercent(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1623] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 12986);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Synchronous read that relies on a registered manager for the type, in the same way as
        // getStatus.
        return getPlayManager(type).getPreparingPercent();
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#getDuration(int)
     */
    @Override
    public int getDuration(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1622] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 12978);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns whatever duration the manager reports, read directly on the binder thread.
        return getPlayManager(type).getDuration();
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#getCurrentPos(int)
     */
    @Override
    public int getCurrentPos(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1622] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 12981);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // A position read here can precede a seek that was posted but has not yet run on the
        // handler.
        return getPlayManager(type).getCurrentPos();
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#seek(int, int)
     */
    @Override
    public void seek(final int type, final int pos) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1621] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, pos}, this, 12971);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The target position is captured as a final together with the manager, so the queued seek
        // uses the value from this call.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "seek" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "seek" + ": " + type + " pos: " + pos);
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1605] >> 3) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12844);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "seek" + " run in handle");
                // The position is forwarded unchanged; any range handling is left to the manager.
                playManager.seek(pos);
            }
        });
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#getBufferPos(int)
     */
    @Override
    public int getBufferPos(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1622] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 12984);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Synchronous buffer-position read that relies on a registered manager for the type.
        return getPlayManager(type).getBufferPos();
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#getCurrentPlayerType(int)
     */
    @Override
    public int getCurrentPlayerType(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1637] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 13097);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Declared as IBasePlayManager because only base-interface methods are needed here.
        IBasePlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setAudioFadeout" + " unsupported playManager: " + type);
            // -1 is returned when no manager is registered for the type.
            return -1;
        }
        return playManager.getCurrentPlayerType();
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#getPlayLogInfo(int)
     */
    @Override
    public ContentPlayInfo getPlayLogInfo(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1625] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 13005);
            if (proxyResult.isSupported) {
                return (ContentPlayInfo) proxyResult.result;
            }
        }
        // Returns null when no manager is registered for the type; otherwise it returns the
        // manager's info and logs it.
        IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "getPlayLogInfo" + " unsupported playManager: " + type);
            return null;
        }
        ContentPlayInfo contentPlayInfo = playManager.getPlayLogInfo();
        KwLogManager.infoPlain(TAG, "getPlayLogInfo(" + type + ") " + contentPlayInfo);
        return contentPlayInfo;
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#prefetch(PlayContent)
     */
    @Override
    public void prefetch(final PlayContent item) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1619] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(item, this, 12955);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The item's content type is folded by getType, so prefetching any of types 1, 2, 3, 7 or
        // 8 goes to manager 1.
        int type = getType(item);
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "cancelPrefetch" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "prefetch" + " content: " + item);
        // Managers that are not ContentPrefetcher instances are dropped here, after logging. This
        // check is what allows the unconditional cast inside the posted runnable.
        if (checkNotSupportPrefetch(playManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1604] >> 2) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12835);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "prefetch" + " run in handle");
                ((ContentPrefetcher) playManager).prefetch(item);
            }
        });
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#cancelPrefetch(int)
     */
    @Override
    public void cancelPrefetch(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1619] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 12957);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // cancelPrefetch takes a type directly, so unlike prefetch it applies no getType folding.
        // The caller must pass the manager type itself.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "cancelPrefetch" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "cancelPrefetch" + ": " + type);
        // The same capability check as prefetch, so the cast inside the posted runnable only ever
        // sees ContentPrefetcher instances.
        if (checkNotSupportPrefetch(playManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1604] >> 5) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12838);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "cancelPrefetch" + " run in handle");
                ((ContentPrefetcher) playManager).cancelPrefetch();
            }
        });
    }

    @Override
    public void setDelegate(final ContentPlayDelegate2 delegate) throws RemoteException {
        // Proxy check for setDelegate, using the same bit-test pattern as the other methods.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1618] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(delegate, this, 12950);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(TAG, "setDelegate: " + delegate);
        // Stored at once on the binder thread, so setMute and setVolume can use the new delegate
        // even before the posted propagation below has run.
        this.delegate = delegate;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1600] >> 0) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12801);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // With no registered managers there is nothing to propagate, and the delegate
                // stays stored only in this class.
                if (playManagers == null || playManagers.size() <= 0) {
                    return;
                }
                int size = playManagers.size();
                for (int i = 0; i < size; i++) {
                    // The loop iterates values directly; every non-null manager registered when
                    // the runnable runs receives the same delegate.
                    IContentPlayManager playManager = playManagers.valueAt(i);
                    if (playManager != null) {
                        playManager.setDelegate(delegate);
                        KwLogManager.infoPlain(TAG, playManager + "setDelegate: " + delegate);
                    }
                }
            }
        });
    }

    @Override
    public void setAudioAttributes(int type, final AudioAttributes audioAttributes) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1632] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, audioAttributes}, this, 13060);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The attributes are handed through unchanged to the chosen type's manager on the handler
        // thread.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setAudioAttributes" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setAudioAttributes" + ": " + type);
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1603] >> 5) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12830);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setAudioAttributes" + " run in handle");
                playManager.setAudioAttributes(audioAttributes);
            }
        });
    }

    @Override
    public void setAudioFadeout(int type, final long startTime, final long endTime, final int step) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1632] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, startTime, endTime, step}, this, 13064);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // startTime, endTime and step are forwarded unchanged as captured finals; this class does
        // not interpret or validate them.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setAudioFadeout" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setAudioFadeout" + ": " + type);
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1603] >> 4) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12829);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setAudioFadeout" + " run in handle");
                playManager.setAudioFadeout(startTime, endTime, step);
            }
        });
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#setStreamType(int, int)
     */
    @Override
    public void setStreamType(int type, final int streamType) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1630] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, streamType}, this, 13047);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The stream type is applied only to this type's manager and is posted, so it takes effect
        // after any commands already queued.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setStreamType" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setStreamType" + ": " + type);
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1605] >> 2) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12843);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setStreamType" + " run in handle");
                playManager.setStreamType(streamType);
            }
        });
    }

    @Override
    public void killYourself() throws RemoteException {
        // Proxy check for killYourself, using the same bit-test pattern as the other methods.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1618] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12948);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(TAG, "killYourself");
        // Runs synchronously on the binder thread and bypasses the handler, so it is not ordered
        // after commands that are still queued.
        RemoteServiceWrap.getInstance().stopSelf();
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#setMute(boolean)
     */
    @Override
    public void setMute(boolean mute) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1625] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(mute, this, 13001);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The order is: the global VolumeController first, then the delegate. On unmute the
        // delegate is also given the current volume. For example, setMute(false) with volume 7
        // calls delegate.setMute(false) and then removeTrack(7).
        VolumeController.getInstance().setMute(mute);
        delegate.setMute(mute);
        if (mute != true) {
            // The volume is read through getVolume, so the proxy check in getVolume also applies
            // here.
            delegate.removeTrack(getVolume());
        }
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#isMute()
     */
    @Override
    public boolean isMute() throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1624] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12997);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Reads the shared VolumeController state, not any per-type manager state.
        return VolumeController.getInstance().isMute();
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#setVolume(int)
     */
    @Override
    public void setVolume(int volume) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1624] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(volume, this, 12994);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The controller is updated first and the delegate is notified after. For example,
        // setVolume(0) sets the controller to 0, calls delegate.setMute(true) and then
        // removeTrack(0). A nonzero volume calls only removeTrack and does not unmute.
        VolumeController.getInstance().setVolume(volume);
        if (volume == 0) {
            delegate.setMute(true);
        }
        delegate.removeTrack(volume);
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#getVolume()
     */
    @Override
    public int getVolume() throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1623] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12991);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Volume is global to the VolumeController and independent of manager type.
        return VolumeController.getInstance().getCurrentVolume();
    }

    /* (non-Javadoc)
     * @see AIDLPlayContentInterface#getMaxVolume()
     */
    @Override
    public int getMaxVolume() throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1623] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12990);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Reads the maximum from the same VolumeController that setVolume writes to.
        return VolumeController.getInstance().getMaxVolume();
    }


    @Override
    public int setEffect(int type, IEffectBean bean) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1636] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, bean}, this, 13090);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        KwLogManager.infoPlain(TAG, "setEffect" + ": " + bean);
        // Unlike the other effect setters, the bean is applied synchronously on the binder thread
        // rather than posted to the handler.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setAudioFadeout" + " unsupported playManager: " + type);
            // -1 means no manager is registered for the type.
            return -1;
        }
        // A manager without effect support also yields 0, so callers cannot tell that case apart
        // from success by the return value.
        if (checkNotSupportEffect(playManager)) return 0;
        EffectController effectController = (EffectController) playManager;
        effectController.setEffectBean(bean);
        return 0;
    }


    public void set3DSoundChannel(int type, final int channel, final boolean enable) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1629] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, channel, enable}, this, 13036);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The effect setters below all share one shape: resolve the manager, require an
        // EffectController, then post the call. This one forwards channel and enable to
        // setBandGain.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "set3DSoundChannel" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "set3DSoundChannel" + ": " + type);
        // Returning here means nothing is posted for managers that are not EffectController
        // instances. This check allows the cast inside the runnable.
        if (checkNotSupportEffect(playManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1601] >> 6) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12815);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "set3DSoundChannel" + " run in handle");
                EffectController effectController = (EffectController) playManager;
                effectController.setBandGain(channel, enable);
            }
        });
    }

    public void set3DSoundEnable(int type, final boolean enable) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1628] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, enable}, this, 13032);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Forwards enable to the controller's setEffectEnabled on the handler thread.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "set3DSoundEnable" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "set3DSoundEnable" + ": " + type);
        if (checkNotSupportEffect(playManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1601] >> 5) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12814);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "set3DSoundEnable" + " run in handle");
                EffectController effectController = (EffectController) playManager;
                effectController.setEffectEnabled(enable);
            }
        });
    }

    public void set3DSoundParam(int type, final String opend) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1629] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, opend}, this, 13040);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The string opend is passed unchanged to setEffectName; this class does not inspect or
        // validate it.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "set3DSoundParam" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "set3DSoundParam" + ": " + type);
        if (checkNotSupportEffect(playManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1601] >> 7) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12816);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "set3DSoundParam" + " run in handle");
                EffectController effectController = (EffectController) playManager;
                effectController.setEffectName(opend);
            }
        });
    }

    public void setSpectrumEnable(int type, final boolean enable) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1628] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, enable}, this, 13027);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Forwards enable to setUltimateSoundEnabled on the controller.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setSpectrumEnable" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setSpectrumEnable" + ": " + type);
        if (checkNotSupportEffect(playManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1601] >> 4) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12813);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setSpectrumEnable" + " run in handle");
                EffectController effectController = (EffectController) playManager;
                effectController.setUltimateSoundEnabled(enable);
            }
        });
    }

    public void setStrength(int type, final int strength) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1626] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, strength}, this, 13011);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // strength is passed unchanged to setEffectType.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setStrength" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setStrength" + ": " + type);
        if (checkNotSupportEffect(playManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1600] >> 7) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12808);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setStrength" + " run in handle");
                EffectController effectController = (EffectController) playManager;
                effectController.setEffectType(strength);
            }
        });
    }

    public void setVisualizerStrength(int type, final int strength) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1627] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, strength}, this, 13019);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // strength is passed unchanged to setEffectLevel.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setVisualizerStrength" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setVisualizerStrength" + ": " + type);
        if (checkNotSupportEffect(playManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1601] >> 1) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12810);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setVisualizerStrength" + " run in handle");
                EffectController effectController = (EffectController) playManager;
                effectController.setEffectLevel(strength);
            }
        });
    }

    public void setBassStrength(int type, final int strength) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1626] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, strength}, this, 13016);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // strength is passed unchanged to setEffectMode.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setBassStrength" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setBassStrength" + ": " + type);
        if (checkNotSupportEffect(playManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1600] >> 4) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12805);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setBassStrength" + " run in handle");
                EffectController effectController = (EffectController) playManager;
                effectController.setEffectMode(strength);
            }
        });
    }

    public void setVoiceBalance(int type, final int left, final int right) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1627] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, left, right}, this, 13024);
            if (proxyResult.isSupported) {
                return;
            }
        }
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setVoiceBalance" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setVoiceBalance" + ": " + type);
        // Requires EffectController support, but the posted call goes through the manager
        // interface's own setVoiceBalance with left and right unchanged.
        if (checkNotSupportEffect(playManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1601] >> 3) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12812);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setVoiceBalance" + " run in handle");
                playManager.setVoiceBalance(left, right);
            }
        });
    }


    @Override
    public int getAudioSessionId(int type) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1633] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 13067);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Read synchronously on the binder thread; the result of getPlayManager is dereferenced
        // directly, so a manager must be registered for the type.
        IContentPlayManager playManager = getPlayManager(type);
        return playManager.getAudioSessionId();
    }

    @Override
    public void setFFTDataEnable(int type, final boolean enable) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1633] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, enable}, this, 13071);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Applied synchronously rather than posted, so it can take effect before commands that are
        // still queued for the same manager.
        IContentPlayManager playManager = getPlayManager(type);
        playManager.setFFTDataEnable(enable);
    }

    @Override
    public void changePlayer(int type, final int playerType) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1636] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, playerType}, this, 13094);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(TAG, "changePlayer" + ": " + playerType);
        // changePlayer is logged before the lookup, so the log records the request even when the
        // type turns out to be unregistered.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "changePlayer" + " unsupported playManager: " + type);
            return;
        }
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1604] >> 0) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12833);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                playManager.changePlayer(playerType);
            }
        });
    }

    @Override
    public void setPlayerVolumeRate(int type, final float rate) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1630] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, rate}, this, 13046);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The rate is applied once here on the binder thread, and then applied again through the
        // posted runnable below, to the same manager that the second lookup returns.
        IContentPlayManager playManager = getPlayManager(type);
        playManager.setPlayerVolumeRate(rate);
        final IContentPlayManager playManager2 = getPlayManager(type);
        if (playManager2 == null) {
            KwLogManager.infoPlain(TAG, "setPlayerVolumeRate" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setPlayerVolumeRate" + ": " + type);
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1602] >> 4) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12821);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setPlayerVolumeRate" + " run in handle");
                playManager2.setPlayerVolumeRate(rate);
            }
        });
    }

    @Override
    public void setPauseFailed(int type, final boolean isPuaseFailed) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1631] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, isPuaseFailed}, this, 13056);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The flag is captured as a final and handed to the manager on the handler thread.
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setPauseFailed" + " unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setPauseFailed" + ": " + type);
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1602] >> 5) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12822);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setPauseFailed" + " run in handle");
                playManager.setPauseFailed(isPuaseFailed);
            }
        });
    }

    @Override
    public void setSpeed(int type, float speed) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1637] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, speed}, this, 13099);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The speed is applied synchronously; an unregistered type is logged and ignored.
        IBasePlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setSpeed" + " unsupported playManager: " + type);
            return;
        }
        playManager.setSpeed(speed);
    }

    @Override
    public float getSpeed(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1637] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 13101);
            if (proxyResult.isSupported) {
                return (Float) proxyResult.result;
            }
        }
        IBasePlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "getSpeed" + " unsupported playManager: " + type);
            // 1 is returned when no manager is registered for the type.
            return 1;
        }
        return playManager.getSpeed();
    }

    @Override
    public void closeUltimateSound(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1634] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 13075);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Synchronous, and relies on a registered manager for the type because the lookup result
        // is dereferenced directly.
        getPlayManager(type).closeUltimateSound();
    }

    @Override
    public void openUltimateSound(int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1634] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 13077);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Same direct, synchronous call pattern as closeUltimateSound.
        getPlayManager(type).openUltimateSound();
    }


    @Override
    public int getTryBegainTime(final int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1631] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 13049);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setStreamType" + " unsupported playManager: " + type);
            return 0;
        }
        // Returns the manager's getPosition only for PlayerInfoProvider managers. Unregistered
        // types and other managers both yield 0.
        if (playManager instanceof PlayerInfoProvider) {
            return ((PlayerInfoProvider) playManager).getPosition();
        }
        return 0;
    }

    @Override
    public int getTryEndTime(final int type) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1631] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 13054);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        final IContentPlayManager playManager = getPlayManager(type);
        if (playManager == null) {
            KwLogManager.infoPlain(TAG, "setStreamType" + " unsupported playManager: " + type);
            return 0;
        }
        if (playManager instanceof PlayerInfoProvider) {
            // The end value comes from getDuration3. As in getTryBegainTime, an unregistered type
            // or a manager that is not a PlayerInfoProvider yields 0.
            return ((PlayerInfoProvider) playManager).getDuration3();
        }
        return 0;
    }

    @Override
    public void setClient(IBinder client) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1638] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(client, this, 13110);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            // Registers a death watcher on the client's binder. If linkToDeath throws, the
            // exception is only printed, so this process is then not tied to the client's
            // lifetime.
            client.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1604] >> 3) & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12836);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    KwLogManager.error(TAG, "binder died");
                    // The recipient unlinks itself first, then stops all downloads while the
                    // process is still alive, and only then kills the process. System.exit follows
                    // as a second way to end it.
                    client.unlinkToDeath(this, 0);
                    DownloadManager.stopAll();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private boolean checkNotSupportEffect(IContentPlayManager playManager) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1638] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playManager, this, 13106);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Returns true, after logging, when the manager cannot take effects. Callers treat true as
        // "stop here", which guards their casts to EffectController.
        if (!(playManager instanceof EffectController)) {
            KwLogManager.error(TAG, "current PlayManager not support set effect: " + playManager);
            return true;
        }
        return false;
    }

    private boolean checkNotSupportPrefetch(IContentPlayManager playManager) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1637] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playManager, this, 13103);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Returns true when the manager is not a ContentPrefetcher. prefetch and cancelPrefetch
        // then return without posting anything.
        if (!(playManager instanceof ContentPrefetcher)) {
            KwLogManager.error(TAG, "prefetch current PlayManager not support prefetch: " + playManager);
            return true;
        }
        return false;
    }

    public void setEqualizer(final int type, final EqualizerItem eqItem) throws RemoteException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1625] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, eqItem}, this, 13008);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Resolves the manager directly by type with no getType folding, then follows the same
        // effect-support check and posting path as the other effect setters.
        final IContentPlayManager playerManager = getPlayManager(type);
        if (playerManager == null) {
            KwLogManager.infoPlain(TAG, "setEqulizer unsupported playManager: " + type);
            return;
        }
        KwLogManager.infoPlain(TAG, "setEqulizer: " + type);
        if (checkNotSupportEffect(playerManager)) return;
        runInHandle(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1605] >> 4) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12845);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(TAG, "setEqulizer" + " run in handle");
                EffectController effectController = (EffectController) playerManager;
                // The equalizer item is passed by reference to the controller when the runnable
                // runs on the handler thread.
                effectController.setEqualizerItem(eqItem);
            }
        });
    }
}
