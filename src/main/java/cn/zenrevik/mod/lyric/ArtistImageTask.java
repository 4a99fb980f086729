/*
 * Fetches an artist picture for one track on a worker thread and reports progress through
 * LyricsEvents. run() announces BEGIN, then routes by musicType: types 1 and 3 download the
 * address already stored on the track, while other types first look for a cached file and
 * otherwise ask a NativeApi-built URL for the image address before downloading it. Downloads are
 * saved under the CacheManager category in cacheCategory, keyed by buildFileName. They are found
 * again by scanning that directory for names carrying the key's hash. cancel() may be called from
 * another thread; the volatile flag is polled between steps and is never cleared.
 */
package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.cache.CacheCategoryNames;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;

import app.module.ModuleProvider;
import cn.zenrevik.mod.playcontrol.PlayControl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class ArtistImageTask implements Runnable {
    private Music music;
    private static final String TAG = "ImageRunner";
    /**
     * Category name used both when saving downloaded bytes and as the subdirectory that
     * findCachedPath scans.
     */
    private static String cacheCategory = "ARTISTPIC_CACHE";

    /**
     * Builds the cache key for a track: artist, underscore, album, unless the fallback below
     * applies, plus a suffix for musicType 1 or 3. For example, artist X, album Y and type 1 give
     * "X_Y-2496", and no tags with rid 42 and type 3 give "42-51". Returns null only for a null
     * track.
     */
    public static String buildFileName(Music music) {
        // When this switch bit is set and SwordProxy reports the call supported, the proxied
        // result replaces the body below; the other non-trivial methods here open with the same
        // guard under their own bit and id.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[715] >> 4) & 1) > 0) {
            SwordProxyResult swproxy = SwordProxy.proxyOneArg(music, null, 5725);
            if (swproxy.isSupported) {
                return (String) swproxy.result;
            }
        }
        if (music == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Unknown or missing artist/album: fall back to the local file name or the rid
        if ((TextUtils.isEmpty(music.artist) && TextUtils.isEmpty(music.album))
                || ("\u672a\u77e5\u6b4c\u624b".equals(music.artist) && "\u672a\u77e5\u4e13\u8f91".equals(music.album))
                || ("\u672a\u77e5\u6b4c\u624b".equals(music.artist) && TextUtils.isEmpty(music.album))
                || (TextUtils.isEmpty(music.artist) && "\u672a\u77e5\u4e13\u8f91".equals(music.album))) {
            // Local-only tracks use the name part of filePath; all others use the numeric rid.
            if (music.isLocalOnly()) {
                String fileName = FileUtils.getFileNameWithoutExtension(music.filePath);
                sb.append(fileName);
            } else {
                sb.append(music.rid);
            }
        } else {
            sb.append(music.artist);
            sb.append("_");
            sb.append(music.album);
        }
        // The suffix keeps keys for types 1 and 3 apart from other types with the same artist and
        // album; other types get no suffix.
        switch (music.musicType) {
            case 1:
                sb.append("-2496");
                break;
            case 3:
                sb.append("-51");
                break;
        }
        KwLogManager.info("toFileName", sb.toString());
        return sb.toString();
    }
    /**
     * Written by cancel() from any thread and read by run() and handleOtherType; volatile so the
     * worker sees the change without locking.
     */
    private volatile boolean cancelled = false;

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    public ArtistImageTask(Music music) {
        this.music = music;
    }

    @Override
    public void run() {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[709] >> 5) & 1) > 0) {
            SwordProxyResult swproxy = SwordProxy.proxyOneArg(null, this, 5678);
            if (swproxy.isSupported) {
                return;
            }
        }

        // A task cancelled before it starts sends no BEGIN, only a log line.
        if (!isCancelled()) {
            LyricsEvents.notifyStatus(music, LyricsDefine.DownloadStatus.BEGIN);
        } else {
            KwLogManager.infoPlain(TAG, "cancelled 0");
        }

        // A null track is reported as FAILED; since cancellation is never undone, a cancelled task
        // also skips the switch below, so a null track is never dereferenced there.
        if (!isCancelled()) {
            if (music == null) {
                LyricsEvents.notifyStatus(music, LyricsDefine.DownloadStatus.FAILED);
                return;
            }
        } else {
            KwLogManager.infoPlain(TAG, "cancelled 1");
        }

        if (!isCancelled()) {
            switch (music.musicType) {
                case 1:
                    handleType1(music);
                    break;
                case 3:
                    handleType3(music);
                    break;
                default:
                    handleOtherType(music);
                    break;
            }
        } else {
            KwLogManager.infoPlain(TAG, "cancelled 2");
        }
    }

    private void handleType1(final Music music) {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[711] >> 0) & 1) > 0) {
            SwordProxyResult swproxy = SwordProxy.proxyOneArg(music, this, 5689);
            if (swproxy.isSupported) {
                return;
            }
        }

        // Type 1 tracks already carry their image address, so no lookup request is made and no
        // cache is checked before downloading.
        handleImageUrl(music, music.imageUrl);
    }

    private void handleType3(final Music music) {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[711] >> 6) & 1) > 0) {
            SwordProxyResult swproxy = SwordProxy.proxyOneArg(music, this, 5695);
            if (swproxy.isSupported) {
                return;
            }
        }

        // Same path as type 1; only the proxy guard differs.
        handleImageUrl(music, music.imageUrl);
    }

    /**
     * A positive rid is enough to identify the track remotely; otherwise album, artist and name
     * must all be non-empty. A null track gives false.
     */
    private boolean hasDownloadKey(final Music music) {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[710] >> 6) & 1) > 0) {
            SwordProxyResult swproxy = SwordProxy.proxyOneArg(music, this, 5687);
            if (swproxy.isSupported) {
                return (Boolean) swproxy.result;
            }
        }

        if (music == null) {
            return false;
        }
        if (music.rid <= 0) {
            if (TextUtils.isEmpty(music.album) || TextUtils.isEmpty(music.artist) || TextUtils.isEmpty(music.name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lists the cache directory for names made of the key's hashCode, an underscore, four digits,
     * at least one more character and ".tmp"; for example, hash 12345 matches "12345_0001a.tmp".
     * The first listed match is returned, or null when none exists.
     */
    private String findCachedPath(final Music music) {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[714] >> 7) & 1) > 0) {
            SwordProxyResult swproxy = SwordProxy.proxyOneArg(music, this, 5720);
            if (swproxy.isSupported) {
                return (String) swproxy.result;
            }
        }

        String path;
        String fileName = buildFileName(music);
        File[] files = null;
        if (fileName != null) {
            String targetFile = PathUtils.getDirectory(3) + cacheCategory;
            String regex = fileName.hashCode() + "_\\d{4}.+\\.tmp";
            files = FileUtils.listFilesMatchingRegex(targetFile, regex, null);
        }
        if (files != null && files.length > 0) {
            path = files[0].getAbsolutePath();
        } else {
            path = null;
        }
        // An expired entry is removed and null returned only while the network is available, so
        // without a connection the stale picture is still used.
        if (FileUtils.pathExists(path)) {
            if (CacheManager.getInstance().isExpired(cacheCategory, fileName) && NetworkStateUtil.isAvailable()) {
                CacheManager.getInstance().remove(cacheCategory, fileName);
                path = null;
            }
        }
        return path;
    }

    private void handleOtherType(final Music music) {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[713] >> 0) & 1) > 0) {
            SwordProxyResult swproxy = SwordProxy.proxyOneArg(music, this, 5705);
            if (swproxy.isSupported) {
                return;
            }
        }

        // Tracks that cannot be looked up end as SUCCESS with a null path, meaning no picture
        // rather than an error.
        if (!hasDownloadKey(music)) {
            KwLogManager.infoPlain(TAG, "music is null or rid < 0");
            LyricsEvents.notifyDownloadStatus(music, LyricsDefine.DownloadStatus.SUCCESS, null);
            return;
        }
        String filePath = findCachedPath(music);

        if (TextUtils.isEmpty(filePath)) {

            // The body of this request is taken as the image address, with "NO_PIC" in any letter
            // case meaning the track has no picture.
            String url = NativeApi.getArtistPicUrl(music.rid, music.name, music.artist, music.album, 700);

            HttpSession session = new HttpSession();
            HttpResult result = session.get(url);
            if (result != null && result.isOk()) {
                String imgUrl = result.getDataString();
                // Cancellation is checked after the slow lookup; a task cancelled here sends no
                // final status at all.
                if (!isCancelled()) {
                    if ("NO_PIC".equalsIgnoreCase(imgUrl)) {
                        KwLogManager.infoPlain(TAG, "NO_PIC");
                        LyricsEvents.notifyDownloadStatus(music, LyricsDefine.DownloadStatus.SUCCESS, null);
                    } else {
                        filePath = downloadImage(imgUrl, music);
                        KwLogManager.infoPlain(TAG, "download filePath: " + filePath);
                        if (FileUtils.pathExists(filePath)) {
                            // If the queue's playing entry equals this track, that entry gets the
                            // resolved address in its imageUrl.
                            PlayControl playQueue = ModuleProvider.getPlayQueue();
                            if (playQueue != null && music.equals(playQueue.getCurrentMusic())) {
                                Music currentMusic = playQueue.getCurrentMusic();
                                if (null != currentMusic) {
                                    currentMusic.imageUrl = imgUrl;
                                }
                            }
                            LyricsEvents.notifyDownloadStatus(music, LyricsDefine.DownloadStatus.SUCCESS, filePath);
                        } else {
                            // A failed download is FAILED, unlike NO_PIC, which is SUCCESS with no
                            // path.
                            LyricsEvents.notifyStatus(music, LyricsDefine.DownloadStatus.FAILED);
                        }
                    }
                } else {
                    KwLogManager.infoPlain(TAG, "cancelled 3-1");
                }
            } else {
                KwLogManager.infoPlain(TAG, "fetch image url fail " + music.name);
                LyricsEvents.notifyStatus(music, LyricsDefine.DownloadStatus.FAILED);
            }
        } else {
            KwLogManager.infoPlain(TAG, "find cache file  " + music.name + "  filepath: " + filePath);
            LyricsEvents.notifyDownloadStatus(music, LyricsDefine.DownloadStatus.SUCCESS, filePath);
        }
    }

    /**
     * Downloads url, stores the bytes under buildFileName with the artist-picture category's
     * lifetime, then recovers the stored file's path through the same directory scan as
     * findCachedPath. Returns null for a null url, an HTTP failure, missing data or a null key,
     * and sends no events itself.
     */
    private String downloadImage(final String url, final Music music) {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[714] >> 2) & 1) > 0) {
            SwordProxyResult swproxy = SwordProxy.proxyMoreArgs(new Object[]{url, music}, this, 5715);
            if (swproxy.isSupported) {
                return (String) swproxy.result;
            }
        }

        String savedPath = null;
        if (url == null) {
            return null;
        }
        HttpSession session = new HttpSession();
        HttpResult result = session.get(url);
        String fileName = buildFileName(music);
        if (result != null && result.isOk()) {
            if (result.data != null && fileName != null) {
                CacheManager.getInstance().saveBytes(cacheCategory, CacheCategoryNames.CATEGORY_ARTISTPIC_TYPE.getTimeUnit(),
                        CacheCategoryNames.CATEGORY_ARTISTPIC_TYPE.getTimeValue(), fileName, result.data);
                savedPath = findCachedPath(music);
            }
        }
        return savedPath;
    }

    private void handleImageUrl(final Music music, String imageUrl) {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[712] >> 2) & 1) > 0) {
            SwordProxyResult swproxy = SwordProxy.proxyMoreArgs(new Object[]{music, imageUrl}, this, 5699);
            if (swproxy.isSupported) {
                return;
            }
        }

        // A missing address, or one not starting with "http" (https still passes), is reported as
        // SUCCESS with no path, not as a failure.
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
            KwLogManager.infoPlain(TAG, StringUtils.format("type %s imageUrl is null", music != null ? music.musicType : ""));
            LyricsEvents.notifyDownloadStatus(music, LyricsDefine.DownloadStatus.SUCCESS, null);
            return;
        }
        String filePath = downloadImage(imageUrl, music);
        if (FileUtils.pathExists(filePath)) {
            KwLogManager.infoPlain(TAG, StringUtils.format("download type %s filePath: %s", music != null ? music.musicType : "", filePath));
            LyricsEvents.notifyDownloadStatus(music, LyricsDefine.DownloadStatus.SUCCESS, filePath);
        } else {
            LyricsEvents.notifyStatus(music, LyricsDefine.DownloadStatus.FAILED);
        }
    }
}
