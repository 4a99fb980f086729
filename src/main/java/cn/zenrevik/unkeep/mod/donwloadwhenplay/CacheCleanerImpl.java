/*
 * Keeps one shared queue of file paths to delete later, reached through INSTANCE. Callers queue
 * paths with addPendingDelete and withdraw them with cancelPendingDelete. deleteUnneeded then
 * deletes each queued path that is not the current or preparing path and does not lie under
 * PathUtils.getDirPath(2). Skipped paths stay queued, so a later call can remove them once
 * setCurrentPath or setPreparingPath point elsewhere.
 */
package cn.zenrevik.unkeep.mod.donwloadwhenplay;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class CacheCleanerImpl implements CacheCleaner {
    private static final String TAG = "g";

    public static final CacheCleaner INSTANCE = new CacheCleanerImpl();

    private CacheCleanerImpl() {
    }


    /**
     * Queued paths in insertion order; addPendingDelete keeps this list free of duplicates.
     */
    private List<String> pendingDeletes = new ArrayList<>();
    private String currentPath;
    private String preparingPath;


    @Override
    public void deleteUnneeded(String filepath) {
        byte[] switches1 = SwordSwitches.switches1;
        // Each guarded method starts like this: when the switch bit is set and the proxy reports
        // the call as supported, the method returns without running its own body.
        if (switches1 != null && (switches1[1650] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(filepath, this, 13202).isSupported) {
            return;
        }
        // The loop runs over a copy because matching entries are removed from pendingDeletes
        // inside it, and removing from a list while iterating it would break the iteration.
        final List<String> temp = new ArrayList<>(pendingDeletes);
        for (String deleteCandidate : temp) {
            if (deleteCandidate == null) {
                continue;
            }
            // Example: with pending [a, b] and current path a, only b is dequeued and deleted; a
            // stays queued for a later call.
            if (!deleteCandidate.equals(currentPath) && !deleteCandidate.equals(preparingPath)
                    && !deleteCandidate.startsWith(PathUtils.getDirPath(2))) {
                pendingDeletes.remove(deleteCandidate);

                KwLogManager.infoPlain(TAG, "deleting: " + deleteCandidate);
                // Besides deleting the file itself, .dat paths also have their song cache cleared
                // through DownloadCacheManager.
                if (deleteCandidate.endsWith(".dat")) {
                    DownloadCacheManager.clearSongCacheAsync(deleteCandidate);
                }
                FileUtils.deletePath(deleteCandidate);
            }
        }

    }

    @Override
    public void addPendingDelete(String filePath) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1649] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(filePath, this, 13199).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "addNeedDeleteCache: " + filePath);
        // Deduplication here means cancelPendingDelete, which removes one occurrence, fully
        // withdraws a path.
        if (!pendingDeletes.contains(filePath)) {
            pendingDeletes.add(filePath);
        }
    }

    @Override
    public void setPreparingPath(String preparingPath) {
        this.preparingPath = preparingPath;
    }

    @Override
    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    @Override
    public void cancelPendingDelete(String filePath) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1649] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(filePath, this, 13196).isSupported) {
            return;
        }
        // Cancelling a path that is not queued does nothing and logs nothing.
        if (pendingDeletes.contains(filePath)) {
            pendingDeletes.remove(filePath);
            KwLogManager.infoPlain(TAG, "removeFromDeleteList: " + filePath);
        }
    }


}
