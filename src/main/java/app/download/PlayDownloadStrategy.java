/*
 * Finishes playback-type downloads, which the factory uses for PLAY, TYPE_2496 and TYPE_51VOICE.
 * Temp and target paths come from DownloadTaskHandler. onSuccess turns the temp file at
 * task.filePath into the file at task.savePath. It encrypts the file when shouldRetry(task) is
 * true, or otherwise uses one of three move or copy helpers chosen by the temp file's type. On
 * success it saves bitrate info and adds the file to the media store through inherited helpers.
 */
package app.download;

import android.text.TextUtils;

import cn.zenrevik.base.log.LogManager;
import cn.zenrevik.unkeep.base.bean.LongPair;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;
import cn.zenrevik.unkeep.service.downloader.FinalDownloadTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayDownloadStrategy extends DownloadTaskHandler {

    private static final String TAG = "PlayMusicStrategy";

    @Override
    public String getTempPath(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1783] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14265);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return super.getTempPath(task);
    }

    @Override
    public String getTargetPath(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1783] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14266);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return super.getTargetPath(task);
    }

    @Override
    public boolean onSuccess(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1783] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14272);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        String tempPath = task.filePath;
        String targetPath = task.savePath;
        // Every branch below needs both paths, so if either is missing the task fails before any
        // file is touched.
        if (TextUtils.isEmpty(tempPath) || TextUtils.isEmpty(targetPath)) {
            LogManager.error(TAG, "playProcess -> onSuccess - > path null");
            return false;
        }

        boolean result;
        if (this.shouldRetry(task)) {
            LogManager.infoPlain(TAG, "playProcess -> onSuccess - >" + "needEncryptKwm");
            // The key is the bitrate followed by the format, lowercased: bitrate 320 with format
            // "MP3" gives "320mp3".
            String songKey = (task.bitrate + task.format).toLowerCase();
            LongPair pair = new LongPair();
            // Falls back to a newly constructed LongPair when the task has no writer or the writer
            // holds no pair.
            if (task.fileWriter != null && task.fileWriter.getPair() != null) {
                pair = task.fileWriter.getPair();
            }
            result = DownloadCacheManager.encryptMusicFile(tempPath, targetPath, pair, songKey, task.music, task.bitrate);
            // The temp file is deleted whether or not encryption succeeded.
            DownloadCacheManager.deleteCacheFile(tempPath);
        } else {
            // isDatFile is checked before isSongFile, so a path matching both takes the
            // case-insensitive helper.
            if (DownloadCacheManager.isDatFile(task.filePath)) {
                LogManager.infoPlain(TAG, "playProcess -> onSuccess - > " + "moveTempFile2SavePathByCopy");
                result = DownloadCacheManager.isSameFileIgnoreCase(task.filePath, task.savePath);
            } else if (DownloadCacheManager.isSongFile(task.filePath)) {
                LogManager.infoPlain(TAG, "playProcess -> onSuccess - > " + "moveTempFile2SavePath");
                result = DownloadCacheManager.isSameFile(task.filePath, task.savePath);
            } else {
                LogManager.infoPlain(TAG, "playProcess -> onSuccess - > " + "copyTempFile2SavePath");
                result = DownloadCacheManager.moveMusicFile(task.filePath, task.savePath);
            }

            // Media info is written to the saved file only in this branch, not after encryption.
            if (result) {
                LogManager.infoPlain(TAG, "playProcess -> onSuccess - > " + "copyTempFile2SavePath savepath:" + task.savePath);
                DownloadCacheManager.setMediaInfo(task.savePath, task.music);
            }
        }

        // Runs after either branch, so the bitrate info and media-store entry are recorded only
        // once the final file is in place.
        if (result) {
            this.saveDownloadBitrateInfo(task);
            this.saveToMediaStore(task);
        }

        return result;
    }

}
