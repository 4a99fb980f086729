/*
 * Deletes songs from the local-all list and from both download lists through the list manager,
 * then can remove their files from disk. The one-argument deleteMusics removes files by default.
 * Each method first checks a bit in SwordSwitches.switches1; when that bit is set and SwordProxy
 * reports the call supported, the proxy result replaces the method body.
 */
package musiclist;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.config.ConfigManager2;

import app.module.ModuleProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class LocalMusicDeleter implements MusicDeleter {
    /**
     * Looks up the local-all list by its ListType name. A null result makes deleteMusics return
     * false before anything is deleted.
     */
    private MusicList getLocalAllList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1433] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 11470);
            if (proxyResult.isSupported) {
                return (MusicList) proxyResult.result;
            }
        }
        return ModuleProvider.getListManager().getList(ListType.LIST_LOCAL_ALL.getName());
    }

    private void logDeletion(Music targetMusic) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1434] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(targetMusic, this, 11473);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Logging needs three things: the isIndividualLogShow config flag (default true) is on,
        // the song is non-null, and its rid is positive. A song with rid 0 is never logged.
        if (ConfigManager2.getBoolean("appconfig", "isIndividualLogShow", true) && targetMusic != null && targetMusic.rid > 0) {
            LogGuard.filterLogEvent(LogDef.LogType.RD_DELETE_DOWNLOAD.name(), "RID:" + targetMusic.rid + "|NA:" + targetMusic.name + "|AR:" + targetMusic.artist + "|AL:" + targetMusic.album, 0);
        }
    }

    @Override
    public boolean deleteMusics(List<Music> musics, boolean removeLocalFile) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1432] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{musics, Boolean.valueOf(removeLocalFile)}, this, 11461);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        MusicList local_all = getLocalAllList();
        // A null or empty song list, or a missing local-all list, returns false before any list or
        // file is touched.
        if (local_all == null || musics == null || musics.size() <= 0) {
            return false;
        }
        boolean result = ModuleProvider.getListManager().deleteMusic(local_all.getName(), musics);
        // The two download lists are cleaned with the same songs, but their results are ignored.
        // Only the local-all deletion decides the return value.
        ModuleProvider.getListManager().deleteMusic(ListType.LIST_DOWNLOAD_FINISHED.getName(), musics);
        ModuleProvider.getListManager().deleteMusic(ListType.LIST_DOWNLOAD_UNFINISHED.getName(), musics);
        // With removeLocalFile false, only list entries are removed and every file stays on disk.
        if (!removeLocalFile) {
            return result;
        }
        // Every song's file path is deleted. Only paths that FileUtils.isDownloadPath accepts are
        // then logged, so deleting a file stored elsewhere leaves no log entry.
        for (Music music : musics) {
            FileUtils.deletePath(music.filePath);
            if (FileUtils.isDownloadPath(music.filePath)) {
                logDeletion(music);
            }
        }
        return result;
    }

    @Override
    public boolean deleteMusics(List<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1432] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(musics, this, 11459);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The one-argument form always asks for local files to be removed too.
        return deleteMusics(musics, true);
    }
}
