/*
 * Builds and caches a list of filesystem paths. The list combines a fixed root, names joined onto
 * the external directory, absolute system directories and further directories from PathUtils.
 * Every entry passes through addPath, which trims one trailing slash. The static list is returned
 * directly and reused once a full build has completed.
 */
package cn.zenrevik.kwmusiccar.util;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.util.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class StoragePathUtils {
    /**
     * Callers receive this same list instance, so any change they make alters the cache.
     */
    private static List<String> storagePaths = new ArrayList<>();
    /**
     * Set only at the end of a full build.
     */
    private static boolean storagePathsComplete = false;

    /**
     * Strips one trailing slash, so "Tencent/" is stored without it. Duplicates are not filtered:
     * "Mstore/TempImage" is added twice.
     */
    private static void addPath(String path) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[654] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(path, null, 5239).isSupported) {
            return;
        }
        if (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        StoragePathUtils.storagePaths.add(path);
    }

    public static List<String> getStoragePaths() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[655] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 5244);
            if (result.isSupported) {
                return (List<String>) result.result;
            }
        }
        // A non-empty cache is returned as is once it has been fully built; a short list built
        // while the external directory was unavailable is rebuilt.
        if (storagePathsComplete && StoragePathUtils.storagePaths != null && StoragePathUtils.storagePaths.size() > 0) {
            return StoragePathUtils.storagePaths;
        }
        // Only "/mnt/shell" is added when the external directory is empty. The list is then not
        // marked complete, so later calls retry.
        StoragePathUtils.storagePaths.clear();
        addPath("/mnt/shell");

        // Names are appended with no separator, so each joined entry relies on this string ending
        // in one.
        String external = PathUtils.getDirectory(0);
        if (TextUtils.isEmpty(external)) {
            return StoragePathUtils.storagePaths;
        }
        addPath(external + "DCIM");
        addPath(external + "LOST.DIR");
        addPath(external + "mediaringtone");
        addPath(external + "91PandaReader"); // 91熊猫看书电子书
        addPath(external + "CamScanner"); // 扫描全能王扫描的图片
        addPath(external + "NengApps");
        addPath(external + "RMS");
        addPath(external + "YYFarm");
        addPath(external + "bugtogo");
        addPath(external + "byread");
        addPath(external + "cardiotrainer");
        addPath(external + "gameloft");
        addPath(external + "goweatherlog");
        addPath(external + "tencehnt");
        addPath(external + "tigermap");
        addPath(external + "viva2");
        addPath(external + "droidhen");
        addPath(external + "iReader");
        addPath(external + "openfeint");
        addPath(external + "Tencent/");
        addPath(external + "netease/vopen");
        addPath(external + "Mstore/TempImage");
        addPath(external + "DUOMIcache");
        addPath(external + "Mstore/TempImage");
        addPath(external + "Recorder");
        addPath(external + "Ringtones");
        addPath(external + "MIUI/ringtone");

        addPath(external + "iflytek");

        // Absolute system roots, added regardless of the external directory.
        addPath("/storage_int");
        addPath("/cache");
        addPath("/config");
        addPath("/data");
        addPath("/dev");
        addPath("/etc");
        addPath("/init");
        addPath("/proc");
        addPath("/sys");
        addPath("/system");
        addPath("/tmp");
        addPath("/root");
        addPath("/sbin");

        // Further directories chosen by PathUtils index, normalised by addPath like the rest.
        addPath(PathUtils.getDirectory(7));
        addPath(PathUtils.getDirectory(3));
        addPath(PathUtils.getDirectory(16));
        addPath(PathUtils.getDirectory(4));
        addPath(PathUtils.getDirectory(6));
        addPath(PathUtils.getDirectory(8));
        addPath(PathUtils.getDirectory(14));
        addPath(PathUtils.getDirectory(11));
        addPath(PathUtils.getDirectory(13));
        addPath(PathUtils.getDirectory(5));

        // Set only after every add, so an early return above leaves the next call to rebuild.
        storagePathsComplete = true;
        return StoragePathUtils.storagePaths;

    }
}
