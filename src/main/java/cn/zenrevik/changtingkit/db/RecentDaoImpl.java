/*
 * Implements RecentDao on the ChangTingDbHelper writable database through DbUtils. Recent records
 * are keyed by book_id. saveRecent tries an update carrying the given recent_type and falls back
 * to an insert, and saveRecents repeats that for each item. The now-playing list is kept as
 * ChapterBean rows in the changting_now_playing table, named directly. The recent tables are named
 * by the DbTable annotation on the bean class. Each method may return a SwordProxy result instead
 * when its SwordSwitches bit is set.
 */
package cn.zenrevik.changtingkit.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.RecentBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collection;
import java.util.List;

/**
 * 表记录的数据层
 */
public class RecentDaoImpl implements RecentDao {

    /**
     * Log tag used by saveRecent when it falls back from an update to an insert.
     */
    private static final String TAG = "j";

    /**
     * Each method calls this on entry, so all of them share the ChangTingDbHelper singleton's
     * database rather than one held in a field.
     */
    private SQLiteDatabase getDatabase() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1311] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10495);
            if (result.isSupported) {
                return (SQLiteDatabase) result.result;
            }
        }
        return ChangTingDbHelper.getInstance().getWritableDatabase();
    }

    @Override
    public boolean replaceNowPlaying(List<ChapterBean> items, boolean needDelete) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1534] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{items, needDelete}, this, 12275);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final SQLiteDatabase database = getDatabase();
        // The table is cleared before the empty-list check, so needDelete with a null or empty
        // list still empties it.
        if (needDelete) {
            DbUtils.delete(database, "changting_now_playing", null, null);
        }
        if (items == null || items.size() <= 0) {
            return false;
        }
        for (ChapterBean item : items) {
            DbUtils.insertIntoTable("changting_now_playing", database, item);
        }
        return false;
    }

    @Override
    public boolean deleteRecents(List<RecentBean> recents) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1531] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(recents, this, 12255);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DbTable t;
        String tableName;
        final SQLiteDatabase database = getDatabase();
        // The table name comes from the first element's runtime class and is reused for all
        // elements, so every element must map to the same table. Each element deletes all rows
        // with its bookId. The result is true for any non-empty list, however many rows were
        // removed.
        if (recents != null && recents.size() > 0) {
            t = recents.get(0).getClass().getAnnotation(DbTable.class);
            tableName = t.name();
            for (RecentBean bean : recents) {
                DbUtils.delete(database, tableName, "book_id =? ", new String[]{String.valueOf(bean.bookId)});
            }
            return true;
        }
        return false;
    }

    @Override
    public BookBean getBookOfRecent(RecentBean recentBean) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1533] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(recentBean, this, 12265);
            if (result.isSupported) {
                return (BookBean) result.result;
            }
        }
        // Only the first matching row is used when more than one shares the book_id.
        List<BookBean> ds = DbUtils.queryWhere(getDatabase(), BookBean.class, "book_id = ?", new String[]{String.valueOf(recentBean.bookId)});
        if (ds != null && ds.size() > 0) {
            return ds.get(0);
        }
        return null;
    }

    @Override
    public boolean saveRecents(List<RecentBean> collects, int recentBeanType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1528] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{collects, recentBeanType}, this, 12225);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The result is true for any non-empty list, without looking at each saveRecent result; a
        // null or empty list gives false.
        if (collects != null && collects.size() > 0) {
            for (RecentBean bean : collects) {
                saveRecent(bean, recentBeanType);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean deleteBookRecent(BookBean book) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1546] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(book, this, 12369);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final SQLiteDatabase db = getDatabase();
        // The table name is read from the DbTable annotation on book's runtime class. Without it,
        // nothing is deleted and the result is false; with it, the result is true even when no row
        // matched.
        DbTable t = book.getClass().getAnnotation(DbTable.class);
        if (t == null) {
            return false;
        }
        DbUtils.delete(db, t.name(), "book_id =? ", new String[]{String.valueOf(book.mBookId)});
        return true;
    }

    @Override
    public List<RecentBean> getRecentsByType(int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1526] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(type, this, 12215);
            if (result.isSupported) {
                return (List<RecentBean>) result.result;
            }
        }
        // The type is bound as a string argument, and unlike getRecentsForDisplay no ordering is
        // applied.
        return DbUtils.queryWhere(getDatabase(), RecentBean.class, "recent_type = ?", new String[]{String.valueOf(type)});
    }

    @Override
    public boolean insertRecents(Collection<RecentBean> recentBeans) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1526] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(recentBeans, this, 12213);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final SQLiteDatabase database = getDatabase();
        if (recentBeans != null && recentBeans.size() > 0) {
            // One ContentValues holding recent_type 1 is built once and passed with every bean.
            // The result is true for any non-empty collection, without checking the insert
            // results.
            ContentValues values = new ContentValues();
            values.put("recent_type", Integer.valueOf(1));
            for (RecentBean recentBean : recentBeans) {
                DbUtils.insertWithValues(database, recentBean, values);

            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveRecent(RecentBean bean, int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1527] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bean, type}, this, 12221);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long count;
        final SQLiteDatabase database = getDatabase();
        String[] selectionArgs = {String.valueOf(bean.bookId)};
        ContentValues values = new ContentValues();
        values.put("recent_type", Integer.valueOf(type));
        // The update runs first, keyed on book_id, with values supplying recent_type. For example,
        // saving book 42 with type 3 changes the existing row for 42. Only when nothing was
        // updated does it insert, and the result is true when either step reports a row.
        count = DbUtils.updateRow(database, bean, values, "book_id = ?", selectionArgs);
        if (count <= 0) {
            KwLogManager.infoPlain(TAG, "recent bean 还不存在，做插入操作");
            count = DbUtils.insertWithValues(database, bean, values);
        }

        return count > 0;
    }

    @Override
    public boolean clearRecents() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1313] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10512);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Deletes every row of RecentBean's annotated table, of all types; an already empty table
        // gives false.
        int count = DbUtils.delete(getDatabase(), RecentBean.class.getAnnotation(DbTable.class).name(), null, null);
        return count > 0;
    }

    @Override
    public List<ChapterBean> getNowPlaying() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1534] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12273);
            if (result.isSupported) {
                return (List<ChapterBean>) result.result;
            }
        }
        // Read back with no selection and no ordering, straight from the table that
        // replaceNowPlaying fills.
        return DbUtils.queryTable(getDatabase(), "changting_now_playing", ChapterBean.class, null, null);
    }

    @Override
    public boolean saveBook(BookBean book) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1536] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(book, this, 12294);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns true without looking at the insert result.
        DbUtils.insert(getDatabase(), book);
        return true;
    }
    @Override
    public List<RecentBean> getRecentsForDisplay() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1527] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12219);
            if (result.isSupported) {
                return (List<RecentBean>) result.result;
            }
        }
        final SQLiteDatabase database = getDatabase();
        // Both type values are bound as strings, and the ordering puts the newest last_access_time
        // first.
        String[] selectionArgs = {String.valueOf(1), String.valueOf(3)};
        return DbUtils.queryTableOrdered(database, RecentBean.class.getAnnotation(DbTable.class).name(), RecentBean.class, "recent_type = ? OR recent_type = ?", selectionArgs, "last_access_time DESC");
    }
}
