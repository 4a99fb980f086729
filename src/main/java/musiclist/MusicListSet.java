/*
 * Holds the in-memory set of music lists, keeping an ordered list of list objects beside a set of
 * their names so each name appears once. Lists enter through add, either built from default
 * ListType entries by createDefaultLists or read from the kwhd_list table by loadFromDb, which
 * fills each one from kwhd_music via loadMusics. Lookups by type, name or cloud id scan a copy of
 * the list and return the first match, while removals drop matches from both the list and the name
 * set. Each method first checks a bit in SwordSwitches.switches1; if it is set and SwordProxy
 * reports the call supported, the proxy result replaces the method body.
 */
package musiclist;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.db.DatabaseManager;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.mod.list.MusicListInner;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MusicListSet implements Iterable<MusicListInner> {

    private static String TAG = "ListSet";
    /**
     * List objects in insertion order. Lookups return the first match in this order, and iterator
     * exposes it directly.
     */
    private ArrayList<MusicListInner> lists = new ArrayList<MusicListInner>();
    /**
     * Mirror of list names used for constant-time duplicate checks. add and both remove methods
     * keep it in step with lists.
     */
    private HashSet<String> listNames = new HashSet<String>();

    public MusicListSet() {
    }

    public boolean add(MusicListInner list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1434] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(list, this, 11474);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A null list or an empty name is rejected and logged, so every stored list has a
        // non-empty name.
        if (list == null || TextUtils.isEmpty(list.getName())) {
            KwLegacyLog.log(TAG, "add:check error");
            return false;
        } else if (containsName(list.getName())) {
            KwLegacyLog.log(TAG, "add: 重名");
            return false;
        } else {
            this.lists.add(list);
            this.listNames.add(list.getName());
            return true;
        }
    }

    public void createDefaultLists(boolean createUserDefault) {
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy call sits inside the condition here. Its result is discarded, and the body
        // runs unless the switch bit is set and the proxy reports support.
        if (switches1 == null || ((switches1[1438] >> 0) & 1) <= 0
                || !SwordProxy.proxyOneArg(Boolean.valueOf(createUserDefault), this, 11505).isSupported) {
            ListType[] listTypes;
            // With createUserDefault true, the user default types are used; otherwise the plain
            // default types are used.
            if (createUserDefault) {
                listTypes = ListType.USER_DEFAULT_TYPES;
            } else {
                listTypes = ListType.DEFAULT_TYPES;
            }
            for (ListType type : listTypes) {
                // Only types without a list yet get one, so a repeated call adds nothing new. add
                // can still refuse a new list whose type name is already taken by a list of
                // another type.
                if (getListByType(type) == null) {
                    MusicListInner list = new MusicListInner(type, type.getName());
                    list.setDescription(type.getShowName());
                    add(list);
                }
            }
        }
    }

    public boolean renameList(String oldName, String newName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1433] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{oldName, newName}, this, 11472);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns whether oldName was in the name set, but newName is added either way. Only the
        // name set changes; the list object's own name is left to the caller. As a result,
        // getListByName and getListNames, which read the list objects, keep showing the old name
        // until the caller renames the list object.
        boolean rv = this.listNames.remove(oldName);
        this.listNames.add(newName);
        return rv;
    }

    public MusicListInner getListByType(ListType type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1436] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 11492);
            if (proxyResult.isSupported) {
                return (MusicListInner) proxyResult.result;
            }
        }
        // Scans a snapshot of lists, so adds or removals made while the loop runs don't touch its
        // iterator. The first list of the type, in insertion order, is returned.
        ArrayList<MusicListInner> copyOfLists = new ArrayList<MusicListInner>(this.lists);
        for (MusicListInner list : copyOfLists) {
            if (list.getType() == type) {
                return list;
            }
        }
        return null;
    }

    public MusicListInner getListByName(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1437] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(name, this, 11497);
            if (proxyResult.isSupported) {
                return (MusicListInner) proxyResult.result;
            }
        }
        // A null name is logged and answered with null instead of failing in equals below.
        if (name == null) {
            KwLegacyLog.log(TAG, "getList:name null");
            return null;
        }
        ArrayList<MusicListInner> copyOfLists = new ArrayList<MusicListInner>(this.lists);
        for (MusicListInner list : copyOfLists) {
            // Uses an exact, case-sensitive match against each list object's current name, not
            // against the name set.
            if (list.getName().equals(name)) {
                return list;
            }
        }
        return null;
    }

    public MusicListInner getListById(long id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1436] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Long.valueOf(id), this, 11494);
            if (proxyResult.isSupported) {
                return (MusicListInner) proxyResult.result;
            }
        }
        // Ids of 0 or below return null at once, so a list whose cloud id is 0 or negative can
        // never be found here.
        if (id <= 0) {
            return null;
        }
        ArrayList<MusicListInner> copyOfLists = new ArrayList<MusicListInner>(this.lists);
        for (MusicListInner list : copyOfLists) {
            if (list.getCloudId() == id) {
                return list;
            }
        }
        return null;
    }

    /**
     * Returns a new collection of every list of the type, typed as MusicList. It is empty when
     * none match.
     */
    public Collection<MusicList> getMusicListsByType(ListType type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1437] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 11499);
            if (proxyResult.isSupported) {
                return (Collection) proxyResult.result;
            }
        }
        Collection<MusicList> musicLists = new ArrayList<MusicList>();
        ArrayList<MusicListInner> copyOfLists = new ArrayList<MusicListInner>(this.lists);
        for (MusicList list : copyOfLists) {
            if (list.getType() == type) {
                musicLists.add(list);
            }
        }
        return musicLists;
    }

    /**
     * Uses the same filter as getMusicListsByType but keeps the MusicListInner type for callers
     * that need it.
     */
    public Collection<MusicListInner> getInnerListsByType(ListType type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1437] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 11498);
            if (proxyResult.isSupported) {
                return (Collection) proxyResult.result;
            }
        }
        Collection<MusicListInner> musicLists = new ArrayList<MusicListInner>();
        ArrayList<MusicListInner> copyOfLists = new ArrayList<MusicListInner>(this.lists);
        for (MusicList list : copyOfLists) {
            if (list.getType() == type) {
                // The cast always holds, because lists only stores MusicListInner objects.
                musicLists.add((MusicListInner) list);
            }
        }
        return musicLists;
    }

    /**
     * Builds the names from the list objects in insertion order, not from the name set.
     */
    public Collection<String> getListNames() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1437] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 11501);
            if (proxyResult.isSupported) {
                return (Collection) proxyResult.result;
            }
        }
        Collection<String> listNames = new ArrayList<String>();
        ArrayList<MusicListInner> copyOfLists = new ArrayList<MusicListInner>(this.lists);
        for (MusicListInner list : copyOfLists) {
            listNames.add(list.getName());
        }
        return listNames;
    }

    @Override
    public Iterator<MusicListInner> iterator() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1435] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 11485);
            if (proxyResult.isSupported) {
                return (Iterator) proxyResult.result;
            }
        }
        // Unlike the lookups, this returns the live iterator of lists, not a snapshot. Changing
        // the set while iterating makes ArrayList's iterator throw
        // ConcurrentModificationException, and removing through the iterator leaves the name
        // behind in listNames.
        return this.lists.iterator();
    }

    public boolean containsName(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1433] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(name, this, 11468);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Checks the name set, which after renameList can hold names no list object carries.
        return this.listNames.contains(name);
    }

    /**
     * Adds lists stored in the kwhd_list table for the given user. When isKeeping is true, lists
     * of the keeping types are added whatever their uid. Returns false only when the database or
     * the query fails.
     */
    public boolean loadFromDb(long uid, boolean isKeeping) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1438] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(uid), Boolean.valueOf(isKeeping)}, this, 11509);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Any Throwable from getDatabase is logged and leaves db null, which the next check turns
        // into a false return.
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().getDatabase();
        } catch (Throwable t) {
            KwLogManager.errorWithCause(TAG, " m:load ", t);
        }
        if (db == null || !db.isOpen()) {
            KwLegacyLog.log(TAG, "m:load db open error");
            return false;
        }
        Cursor cursor = null;
        try {
            // Reads all columns of every row, ordered by id, so older rows are handled first.
            cursor = db.query("kwhd_list", null, null, null, null, null, "id");
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:load ", e);
            return false;
        }
        // The loop stops at a null cursor or at the last row.
        while (cursor != null && cursor.moveToNext()) {
            try {
                String listname = cursor.getString(cursor.getColumnIndex("name"));
                ListType type = null;
                try {
                    // A type column that ListType.valueOf can't parse skips just that row through
                    // continue.
                    type = ListType.valueOf(cursor.getString(cursor.getColumnIndex("type")));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                long listuid = cursor.getLong(cursor.getColumnIndex("uid"));
                // Example: with isKeeping false, a row whose uid is 5 is skipped for uid 7
                // whatever its type. With isKeeping true, it is still kept if its type is one of
                // the keeping types.
                if ((isKeeping && ListType.KEEPING_TYPES.contains(type)) || (uid == listuid && ListType.USER_TYPES.contains(type))) {
                    // A single-instance type is added only if no list of that type exists yet, so
                    // the lowest-id row wins and later rows are logged and skipped.
                    if (!ListType.SINGLE_TYPES.contains(type) || getListByType(type) == null) {
                        MusicListInner mList = new MusicListInner(type, listname);
                        boolean needChangeName = false;
                        // Only user-created lists are renamed on a clash. Example: if "Fav" is
                        // taken, the name becomes something like "Fav_load3"; if that is taken
                        // too, another digit is appended, giving something like "Fav_load37".
                        if (type == ListType.LIST_USER_CREATE) {
                            String newName = listname;
                            // The names are re-read for each row, so lists added earlier in this
                            // same loop count as clashes.
                            Collection<String> names = getListNames();
                            // Append random digits until the name no longer clashes
                            while (names.contains(newName)) {
                                newName = newName + "_load" + ((int) (Math.random() * ((double) 10)));
                            }
                            if (!newName.equals(listname)) {
                                mList.setUsername(newName);
                                mList.setDescription(newName);
                                needChangeName = true;
                                KwLegacyLog.log(TAG, "m:load name error.");
                            }
                        }
                        // The row id is kept as the list's db id, which loadMusics uses to find
                        // its songs.
                        mList.setDbId(cursor.getInt(cursor.getColumnIndex("id")));
                        mList.setDescription(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("showname"))));
                        mList.setAlias(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("picture"))));
                        // The name is set from the listpath column, with null read as empty. add
                        // rejects an empty name, so such a row would be loaded and then dropped.
                        mList.setName(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("listpath"))));
                        mList.setCloudId(cursor.getLong(cursor.getColumnIndex("cloudid")));
                        mList.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                        mList.setSyncFlag(cursor.getInt(cursor.getColumnIndex("syncflag")));
                        mList.setRadioId(cursor.getInt(cursor.getColumnIndex("radioid")));
                        mList.listSource = StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("listsource")));
                        mList.createTime = new KwDate(StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("createtime"))));
                        // Songs are loaded before add. A list that add rejects has still read its
                        // songs.
                        loadMusics(db, mList);
                        // Set after loadMusics, so the dirty flag ends up true only when the name
                        // was changed above.
                        mList.setDirty(needChangeName);
                        add(mList);
                    } else {
                        KwLegacyLog.log(TAG, "m:load 该列表类型已经有加载了的。不能加载多个。 " + type.getName());
                    }
                }
            } catch (Exception e) {
                // A failure in one row is logged and the loop moves on to the next row, so one bad
                // row doesn't stop the load.
                KwLogManager.errorWithCause(TAG, " m:load ", e);
            }
        }
        // The cursor is closed only after the loop. true is returned even when no row matched.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return true;
    }

    /**
     * Adds every valid kwhd_music row of this list's db id to the list. Returns false only for a
     * null list or a zero db id.
     */
    boolean loadMusics(SQLiteDatabase db, MusicListInner list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1440] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, list}, this, 11521);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A db id of 0 means the list has no stored row, so there are no songs to read.
        if (list == null || list.getDbId() == 0) {
            KwLegacyLog.log(TAG, "loadMusic: check error");
            return false;
        }
        Cursor cursor = null;
        try {
            // Selects the songs whose listid column equals the list's db id, passed as a bound
            // argument.
            cursor = db.query("kwhd_music", null, "listid = ?", new String[]{Long.toString(list.getDbId())}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                Music m = new Music();
                // Rows that Music.loadFromCursor rejects are skipped without logging.
                if (m.loadFromCursor(cursor)) {
                    list.addExisting(m);
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (SQLException e) {
            KwLogManager.errorWithCause(TAG, " m:loadMusic ", e);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
        return true;
    }

    public void removeListsByType(ListType type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1436] >> 2) & 1) <= 0
                || !SwordProxy.proxyOneArg(type, this, 11491).isSupported) {
            List<MusicListInner> removedLists = new ArrayList<MusicListInner>();
            // Collects matches from a snapshot first, because removing from lists while iterating
            // it would throw ConcurrentModificationException.
            ArrayList<MusicListInner> copyOfLists = new ArrayList<MusicListInner>(this.lists);
            for (MusicListInner list : copyOfLists) {
                if (list.getType() == type) {
                    removedLists.add(list);
                    this.listNames.remove(list.getName());
                }
            }
            // removeAll drops every collected list in one pass; their names already left the name
            // set in the loop.
            this.lists.removeAll(removedLists);
        }
    }

    public void removeListByName(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1436] >> 1) & 1) <= 0
                || !SwordProxy.proxyOneArg(name, this, 11490).isSupported) {
            // A null name is logged and ignored, leaving the set unchanged.
            if (name == null) {
                KwLegacyLog.log(TAG, "remove:name null");
                return;
            }
            List<MusicListInner> removedLists = new ArrayList<MusicListInner>();
            ArrayList<MusicListInner> copyOfLists = new ArrayList<MusicListInner>(this.lists);
            for (MusicListInner list : copyOfLists) {
                // Uses the same exact match as getListByName, so a name recorded only by
                // renameList matches nothing here.
                if (list.getName().equals(name)) {
                    removedLists.add(list);
                    this.listNames.remove(list.getName());
                }
            }
            this.lists.removeAll(removedLists);
        }
    }

    public List<MusicListInner> getAllLists() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1435] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 11488);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // Returns a shallow copy. Reordering it doesn't affect the set, but the list objects are
        // shared.
        return new ArrayList<MusicListInner>(this.lists);
    }

    public int size() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1434] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 11475);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Counts list objects, which matches the name set while both stay in step.
        return this.lists.size();
    }

    public List<MusicListInner> subList(int start, int end) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1435] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(start), Integer.valueOf(end)}, this, 11486);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // Copies the range from start up to but not including end, so subList(0, 2) on five lists
        // gives the first two. Out-of-range bounds throw IndexOutOfBoundsException from
        // ArrayList.subList.
        return new ArrayList<MusicListInner>(this.lists.subList(start, end));
    }

}
