/*
 * Keeps a table of already-downloaded play items in step with in-memory maps, going through the
 * app's content provider. list loads every row into two maps, one keyed by item key and one by
 * file path, and on its first call registers a shared observer. insert, update and the delete
 * methods write rows and, in the cases each one checks, call notifyChange. The main process
 * listens on one URI and notifies the other, while other processes do the reverse, so each side
 * hears the other's writes. Every public method first checks a switch bit, and when the proxy
 * reports the call as supported it returns the proxy's result instead.
 */
package download.whenplay.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.db.KuwoContentProvider;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadContentObserver;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadedItem;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

/**
 * All members are static, so the observer and both URIs are shared by every caller in one process.
 */
public class DBUtils {
    private static final String TAG = "a";

    /**
     * Created and registered lazily by list; once it is non-null, later list calls skip
     * registration and reuse it.
     */
    private static DownloadContentObserver observer;
    /**注册数据库监听uri，不同进程使用不用的provider，需要区分*/
    private static Uri localUri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "download_when_play_list");
    /**
     * Whichever URI a process listens on, notifyChange in that same process signals the other one,
     * so a write is reported to the opposite process and not back to the writer.
     */
    private static Uri remoteUri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "download_when_play_list_remote");

    /**
     * @param arrayList 已经下载过的条目，key是条目的key
     * @param items 保存索引记录，key是path, 对应条目的key
     */
    public static void list(Map<String, DownloadedItem> arrayList, Map<String, String> items){
        // When this switch bit is set and the proxy reports the call as supported, list returns at
        // once and leaves both maps untouched.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1652] >> 6) & 0x01) > 0) {
            SwordProxyResult proxyFuncArgs = SwordProxy.proxyMoreArgs(new Object[]{arrayList, items}, null, 13223);
            if (proxyFuncArgs.isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(TAG, "DBUtils.list");

        Cursor cursor = null;
        try {
            if (observer == null) {
                observer = new DownloadContentObserver(App.getMainHandler());
                if (App.getInstance().isMainProcess()) {
                    KwLogManager.infoPlain(TAG, " registerContentObserver " + remoteUri);
                    App.getContext().getContentResolver().registerContentObserver(remoteUri, true, observer);
                } else {
                    KwLogManager.infoPlain(TAG, " registerContentObserver " + localUri);
                    App.getContext().getContentResolver().registerContentObserver(localUri, true, observer);
                }
            }

            // Both maps are cleared before the query, so a failed query or a null cursor (its
            // NullPointerException is caught below) leaves them empty rather than holding stale
            // entries.
            arrayList.clear();
            items.clear();
            // Reads every row from localUri with no selection or ordering, whichever process is
            // running.
            cursor = App.getContext().getContentResolver().query(localUri, null, null, null, null);

            while (cursor.moveToNext()) {
                long time = cursor.getLong(cursor.getColumnIndex("createtime"));
                long lastUseTime = cursor.getLong(cursor.getColumnIndex("lastusetime"));
                long size = cursor.getLong(cursor.getColumnIndex("size"));
                String path = cursor.getString(cursor.getColumnIndex("filepath"));
                long rid = cursor.getLong(cursor.getColumnIndex("rid"));
                int index = cursor.getInt(cursor.getColumnIndex("cachetype"));
                // The trystarttime and tryendtime columns carry format and bitrate. insert writes
                // them the same way, so the two mappings must be changed together.
                int format = cursor.getInt(cursor.getColumnIndex("trystarttime"));
                int bitrate = cursor.getInt(cursor.getColumnIndex("tryendtime"));

                DownloadedItem file = new DownloadedItem();
                file.setSize(size);
                file.setTime(time);
                file.setLastUseTime(lastUseTime);
                file.setFilePath(path);
                file.setRid(rid);
                file.setFormat(format);
                file.setBitrate(bitrate);
                file.setIndex(index);
                // If two rows share a key, the later row replaces the earlier one in arrayList,
                // while items keeps both paths pointing at that key.
                arrayList.put(file.getKey(), file);
                items.put(path, file.getKey());
            }

        } catch(Exception e){
            KwLogManager.errorWithCause(TAG, "list ", e);
        } finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        KwLogManager.infoPlain(TAG, "DBUtils.list end");
    }

    public static long delete(DownloadedItem downloadItem){
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1654] >> 3) & 0x01) > 0) {
            SwordProxyResult proxyFuncArgs = SwordProxy.proxyOneArg(downloadItem, null, 13236);
            if (proxyFuncArgs.isSupported) {
                return (long) proxyFuncArgs.result;
            }
        }
        KwLogManager.infoPlain(TAG, "DBUtils.delete");
        long ret = 0;
        try {
            // Rows are matched by exact file path. The return value is the provider's count of
            // deleted rows, or 0 when the call throws.
            String[] selectionArgs = new String[]{downloadItem.getFilePath()};
            Uri uri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "download_when_play_list");
            ret = App.getContext().getContentResolver().delete(uri, "filepath=?", selectionArgs);
            if (ret > 0) {
                // Listeners are told only when a row was actually removed and its path ends with
                // "song"; other paths are deleted without notification.
                if (!TextUtils.isEmpty(downloadItem.getFilePath()) && downloadItem.getFilePath().endsWith("song")) {
                    notifyChange();
                }
            }
        } catch (Exception e){
            KwLogManager.errorWithCause(TAG, "delete :", e);
        }
        KwLogManager.infoPlain(TAG, "DBUtils.delete end: " + ret);

        return ret;
    }

    public static long update(DownloadedItem oldItem, DownloadedItem newItem){
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1655] >> 3) & 0x01) > 0) {
            SwordProxyResult proxyFuncArgs = SwordProxy.proxyMoreArgs(new Object[]{oldItem, newItem}, null, 13244);
            if (proxyFuncArgs.isSupported) {
                return (long) proxyFuncArgs.result;
            }
        }

        KwLogManager.infoPlain(TAG, "DBUtils.update");
        // Starts at 1, so when no column needs changing the method reports success without calling
        // the provider.
        long count = 1;
        String whereClause = "rid =? and cachetype =?";
        // Rows are selected by the new item's rid and cachetype, not by the old item's path.
        String[] whereArgs = new String[]{newItem.getRid() + "", newItem.getIndex() + ""};
        ContentValues values = new ContentValues();
        // A null old item turns the call into an insert, so the result then follows insert's
        // convention of -1 for failure and 0 for success.
        if(oldItem == null){
            return insert(newItem);
        }
        // Use time and size only grow: a smaller or equal new value is ignored. For example, old
        // lastusetime 100 and new 200 queues lastusetime=200, while old size 5000 and new size
        // 4000 leaves size out, giving one column.
        if(oldItem.getLastUseTime() < newItem.getLastUseTime()){
            values.put("lastusetime", newItem.getLastUseTime());
            // oldItem is updated in place as each column is queued, so a caller holding it sees
            // the new values even if the provider write later fails.
            oldItem.setLastUseTime(newItem.getLastUseTime());
        }

        String path = newItem.getFilePath();
        // An empty new path never clears the stored one; only a non-empty path that differs from
        // the old one is written.
        if(!TextUtils.isEmpty(path) && !path.equals(oldItem.getFilePath())){
            values.put("filepath", newItem.getFilePath());
            oldItem.setFilePath(newItem.getFilePath());
        }
        if(oldItem.getSize() < newItem.getSize()){
            values.put("size", newItem.getSize());
            oldItem.setSize(newItem.getSize());
        }

        if(values.size() > 0){
            try {
                Uri uri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "download_when_play_list");

                count = App.getContext().getContentResolver().update(uri, values, whereClause, whereArgs);
                 KwLogManager.infoPlain(TAG, "update rid:" + newItem.getRid() + " column count:" + values.size() + " row: " + count);
                // Notifies only when the path column changed and the new path ends with "song";
                // changes to time or size alone are not broadcast.
                if (values.containsKey("filepath")){
                    if (!TextUtils.isEmpty(path) && path.endsWith("song")) {
                        notifyChange();
                    }
                }
            } catch(Exception e){
                KwLogManager.error(TAG, "update e:" + e);
                // A failed provider update is reported as 0 rows, though oldItem keeps the values
                // already copied into it.
                count = 0;
            }
        }

        KwLogManager.infoPlain(TAG, "update columns count:" + values.size() + " ret: " + count);
        return count;
    }

    public static long insert(DownloadedItem downloadItem){
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1657] >> 0) & 0x01) > 0) {
            SwordProxyResult proxyFuncArgs = SwordProxy.proxyOneArg(downloadItem, null, 13257);
            if (proxyFuncArgs.isSupported) {
                return (long) proxyFuncArgs.result;
            }
        }

        long ret = -1;

        try {
            KwLogManager.infoPlain(TAG, StringUtils.format("DBUtils.insert downloadItem:%s ", downloadItem));

            // A blank path is rejected with -1 before any write, because rows are later looked up
            // and deleted by path.
            if (StringUtils.isNullOrBlank(downloadItem.getFilePath())) {
                return -1;
            }

            ContentValues values = new ContentValues();

            values.put("createtime", downloadItem.getTime());
            values.put("lastusetime", downloadItem.getLastUseTime());
            values.put("size", downloadItem.getSize());
            values.put("filepath", downloadItem.getFilePath());
            values.put("rid", downloadItem.getRid());
            values.put("cachetype", downloadItem.getIndex());

            values.put("trystarttime", downloadItem.getFormat());
            values.put("tryendtime", downloadItem.getBitrate());

            Uri uri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "download_when_play_list");

            Uri insertUri = App.getContext().getContentResolver().insert(uri, values);

            long insertRet;
            // The result is 0 on success, not a row id. A null Uri from the provider means failure
            // (-1), and any Uri means success.
            if(insertUri == null){
                insertRet = -1L;
            } else{
                insertRet = 0L;
            }

            KwLogManager.infoPlain(TAG, "update insertUri:" + insertUri);
            if (insertRet >= 0 && !TextUtils.isEmpty(downloadItem.getFilePath()) && downloadItem.getFilePath().endsWith("song")) {
                notifyChange();
            }
            // 只有全部完成后才更新返回值，中途异常时仍返回-1
            ret = insertRet;

        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, "insert", e);
        }
        KwLogManager.infoPlain(TAG, "DBUtils.insert end");
        return ret;
    }

    // 根据所在进程通知对方监听的uri
    private static void notifyChange() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1653] >> 7) & 0x01) > 0) {
            SwordProxyResult proxyFuncArgs = SwordProxy.proxyOneArg(null, null, 13232);
            if (proxyFuncArgs.isSupported) {
                return;
            }
        }
        // The main process notifies localUri and other processes notify remoteUri, the mirror
        // image of the registration done in list.
        if (App.getInstance().isMainProcess()) {
            KwLogManager.infoPlain(TAG, " notifyChange " + localUri);
            App.getContext().getContentResolver().notifyChange(localUri, null);
        } else {
            KwLogManager.infoPlain(TAG, " notifyChange " + remoteUri);
            App.getContext().getContentResolver().notifyChange(remoteUri, null);
        }
    }

    public static long deleteByRid(long rid) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1657] >> 7) & 0x01) > 0) {
            SwordProxyResult proxyFuncArgs = SwordProxy.proxyOneArg(rid, null, 13264);
            if (proxyFuncArgs.isSupported) {
                return (long) proxyFuncArgs.result;
            }
        }
        KwLogManager.infoPlain(TAG, "DBUtils.deleteByRid");
        long ret = 0;
        try {
            String[] selectionArgs = new String[]{String.valueOf(rid)};
            Uri uri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "download_when_play_list");
            // Removes every row with this rid, whatever its cachetype.
            ret = App.getContext().getContentResolver().delete(uri, "rid=?", selectionArgs);

            // Unlike delete, this notifies after every provider call that does not throw, even
            // when no row matched or the path does not end with "song".
            notifyChange();
            KwLogManager.infoPlain("kwtest","deleteByRid count:" +ret);
        } catch (Exception e) {
            KwLogManager.error(TAG, "deleteByRid e:" + e);
        }
        KwLogManager.infoPlain(TAG, "DBUtils.deleteByRid end");
        return ret;
    }

    public static long deleteByFilepath(String filepath){
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1658] >> 2) & 0x01) > 0) {
            SwordProxyResult proxyFuncArgs = SwordProxy.proxyOneArg(filepath, null, 13267);
            if (proxyFuncArgs.isSupported) {
                return (long) proxyFuncArgs.result;
            }
        }
        KwLogManager.infoPlain(TAG, "DBUtils.deleteByFilepath");
        long ret = 0;
        try {
            String[] selectionArgs = new String[]{filepath};
            Uri uri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "download_when_play_list");
            // Notification follows here as well without checking the count or the path suffix.
            ret = App.getContext().getContentResolver().delete(uri, "filepath=?", selectionArgs);

            notifyChange();
            KwLogManager.infoPlain("kwtest","deleteByFilepath count:" +ret);
        } catch (Exception e){
            KwLogManager.error(TAG, "deleteByFilepath e:" + e);
        }
        KwLogManager.infoPlain(TAG, "DBUtils.deleteByFilepath end");

        return ret;
    }

    public static long queryByRid(long rid) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1660] >> 0) & 0x01) > 0) {
            SwordProxyResult proxyFuncArgs = SwordProxy.proxyOneArg(rid, null, 13281);
            if (proxyFuncArgs.isSupported) {
                return (long) proxyFuncArgs.result;
            }
        }
        KwLogManager.infoPlain(TAG, "DBUtils.queryByRid");
        long count = 0;
        Cursor cursor = null;

        try {
            Uri uri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "download_when_play_list");
            // Scans all rows in Java rather than filtering in the query, and stops at the first
            // match. The result is 1 if a match is found, otherwise 0, and also 0 when the query
            // throws.
            cursor = App.getContext().getContentResolver().query(uri, null, null, null, null);

            while (cursor.moveToNext()) {
                long _rid = cursor.getLong(cursor.getColumnIndex("rid"));
                if(_rid == rid){
                    count = 1;
                    break;
                }
            }
            KwLogManager.infoPlain("kwtest","queryByRid count:" +count);

        } catch(Exception e){
            KwLogManager.error(TAG, "queryByRid e:" + e);
        } finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        KwLogManager.infoPlain(TAG, "DBUtils.queryByRid end");

        return count;
    }

    public static long queryByFilepath(String filepath){
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1659] >> 0) & 0x01) > 0) {
            SwordProxyResult proxyFuncArgs = SwordProxy.proxyOneArg(filepath, null, 13273);
            if (proxyFuncArgs.isSupported) {
                return (long) proxyFuncArgs.result;
            }
        }
        KwLogManager.infoPlain(TAG, "DBUtils.queryByFilepath");

        long count = 0;
        Cursor cursor = null;

        try {
            Uri uri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "download_when_play_list");
            // Like queryByRid, reads every row and filters in Java, returning 1 on the first
            // accepted match and 0 otherwise or on an exception.
            cursor = App.getContext().getContentResolver().query(uri, null, null, null, null);

            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("filepath"));
                // A row counts only if the given path also exists on disk, so a stored path whose
                // file is gone gives 0. pathExists is re-evaluated with the same argument on each
                // row until a match.
                if(FileUtils.pathExists(filepath) && filepath.equals(path)){
                    count = 1;
                    break;
                }
            }
            KwLogManager.infoPlain("kwtest","queryByFilepath count:" +count);

        } catch (Exception e) {
            KwLogManager.error(TAG, "queryByFilepath e:" + e);
        } finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        KwLogManager.infoPlain(TAG, "DBUtils.queryByFilepath end");


        return count;
    }
}
