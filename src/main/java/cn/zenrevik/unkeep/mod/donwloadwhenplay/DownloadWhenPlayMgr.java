/*
 * Keeps an in-memory mirror of the download-when-play database table and uses it to answer
 * playlist queries and to evict cached files. On first use, getInstance loads the records into two
 * maps, queues untracked cache files for deletion, and drops records whose files are missing.
 * insertItem writes a record to the database and to the maps, withdraws its file from
 * CacheCleanerImpl's delete queue, and may then run eviction. runCacheStrategy asks the
 * CacheStrategy for victims until needsEviction reports false. Every deletion passes through
 * deleteItem, which updates the disk, both maps and the database together.
 */
package cn.zenrevik.unkeep.mod.donwloadwhenplay;

import android.text.TextUtils;

import app.music.PlaylistProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import download.whenplay.db.DBUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadWhenPlayMgr implements DownloadWhenPlayApi, PlaylistProvider {
    /**
     * 歌曲下载播放记录管理类，数据库 表 download_when_play_list
     */
    private static final String TAG = "DownloadWhenPlayMgr";

    private static DownloadWhenPlayMgr instance = null;
    /**
     * The eviction policy; canCacheMore and runCacheStrategy return early or report false when it
     * is null.
     */
    private CacheStrategy strategy = new cn.zenrevik.unkeep.mod.donwloadwhenplay.strategy.CacheEvictStrategy();
    /**
     * Records keyed by DownloadedItem.getKey(), which is "rid_index".
     */
    private Map<String, DownloadedItem> playCacheItems = new HashMap<>();
    /**
     * Reverse index from file path to record key; containsMusic, deleteRecord and
     * deleteUncachedFiles look paths up here.
     */
    private Map<String, String> filePathMap = new HashMap<>();

    /**
     * Synchronized so that only one caller builds the instance and runs the startup cleanup.
     */
    public synchronized static DownloadWhenPlayApi getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1651] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 13216);
            if (result.isSupported) {
                return (DownloadWhenPlayApi) result.result;
            }
        }
        if (instance == null) {

            instance = new DownloadWhenPlayMgr();
            // The maps must be filled before the cleanup below, because deleteUncachedFiles checks
            // file paths against filePathMap and removeMissingRecords walks playCacheItems.
            DBUtils.list(instance.playCacheItems, instance.filePathMap);
            KwLogManager.infoPlain(TAG, "测试缓存策略 playCacheItems size:" + instance.playCacheItems.size());
            instance.deleteUncachedFiles();//删除无效的缓存文件
            instance.removeMissingRecords();//删除无效的数据库记录
        }
        return instance;
    }

    /**
     * Despite its name, returns the strategy's needsEviction answer for the time-ordered items, so
     * true means eviction is still needed.
     */
    private boolean canCacheMore() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1656] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13250);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (strategy != null) {
            List<DownloadedItem> list = getCacheItems();
            return strategy.needsEviction(list);
        }
        return false;
    }

    @Override
    public void runCacheStrategy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1654] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13234).isSupported) {
            return;
        }
        if (strategy == null) {
            KwLogManager.warn(TAG, "strategy is null");
            return;
        }
        // The list is rebuilt after each deletion so that the strategy picks from the records that
        // still exist; a null candidate ends the loop.
        List<DownloadedItem> list = getCacheItems();
        while (canCacheMore()) {
            DownloadedItem item = strategy.selectEvictionCandidate(list);
            if (item != null) {
                deleteItem(item);
                list = getCacheItems();
            } else {
                return;
            }
        }
    }

    @Override
    public void insertItem(DownloadedItem item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1653] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(item, this, 13225).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "测试缓存策略 insert item FilePath:" + item.getFilePath() + " rid:" + item.getRid() + "---" + playCacheItems.size());

        // For a known key, the database row is updated from the stored item and the new one, while
        // the map keeps the object already held.
        if (playCacheItems.containsKey(item.getKey())) {

            long result = DBUtils.update(playCacheItems.get(item.getKey()), item);
            if (result <= 0) {
                KwLogManager.warn(TAG, "update fail:" + item);
            }
        } else {

            // A new record enters both maps only when the insert reports success, so a failed
            // insert leaves memory unchanged.
            long result = DBUtils.insert(item);
            KwLogManager.infoPlain(TAG, "insert item不存在，插入 insert result:" + result);
            // 返回 0 视为插入成功
            if (0 == result) {
                playCacheItems.put(item.getKey(), item);
                filePathMap.put(item.getFilePath(), item.getKey());
                KwLogManager.info(TAG, "insert success: filePathMap Size:" + filePathMap.size());
            } else {
                KwLogManager.infoPlain(TAG, "insert fail:" + item);
            }
        }

        // Once the record is tracked, its file is taken off the cleaner's delete queue so the file
        // is not removed while in use.
        if (playCacheItems.containsKey(item.getKey())) {
            CacheCleanerImpl.INSTANCE.cancelPendingDelete(item.getFilePath());
        }

        // Eviction runs after the insert when the maximum cache size is zero or negative, when the
        // path is empty, or when it ends in .dat.
        if (FileUtils.getMaxCacheSize() <= 0 || TextUtils.isEmpty(item.getFilePath()) || item.getFilePath().endsWith(".dat")) {
            runCacheStrategy();
        }
    }


    @Override
    public boolean containsMusic(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1658] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, this, 13266);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long count = -1;
        // The file path takes precedence; the rid is checked only when the path is empty.
        if (!TextUtils.isEmpty(music.filePath)) {
            String filepath = music.filePath;
            count = DBUtils.queryByFilepath(filepath);
            String key = filePathMap.get(filepath);
            // The database count is folded into 0 or 1; it becomes 1 only when the query finds
            // rows and the path also maps to a live record. Example: a query count of 2 with no
            // filePathMap entry gives 0.
            count = (key == null || count <= 0 || playCacheItems.get(key) == null) ? 0 : 1;
            KwLogManager.infoPlain(TAG, StringUtils.format("checkMusicDownloadAndPlayRecord checkByFilepath filePath:%s count:%s",
                    filepath, count));
        } else if (music.rid != 0) {
            Long rid = music.rid;
            count = DBUtils.queryByRid(rid);
            // playCacheItems is keyed by "rid_index" strings, so items are matched by their rid.
            DownloadedItem downloadedItem = null;
            // A linear scan; the first record whose rid matches is used.
            for (DownloadedItem cached : playCacheItems.values()) {
                if (cached != null && rid.longValue() == cached.getRid()) {
                    downloadedItem = cached;
                    break;
                }
            }
            count = (downloadedItem == null || count <= 0) ? 0 : 1;
            KwLogManager.infoPlain("checkMusicDownloadAndPlayRecord", StringUtils.format("checkByRid rid:%s count:%s",
                    rid, count));
        } else {
            KwLogManager.error("checkMusicDownloadAndPlayRecord", "缺乏必要music参数");
        }

        // A Music with an empty path and a rid of 0 keeps count at -1, so the result is false.
        return count > 0;


    }

    @Override
    public void updateRecords() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1652] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13218).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "update ");
        // Reloads the database rows into the same two map objects the manager already holds.
        DBUtils.list(instance.playCacheItems, instance.filePathMap);
    }

    @Override
    public List<Music> getMusicList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1657] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13262);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<Music> musics = new ArrayList<Music>();
        List<DownloadedItem> updateInfo = getCacheItems();
        if (updateInfo != null && updateInfo.size() > 0) {

            // Each record becomes a Music as the fields stand: format goes into serverVersion and
            // bitrate into listenCount.
            for (int i = 0, size = updateInfo.size(); i < size; i++) {
                Music music = new Music();
                music.filePath = (updateInfo.get(i).getFilePath());
                music.rid = (updateInfo.get(i).getRid());
                music.serverVersion = (updateInfo.get(i).getFormat());
                music.listenCount = (updateInfo.get(i).getBitrate());
                music.fileSize = (updateInfo.get(i).getSize());
                musics.add(music);
            }
        }
        KwLogManager.infoPlain(TAG, " getDownloadAndPlayRecordList list the db record  musics.size():" + musics.size());
        return musics;
    }
    /**********************************************************************/

    /**
     * 删除无效的数据库记录
     */
    public void removeMissingRecords() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1655] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13245).isSupported) {
            return;
        }
        KwLogManager.error("clearUnexistCacheFile", "list the db record  ");
        List<Music> musics = new ArrayList<>() ;
        // getCacheItems returns a fresh list, so the maps can change inside deleteRecord while
        // this loop runs.
        List<DownloadedItem> updateInfo = getCacheItems();
        if (updateInfo != null && updateInfo.size() > 0) {

            for (int i = 0, size = updateInfo.size(); i < size; i++) {
                Music music = new Music();
                music.filePath = (updateInfo.get(i).getFilePath());
                music.rid = (updateInfo.get(i).getRid());
                // Only records whose file is no longer on disk are passed to deleteRecord.
                if (!FileUtils.pathExists(music.filePath)) {
                    deleteRecord(music, updateInfo.get(i));
                }
            }
        }
    }

    /**
     * 刪除記錄及文件
     */
    public void deleteItem(DownloadedItem item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1653] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(item, this, 13229).isSupported) {
            return;
        }
        // The maps and the database row change only when the file deletion succeeds.
        if (item != null && FileUtils.deletePath(item.getFilePath())) {
            KwLogManager.infoPlain(TAG, "delete: " + item.getRid());
            // A .dat file also has its companion cache data removed by DownloadCacheManager.
            if (DownloadCacheManager.isDatFile(item.getFilePath())) {
                DownloadCacheManager.deleteCacheFile(item.getFilePath());
                KwLogManager.infoPlain(TAG, "删除data 文件 info 一块删除");
            }
            playCacheItems.remove(item.getKey());
            filePathMap.remove(item.getFilePath());
            DBUtils.delete(item);
        }
    }


    /**
     * 刪除數據庫記錄
     */
    public boolean deleteRecord(final Music music, DownloadedItem item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1656] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, item}, this, 13255);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long count = -1;
        // By path, the row is deleted by file path and the matching record is found through
        // filePathMap. By rid, the row is deleted by rid and the record is looked up by the given
        // item's key.
        if (!TextUtils.isEmpty(music.filePath)) {
            KwLogManager.error("deleteDownloadAndPlayRecord", "deleteByFilepath");
            String filepath = music.filePath;
            count = DBUtils.deleteByFilepath(filepath);
            String key = filePathMap.get(filepath);
            if (key != null) {
                DownloadedItem downloadedItem = playCacheItems.get(key);
                if (downloadedItem != null) {
                    deleteItem(downloadedItem);
                }
            }
        } else if (music.rid != 0) {
            KwLogManager.error("deleteDownloadAndPlayRecord", "deleteByRid");
            count = DBUtils.deleteByRid(music.rid);
            DownloadedItem downloadedItem = playCacheItems.get(item.getKey());
            if (downloadedItem != null) {
                deleteItem(downloadedItem);
            }
        } else {
            KwLogManager.error("deleteDownloadAndPlayRecord", "缺乏必要music参数");
        }

        // True only when the database reports at least one deleted row.
        return count > 0;


    }

    /**
     * 删除无效的缓存文件
     */
    public void deleteUncachedFiles() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1654] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13237).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "deleteUnCachedFile");
        File dir = new File(PathUtils.getDirPath(7));
        File[] files = dir.listFiles();
        int count = 0, deleteCount = 0;
        // listFiles returns null when the directory does not exist or cannot be read, and then
        // nothing is queued.
        if (files != null && files.length > 0) {
            count = files.length;
            for (File file : files) {
                String fileName = file.getName(), filePath = file.getAbsolutePath();
                //只删除以cache_开头且没有记录的缓存文件，.info 除外
                if (fileName.startsWith("cache_")
                        && !filePathMap.containsKey(filePath)
                        && !fileName.endsWith(".info")) {
                    KwLogManager.infoPlain(TAG, "deleteUnCachedFile: " + filePath);
                    // Files are only queued here; CacheCleanerImpl.deleteUnneeded removes them
                    // later unless they are the current or preparing path.
                    CacheCleanerImpl.INSTANCE.addPendingDelete(filePath);
                    deleteCount++;
                } else if (file.length() == 0 && filePath.endsWith(".song")) {
                    KwLogManager.infoPlain(TAG, " file length is null deleteUnCachedFile: " + filePath);
                    CacheCleanerImpl.INSTANCE.addPendingDelete(filePath);
                    deleteCount++;
                }
            }
        }
        KwLogManager.infoPlain(TAG, "deleteUnCachedFile 总共文件: " + count + " 需要删除的文件: " + deleteCount);
    }

    /**
     * 按时间升序返回缓存项
     */
    public List<DownloadedItem> getCacheItems() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1652] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13220);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // The sort works on a copy, so callers can hold the result while the map changes.
        List<DownloadedItem> items = new ArrayList<>( playCacheItems.values());
        if (items.size() > 1) {
            Collections.sort(items, new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1648] >> 5 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{obj1, obj2}, this, 13190);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    DownloadedItem item1 = (DownloadedItem) obj1, item2 = (DownloadedItem) obj2;
                    // Orders records by ascending time. Collections.sort is stable, so records
                    // with equal times keep their map iteration order. Example: times 5 and 3 sort
                    // as [3, 5].
                    if(item1.getTime() == item2.getTime()) {
                        return 0;
                    }else {
                        return item1.getTime() > item2.getTime() ? 1 : -1;
                    }

                }
            });
        }

        return items;
    }

}
