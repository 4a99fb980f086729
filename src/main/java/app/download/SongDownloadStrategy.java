/*
 * Finishes SONG downloads and names their files. The target path comes from buildFileName; the
 * temp path comes from DownloadTaskHandler. onSuccess either encrypts the temp file into the
 * target or moves it, then deletes the file of an earlier cache record for the same rid when that
 * file lies elsewhere. It then points task.music at the saved file, updating its extension and
 * size, and stores the bitrate. Each method first offers its call to SwordProxy when its switch
 * bit is set.
 */
package app.download;

import android.text.TextUtils;

import cn.zenrevik.base.log.LogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.base.bean.LongPair;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;
import cn.zenrevik.unkeep.service.downloader.FinalDownloadTask;
import app.module.ModuleProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongDownloadStrategy extends DownloadTaskHandler {

    private static final String TAG = "DownloadMusicStrategy";

    @Override
    public boolean onSuccess(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1780] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14241);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        String tempPath = task.filePath;
        String targetPath = task.savePath;

        boolean result = true;
        LogManager.warn(TAG, "onSuccess: ");
        // With no temp path, or a temp path already equal to the target, no file work is done;
        // only the metadata below is updated and the method returns true.
        if (task.filePath != null && !task.filePath.equals(task.savePath)) {
            // Fetched before any file changes; its path is used below to remove a previous copy.
            DownloadCacheManager.DownloadSongInfo info = DownloadCacheManager.getDownloadSong(task.music.rid, 0);
            if (this.shouldRetry(task)) {
                String songKey = (task.bitrate + task.format).toLowerCase();
                LongPair pair = new LongPair();
                if (task.fileWriter != null && task.fileWriter.getPair() != null) {
                    pair = task.fileWriter.getPair();
                }
                result = DownloadCacheManager.encryptMusicFile(tempPath, targetPath, pair, songKey, task.music, task.bitrate);
                DownloadCacheManager.deleteCacheFile(tempPath);
            } else {
                // Media info is written to the temp file before it is moved, whereas the encrypt
                // branch writes none.
                DownloadCacheManager.setMediaInfo(task.filePath, task.music);
                result = DownloadCacheManager.isSameFile(task.filePath, task.savePath);
            }

            // On failure, task.music and the bitrate record are left as they were.
            if (!result) {
                return false;
            }

            DownloadCacheManager.removeDownloadBitrate(task.music.rid);
            // The earlier file is deleted only when it sits at a different path, so a re-download
            // to the same path is kept.
            if (info != null && !info.path.equals(task.savePath)) {
                FileUtils.deletePath(info.path);
            }
        }

        task.music.filePath = task.savePath;
        task.music.fileFormat = FileUtils.getFileExtension(task.music.filePath);
        task.music.fileSize = FileUtils.getFileLength(task.savePath);
        int bitrate = task.bitrate;
        // If the file branch ran and the bitrate is zero or less, the song is left with no stored
        // bitrate, because the record was cleared above.
        if (bitrate > 0) {
            DownloadCacheManager.saveDownloadBitrate(task.music.rid, bitrate, task.savePath);
        }

        saveToMediaStore(task);

        return true;
    }

    @Override
    public String getTargetPath(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1779] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14237);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.buildFileName(task);
    }

    @Override
    public String getTempPath(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1779] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14235);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return super.getTempPath(task);
    }

    public String buildFileName(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1782] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14258);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder builder;
        // PLAY and PREFETCH files go to the getPathByType(2) directory with a "cache_" prefix.
        // Other types use the download path from settings, or that same directory when the setting
        // is null or empty. The directory is joined to the name with no separator added.
        if (task.type == DownloadProxy.DownType.PLAY || task.type == DownloadProxy.DownType.PREFETCH) {
            builder = new StringBuilder(PathUtils.getPathByType(2));
            builder.append("cache_");
        } else {
            String listDir = ModuleProvider.getSettingManager().getDownloadPath();
            if (listDir != null && !TextUtils.isEmpty(listDir)) {
                builder = new StringBuilder(ModuleProvider.getSettingManager().getDownloadPath());
            } else {
                builder = new StringBuilder(PathUtils.getPathByType(2));
            }
        }

        // Title and artist are each cut to their first 48 characters before sanitizing, so a
        // 60-character title keeps characters 0 to 47.
        if (task.music.name != null && task.music.name.length() > 48) {
            builder.append(FileUtils.sanitizeFileName(task.music.name.substring(0, 48)));
        } else {
            builder.append(FileUtils.sanitizeFileName(task.music.name));
        }

        builder.append('-');

        if (task.music.artist != null && task.music.artist.length() > 48) {
            builder.append(FileUtils.sanitizeFileName(task.music.artist.substring(0, 48)));
        } else {
            builder.append(FileUtils.sanitizeFileName(task.music.artist));
        }

        builder.append('.');
        builder.append(task.format);

        // If sanitizing leaves them unchanged, title "Song", artist "Band" and format "mp3" give
        // "<dir>Song-Band.mp3", or "<dir>Song-Band.mp3.kwm" when shouldRetry(task) is true.
        if (this.shouldRetry(task)) {
            builder.append('.');
            builder.append("kwm");
        }

        return builder.toString();
    }
}
