package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.log.ServiceLevelTracker;

import decoder.StringDecoder;
import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import app.module.ModuleRegistry;
import observer.LyricListener;
import app.slots.Slots;
import cn.zenrevik.mod.playcontrol.PlayControl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class LyricsEvents {
    public static void notifyStatus(final Music music, final LyricsDefine.DownloadStatus status) {
        if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[724] >> 4) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{music, status}, null, 5797).isSupported) {
            notifyDownloadStatus(music, status, null);
        }
    }

    public static void notifyDownloadStatus(final Music music, final LyricsDefine.DownloadStatus status, final String errmsg) {
        if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[725] >> 0) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{music, status, errmsg}, null, 5801).isSupported) {
            MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
                @Override
                public void execute() {
                    if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[722] >> 0) & 1) <= 0) || !SwordProxy.proxyOneArg(null, this, 5777).isSupported) {
                        final PlayControl play_queue = ModuleProvider.getPlayQueue();
                        if (play_queue != null && music != null && music.equals(play_queue.getCurrentMusic())) {
                            ModuleRegistry.getLyricManager().formatStatus(status, errmsg);
                            MessageDispatcher.getInstance().addDefaultListener(Slots.LYRIC, new MessageDispatcher.TypedListener<LyricListener>() {
                                @Override
                                public void onMessage() {
                                    if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[721] >> 7) & 1) <= 0) || !SwordProxy.proxyOneArg(null, this, 5776).isSupported) {
                                        observer.onLyricStatusChanged(status, errmsg);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    public static void notifyLyricsLoaded(final Music music, final LyricsDefine.DownloadStatus status, final LyricsContent content, final LyricsContent withOffset, final boolean flag) {
        if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[724] >> 0) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{music, status, content, withOffset, new Boolean(flag)}, null, 5793).isSupported) {
            MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
                @Override
                public void execute() {
                    if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[720] >> 5) & 1) <= 0) || !SwordProxy.proxyOneArg(null, this, 5766).isSupported) {
                        ModuleRegistry.getLyricManager().onDownloadFinished(status, content, withOffset, flag);
                    }
                }
            });
            MessageDispatcher.getInstance().addDefaultListener(Slots.LYRIC, new MessageDispatcher.TypedListener<LyricListener>() {
                @Override
                public void onMessage() {
                    if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[721] >> 1) & 1) <= 0) || !SwordProxy.proxyOneArg(null, this, 5770).isSupported) {
                        observer.onLyricsDownload(status, content, withOffset, flag);
                    }
                }
            });
        }
    }

    public static void notifyStatusOnly(final Music music, final LyricsDefine.DownloadStatus status, final boolean flag) {
        if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[723] >> 4) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{music, status, new Boolean(flag)}, null, 5789).isSupported) {
            notifyLyricsLoaded(music, status, null, null, flag);
        }
    }

    static {
        StringDecoder.decode("", "");
    }

    public static void logResult(long j, HttpResult httpResult, Music music) {
        if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[726] >> 4) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{new Long(j), httpResult, music}, null, 5813).isSupported) {
            if (httpResult == null) {
                LogGuard.filterLogEvent(LogDef.LogType.LYRIC.name(), null, 6);
            } else {
                LogGuard.filterMusicLog(LogDef.LogType.LYRIC.name(), httpResult, music);
            }
            ServiceLevelTracker.getInstance().endEvent(LogDef.LogType.LYRIC.name(), j);
        }
    }

    public static long getThreadId() {
        if ((SwordSwitches.switches1 != null) && (((SwordSwitches.switches1[725] >> 7) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 5808);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        long id = Thread.currentThread().getId();
        ServiceLevelTracker.getInstance().startEvent(LogDef.LogType.LYRIC.name(), null, ServiceLevelTracker.longTimeoutMs, id);
        return id;
    }

    public static void recordElapsed(long remove) {
        if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[727] >> 1) & 1) <= 0) || !SwordProxy.proxyOneArg(Long.valueOf(remove), null, 5818).isSupported) {
            ServiceLevelTracker.getInstance().removeEvent(LogDef.LogType.LYRIC.name(), remove);
        }
    }
}
