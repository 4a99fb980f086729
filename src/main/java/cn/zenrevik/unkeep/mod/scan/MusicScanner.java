/*
 * Keeps the rules for a local music scan in a public ScanConfig and checks scanned songs against
 * its minimum duration. reload is the entry point: it clears all filter lists, optionally calls
 * onPrepare, sets the force-rescan and fast-scan flags, then refills the ignored-names list from
 * the default and provider extension lists. Entries added with addExcludedFile or addExcludedDir
 * survive only if added after reload, because reload clears them. Each public method can be
 * replaced by SwordProxy when its switch bit is set.
 */
package cn.zenrevik.unkeep.mod.scan;

import app.scan.ScanConfig;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.FileExtensionProvider;
import formats.DefaultExtensions;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MusicScanner {
    /**
     * Changed in place by every method below; reload and clearFilters empty its lists, so entries
     * added earlier are lost.
     */
    public ScanConfig filter = new ScanConfig();

    /**
     * Fills ignoredNames with every known extension written with a leading dot, merging the
     * default list, "ogg" and the provider list.
     */
    private void loadExtensions() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1708] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13668).isSupported) {
            return;
        }
        ArrayList<String> extArray = DefaultExtensions.getDefaultExtensions();
        // "ogg" is always added to the list returned by getDefaultExtensions before any merge.
        extArray.add("ogg");

        List<String> list = FileExtensionProvider.getExtensions();
        if (list != null && !list.isEmpty()) {
            // merge both lists without duplicates
            Set<String> tempList = new HashSet<>();
            for (String ext : list) {
                tempList.add(ext);
            }
            for (String ext : extArray) {
                tempList.add(ext);
            }
            extArray.clear();
            for (String ext : tempList) {
                extArray.add(ext);
            }
        }

        // An extension without a leading dot gets one, so "ogg" becomes ".ogg", while ".ogg" is
        // stored unchanged.
        for (String ext : extArray) {
            if (!ext.startsWith(".")) {
                filter.getIgnoredNames().add("." + ext);
            } else {
                filter.getIgnoredNames().add(ext);
            }
        }
    }

    /**
     * 添加不关心的文件
     *
     * @param file file name
     */
    public void addExcludedFile(String file) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1709] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(file, this, 13678).isSupported) {
            return;
        }
        // File names go into the same exclude list as directories, with no trailing-slash
        // trimming.
        filter.getExcludeDirs().add(file);
    }

    /**
     * 添加不关心的目录
     */
    public void addExcludedDir(String file) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1709] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(file, this, 13675).isSupported) {
            return;
        }
        // Only one trailing slash is removed, so "/music/" is stored as "/music", while "/music//"
        // becomes "/music/".
        if (file.endsWith("/")) {
            file = file.substring(0, file.length() - 1);
        }
        filter.getExcludeDirs().add(file);
    }

    /**
     * 判断指定歌曲是否满足规则
     *
     * @param song the song to check.
     * @return `true` - 满足，`false` - 不满足
     */
    public boolean shouldSkip(Music song) {
        // Returns false for a null song, and false under force rescan when the duration is
        // positive and below getMinDuration. Every other case returns true, so a duration of 0 or
        // less never yields false.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1709] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(song, this, 13673);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (song == null) {
            return false;
        }
        if (this.filter.isForceRescan()) {
            if (song.duration > 0 && song.duration < this.filter.getMinDuration()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called by reload only when its second argument is true; it is empty here, so nothing happens
     * unless a subclass overrides it.
     */
    public void onPrepare() {
    }

    /**
     * 清除所有文件、目录过滤
     */
    public void clearFilters() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1708] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13667).isSupported) {
            return;
        }
        // Include dirs are cleared as well, and nothing in this class refills them.
        filter.getIncludeDirs().clear();
        filter.getExcludeDirs().clear();
        filter.getIgnoredNames().clear();
    }

    public void reload(boolean isForce, boolean arg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1708] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{isForce, arg}, this, 13665).isSupported) {
            return;
        }
        // Clearing first lets loadExtensions below start from an empty ignoredNames list rather
        // than adding to the old entries.
        clearFilters();
        if (arg) {
            onPrepare();
        }

        filter.setForceRescan(isForce);
        // fastScan is forced off when isForce is false; when isForce is true, the existing
        // fastScan value is kept.
        if (!isForce) {
            filter.setFastScan(false);
        }
        // Extensions are loaded last, after clearFilters has emptied the exclude list, so excluded
        // files and dirs must be added after reload returns.
        loadExtensions();
    }
}
