/*
 * Front end for download work that hands requests to DownloadManager and to file and cache
 * helpers. download routes DOWNMV and VIDEO requests to the MV group's manager and every other
 * type to the MUSIC group, returning addTask's int. downloadMusic and downloadMusicList queue
 * their work on the handler of the ThreadMessageHandler given at construction, so they return
 * before any download starts. The check and delete methods run synchronously on the caller's
 * thread. Most methods first test a SwordSwitches bit and, when SwordProxy reports isSupported,
 * return its result instead.
 */
package cn.zenrevik.service;

import android.os.Handler;
import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.base2.ThreadMessageHandler;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.service.remote.downloader.AIDLDownloadDelegate;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;
import cn.zenrevik.unkeep.service.downloader.DownloadManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public final class DownloadProxy {

    public enum DownGroup {
        MUSIC,
        GAME,
        APP,
        MV,
    }

    public enum DownType {
        MIN,
        PREFETCH,
        SONG,
        DOWNMV,
        VIDEO,
        FILE,
        PLAY,
        RADIO,
        TYPE_2496,
        TYPE_51VOICE,
        MAX,
        TRY;

        /**
         * Only eight ordinals are mapped. Every other value, including MIN, VIDEO, TYPE_51VOICE,
         * MAX or an out-of-range number, yields null. For example, 4 (VIDEO) returns null, so
         * callers must handle null.
         */
        public static DownType fromOrdinal(int i) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1545] >> 2 & 1) > 0) {
                // The proxy's result is used only when isSupported is set; otherwise the ordinal
                // checks below run.
                SwordProxyResult result = SwordProxy.proxyOneArg(i, null, 12363);
                if (result.isSupported) return (DownType) result.result;
            }
            if (i == PREFETCH.ordinal()) {
                return PREFETCH;
            }
            if (i == SONG.ordinal()) {
                return SONG;
            }
            if (i == DOWNMV.ordinal()) {
                return DOWNMV;
            }
            if (i == FILE.ordinal()) {
                return FILE;
            }
            if (i == PLAY.ordinal()) {
                return PLAY;
            }
            if (i == RADIO.ordinal()) {
                return RADIO;
            }
            if (i == TYPE_2496.ordinal()) {
                return TYPE_2496;
            }
            if (i == TRY.ordinal()) {
                return TRY;
            }
            return null;
        }
    }

    public enum Quality {
        Q_AUTO,
        Q_LOW,
        Q_HIGH,
        Q_PERFECT,
        Q_LOSSLESS,
        Q_HIRES,
        Q_AR501,
        Q_DB,
        Q_ZPGA501,
        Q_ZPLY,
        Q_MV_LOW,
        Q_MV_HIGH,
        Q_MV_HD,
        Q_MV_SD,
        Q_MV_BD,
        ;

        /**
         * The bounds are inclusive: 96 gives Q_LOW, 128 gives Q_HIGH, 320 gives Q_PERFECT, 4000
         * gives Q_LOSSLESS and 4001 gives Q_HIRES. Zero or negative values give Q_LOW. Q_AUTO and
         * the MV qualities are never returned.
         */
        public static Quality fromBitrate(int bitrate) {
            if (bitrate <= 96) {
                return Q_LOW;
            } else if (bitrate <= 128) {
                return Q_HIGH;
            } else if (bitrate <= 999) {
                return Q_PERFECT;
            } else if (bitrate <= 4000) {
                return Q_LOSSLESS;
            } else {
                return Q_HIRES;
            }
        }
    }


    /**
     * Supplies the handler on which downloadMusic and downloadMusicList queue their work.
     */
    private ThreadMessageHandler serviceHost;

    public DownloadProxy(ThreadMessageHandler serviceHost) {
        this.serviceHost = serviceHost;
    }

    public int download(final Music music, DownType type, MusicQuality quality, AIDLDownloadDelegate delegate, Handler failedNotify) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1546] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, type, quality, delegate, failedNotify}, this, 12373);
            if (result.isSupported) return (Integer) result.result;
        }
        // A null type fails both comparisons, so it goes to the MUSIC group.
        if (type == DownType.DOWNMV || type == DownType.VIDEO) {
            return DownloadManager.getInstance(DownGroup.MV).addTask(music, type, quality, delegate, failedNotify);
        } else {
            return DownloadManager.getInstance(DownGroup.MUSIC).addTask(music, type, quality, delegate, failedNotify);
        }
    }

    public void downloadMusic(final Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1550] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 12403).isSupported) {
            return;
        }
        // The download starts later on the service host's handler, not on the caller's thread.
        MessageDispatcher.getInstance().addHandlerDefaultListener(serviceHost.getHandler(), new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1543] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12347).isSupported)
                    return;
                DownloadManager.downloadSingle(music);
            }
        });
    }

    public void downloadMusicList(final List<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1549] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(musics, this, 12397).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().addHandlerDefaultListener(serviceHost.getHandler(), new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1542] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12344).isSupported)
                    return;
                // The list is read when the task runs, not when it is queued, so changes the
                // caller makes in between are seen.
                for (Music music : musics) {
                    DownloadManager.downloadFromList(music);
                }
            }
        });
    }

    public void cancelTask(int id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1547] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(id, this, 12383).isSupported) {
            return;
        }
        // Unlike the two queued methods, the cancel happens at once on the caller's thread.
        DownloadManager.cancelTask(id);
    }

    public boolean canDownload(Music music, MusicQuality mq) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1550] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, mq}, this, 12406);
            if (result.isSupported) return (Boolean) result.result;
        }
        return DownloadManager.canDownload(music, mq);
    }

    /**
     * Whether the song's local file is there; for a quality other than AUTO, the file's quality
     * (downQuality) must be at least that one.
     */
    public boolean syncCheckHasLocalFile(Music music, MusicQuality quality) {
        // A missing song, an empty path or a path that is not on disk all count as no local file.
        if (music == null || TextUtils.isEmpty(music.filePath) || !FileUtils.pathExists(music.filePath)) {
            return false;
        }
        // This compares MusicQuality declaration order: the file passes when its downQuality is
        // declared at or after the requested quality. A null quality or AUTO accepts any file.
        if (quality != null && quality != MusicQuality.AUTO
                && (music.downQuality == null || music.downQuality.ordinal() < quality.ordinal())) {
            return false;
        }
        // fileSize is refreshed only when the check passes, so this query also changes the Music.
        music.fileSize = FileUtils.getFileLength(music.filePath);
        return true;
    }

    /**
     * Deletes the song's unfinished download (the partial file and its progress record), so a new
     * download of it starts from the beginning.
     */
    public void deleteDownloadCache(Music music) {
        // Without a positive rid no cache path can be built, so nothing is deleted.
        if (music == null || music.rid <= 0) {
            return;
        }
        // Every quality is tried because a partial SONG download may be cached under any of them.
        // Both the cache record and the file are removed.
        for (MusicQuality quality : MusicQuality.values()) {
            String path = DownloadCacheManager.getDownloadFilePath(DownType.SONG, quality, music.rid);
            if (!TextUtils.isEmpty(path)) {
                DownloadCacheManager.deleteCacheFile(path);
                FileUtils.deletePath(path);
            }
        }
    }

    /**
     * Deletes the downloaded files of the songs and forgets their recorded bitrates.
     */
    public void deleteMusics(List<Music> musics) {
        if (musics == null) {
            return;
        }
        for (Music music : musics) {
            if (music == null) {
                continue;
            }
            // The file and the recorded bitrate are cleared independently, so a song with no path
            // still loses its bitrate when rid is positive.
            if (!TextUtils.isEmpty(music.filePath)) {
                FileUtils.deletePath(music.filePath);
            }
            if (music.rid > 0) {
                DownloadCacheManager.removeDownloadBitrate(music.rid);
            }
        }
    }
}
