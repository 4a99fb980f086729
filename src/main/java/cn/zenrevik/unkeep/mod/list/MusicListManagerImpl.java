/*
 * Implements IListMgr over one in-memory MusicListSet, musicLists. init registers an app-exit
 * saver and a login watcher, starts a load with uid 0 and starts a timer whose ticks save every
 * list. Loads run as LoadListsTask and finish in LoadListsCallback, which swaps in the user's
 * lists and sets initComplete; until then most lookups return null and most edits fail. Edits
 * change musicLists, create an IListObserver listener for MessageDispatcher and call
 * CloudMgrImpl.incrementListCount. Nearly every method first checks a SwordSwitches bit and
 * returns the SwordProxy result when the proxy reports the call as supported.
 */
package cn.zenrevik.unkeep.mod.list;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.db.DatabaseManager;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.list.ICloudMgr;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.listener.NoOpPlayerListener;
import app.listener.NoOpResultListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import musiclist.ListManagerProvider;
import musiclist.MusicListSet;
import observer.IListDeleteObserver;
import observer.IListObserver;

public class MusicListManagerImpl implements IListMgr {
    private static final String LOG_TAG = "ListMgrImpl";
    /**
     * isValidName rejects a name containing any of these three characters: semicolon, carriage
     * return or line feed. replaceIllegalChars turns each of them into 'a'.
     */
    public static final String ILLEGAL_CHARS = ";\r\n";
    /**
     * handleCacheDelete appends this to a deleted list's name to name its delete-cache list.
     * validateListName removes every occurrence of it before measuring length.
     */
    public static final String DELETE_SUFFIX = "_fordelete";
    /**
     * validateListName reports EXISTS_NAME for an exact match against any entry here, even when no
     * list has that name.
     */
    public static final String[] RESERVED_NAMES = {"我的下载"};

    /**
     * The live set that every method reads and changes. LoadListsCallback removes and re-adds its
     * user-type lists after each applied load.
     */
    public final MusicListSet musicLists = new MusicListSet();
    /**
     * Set together with currentUid by LoadListsCallback. Both are passed to saveAsync and
     * saveListInfo; they are empty and 0 while logged out.
     */
    String currentUser = "";
    long currentUid = 0;
    /**
     * Set when the first load finishes, by LoadListsTask or LoadListsCallback. While it is false,
     * getters return null and edits return false or -1.
     */
    boolean initComplete;
    boolean loading;
    /**
     * Created and started in init; each tick calls saveLists(false).
     */
    private ElapsedTimer saveTimer;

    /**
     * Registered on primaryType in init and removed in release. It saves every list when the app
     * prepares to exit.
     */
    private NoOpPlayerListener appExitObserver = new NoOpPlayerListener() {
        @Override
        public void onPrepareExitApp() {
            byte[] switches2 = SwordSwitches.switches1;
            if (switches2 != null && ((switches2[1661] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13292).isSupported) {
                return;
            }
            KwLogManager.error("ListMgrImpl", "IAppObserver_PrepareExitApp save data");
            saveLists(true);
        }
    };

    /**
     * Registered on fallbackType in init. A successful login reloads with the new user's id and a
     * successful logout reloads with uid 0; failed attempts leave the lists as they are.
     */
    private NoOpResultListener loginObserver = new NoOpResultListener() {
        @Override
        public void onLogin(boolean result, String userName, String uid) {
            byte[] switches2 = SwordSwitches.switches1;
            if (switches2 != null && ((switches2[1661] >> 6) & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(result), userName, uid}, this, 13295).isSupported) {
                return;
            }
            if (result) {
                KwLogManager.info("ListMgrImpl", "读取uid：" + UserManagerProvider.getInstance().getUserInfo().getUserId());
                loadLists(UserManagerProvider.getInstance().getUserInfo().getUserId());
            }
        }

        @Override
        public void onLogout(boolean result, String userName, int errorCode) {
            byte[] switches2 = SwordSwitches.switches1;
            if (switches2 != null && ((switches2[1662] >> 2) & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(result), userName, Integer.valueOf(errorCode)}, this, 13299).isSupported) {
                return;
            }
            if (result) {
                KwLogManager.info("ListMgrImpl", "LogOut");
                loadLists(0);
            }
        }
    };

    public static final ArrayList<ListType> DISPLAY_TYPES;

    static {
        new MusicListManagerImpl();
        // This order is the order of getSortedLists: favorite, default, PC default, then
        // user-created lists.
        DISPLAY_TYPES = new ArrayList<>(Arrays.asList(new ListType[]{ListType.LIST_MY_FAVORITE, ListType.LIST_DEFAULT, ListType.LIST_PC_DEFAULT, ListType.LIST_USER_CREATE}));
    }

    /**
     * Plain name lookup in musicLists with no initComplete check; generateUniqueName and
     * existsName use it.
     */
    private boolean isNameTaken(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1682] >> 1) & 1) <= 0) {
            return this.musicLists.containsName(name);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(name, this, 13458);
        return proxyOneArg.isSupported ? ((Boolean) proxyOneArg.result).booleanValue() : this.musicLists.containsName(name);
    }

    /**
     * Returns before any loading happens. It only creates the onLoadStart listener and submits
     * LoadListsTask; the result arrives later through LoadListsCallback.
     */
    private synchronized void loadLists(final int uid) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1705] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(uid, this, 13643);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        KwLogManager.info(LOG_TAG, "loadMv(start):" + uid);
        // When no LIST_LOCAL_ALL list is in memory yet, as on the call from init, the task runs
        // with firstLoad true.
        boolean hasLocalList = this.musicLists.getListByType(ListType.LIST_LOCAL_ALL) != null;
        MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
            @Override
            public void call() {
                byte[] switches2 = SwordSwitches.switches1;
                if (switches2 == null || ((switches2[1660] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13285).isSupported) {
                    this.observer.onLoadStart();
                }
            }
        });
        KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new LoadListsTask(this, uid, !hasLocalList));
    }

    /**
     * Replaces each semicolon, carriage return and line feed with 'a', so x;y becomes xay. A null
     * name throws NullPointerException from the String copy.
     */
    public static String replaceIllegalChars(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1680] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(name, null, 13442);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String replaced = new String(name);
        // Only characters that are present trigger a replace, and each replace swaps every
        // occurrence of that character.
        for (char c : ILLEGAL_CHARS.toCharArray()) {
            if (replaced.indexOf(c) != -1) {
                replaced = replaced.replace(c, 'a');
            }
        }
        return replaced;
    }

    /**
     * Starts saveAsync on each list with the current uid and user name. An exception from any list
     * is logged and stops the loop for the lists after it.
     */
    private boolean saveLists(boolean immediate) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1705] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(immediate, this, 13642);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        try {
            Iterator it = this.musicLists.iterator();
            while (it.hasNext()) {
                ((MusicListInner) it.next()).saveAsync(this.currentUid, this.currentUser);
            }
            return true;
        } catch (Exception e) {
            KwLogManager.errorWithCause(IListMgr.class.getSimpleName(), "save fail: ", e);
            return true;
        }
    }

    /**
     * Records deleted lists only under the old list API, for LIST_USER_CREATE lists with cloudId >
     * 0. CLOUD_IDLE uses delete cache 1 and CLOUD_REQUEST uses delete cache 2; any other cloud
     * status records nothing.
     */
    private void handleCacheDelete(MusicListInner l) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1683] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(l, this, 13472).isSupported) {
            return;
        }
        if (DeviceUtils.isNewListApi()) {
            KwLogManager.infoPlain(LOG_TAG, "cacheDeleteList 使用新版api不需要执行");
            return;
        }
        if (l.getType() == ListType.LIST_USER_CREATE && l.getCloudId() > 0) {
            if (ListManagerProvider.getListManager().getCloudStatus() == ICloudMgr.CloudStatus.CLOUD_IDLE) {
                // For a list named Road, this inserts Road_fordelete with the same cloud id and
                // version. insertList2 returns null when that name fails validation, for instance
                // when Road_fordelete already exists, and then nothing is recorded.
                MusicListInner deleteCache1 = (MusicListInner) insertList2(ListType.LIST_DELETE_CACHE1, l.getName() + DELETE_SUFFIX);
                if (deleteCache1 != null) {
                    deleteCache1.setCloudId(l.getCloudId());
                    deleteCache1.setVersion(l.getVersion());
                }
            } else if (ListManagerProvider.getListManager().getCloudStatus() == ICloudMgr.CloudStatus.CLOUD_REQUEST) {
                MusicListInner deleteCache2 = (MusicListInner) insertList2(ListType.LIST_DELETE_CACHE2, l.getName() + DELETE_SUFFIX);
                if (deleteCache2 != null) {
                    deleteCache2.setCloudId(l.getCloudId());
                    deleteCache2.setVersion(l.getVersion());
                }
            }
        }
    }

    /**
     * Returns false without touching the database when the list has database id 0 or the database
     * is not open.
     */
    private boolean deleteListFromDatabase2(MusicListInner l) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1704] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(l, this, 13639);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        try {
            if (l.getDbId() == 0) {
                return false;
            }
            SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
            if (database.isOpen()) {
                // Songs are deleted by listid before the list row, in one transaction under the
                // DatabaseManager lock. setTransactionSuccessful is reached only when both
                // statements succeed, so an SQLException lets endTransaction roll both back.
                DatabaseManager.getInstance().lock("ListMgrImpl.deleteListFromDatabase");
                database.beginTransaction();
                try {
                    database.execSQL("DELETE FROM kwhd_music WHERE listid = " + Long.toString(l.getDbId()));
                    database.execSQL("DELETE FROM kwhd_list WHERE id = " + Long.toString(l.getDbId()));
                    database.setTransactionSuccessful();
                    return true;
                } catch (SQLException e) {
                    e.printStackTrace();
                    KwLogManager.error(LOG_TAG, "deleteListFromDatabase(error):" + l.getName() + "," + e.getMessage());
                    return false;
                } finally {
                    // endTransaction and unlock run on every path out of the inner try, including
                    // the return true.
                    try {
                        database.endTransaction();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    KwLogManager.info(LOG_TAG, "deleteListFromDatabase finally " + l.getName());
                    DatabaseManager.getInstance().unlock();
                }
            }
            return false;
        } catch (Exception e3) {
            KwLogManager.error(LOG_TAG, " m:deleteListFromDatabase deleteListFromDatabase listName:" + l.getName() + " " + e3.getMessage());
            return false;
        }
    }

    @Override
    public boolean deleteListByName(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1686] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(name, this, 13496);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return deleteListInternal(name, true);
    }

    /**
     * Returns null before init. For each display type it scans musicLists in set order, stopping
     * at the first match for a UNIQUE_TYPES type and taking every match otherwise. With user lists
     * A and B it yields favorite, default, PC default, A, B; types not in DISPLAY_TYPES are left
     * out.
     */
    @Override
    public List<MusicList> getSortedLists() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1691] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 13533);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        if (!this.initComplete) {
            return null;
        }
        List<MusicList> list = new ArrayList<>();
        Iterator<ListType> it = DISPLAY_TYPES.iterator();
        while (it.hasNext()) {
            ListType type = it.next();
            Iterator it2 = musicLists.iterator();
            while (it2.hasNext()) {
                MusicList ml = (MusicList) it2.next();
                if (ml.getType() == type) {
                    list.add(ml);
                    if (ListType.UNIQUE_TYPES.contains(type)) {
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the number of songs added, -2 on overflow and -1 on any failed check. pos may equal
     * the list size, which appends.
     */
    @Override
    public int insertMusicAt(final String listName, final List<Music> music, int pos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1699] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, music, Integer.valueOf(pos)}, this, 13599);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Rejects calls before init and calls with an empty name, a null song list or a negative
        // position. A position above the list size is caught after the lookup.
        if (this.initComplete && !TextUtils.isEmpty(listName) && music != null && pos >= 0) {
            MusicListInner list = this.musicLists.getListByName(listName);
            if (list != null && pos <= list.size()) {
                if (music.isEmpty()) {
                    KwLogManager.error(LOG_TAG, "insertMusic(error): music.isEmpty() ");
                    return -1;
                } else if (list.size() + music.size() > list.getType().getMaxSize()) {
                    MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                        @Override
                        public void call() {
                            byte[] switches2 = SwordSwitches.switches1;
                            if (switches2 == null || ((switches2[1658] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13269).isSupported) {
                                this.observer.onInsertOverflow(listName);
                            }
                        }
                    });
                    KwLogManager.infoPlain(LOG_TAG, "insertMusic: insertOverflow " + listName);
                    return -2;
                } else {
                    KwLogManager.info(LOG_TAG, "insertMusic(start):" + listName + "," + music.size() + pos);
                    // cloneMusics keeps only songs with a playable source, so cloned can be
                    // shorter than music.
                    final ArrayList<Music> cloned = cloneMusics(music);
                    // Walking backwards lets remove(i) run without shifting entries still to be
                    // visited. Songs already in the list are skipped here, not moved.
                    for (int i = cloned.size() - 1; i >= 0; i--) {
                        if (-1 != list.indexOfMusic(cloned.get(i))) {
                            cloned.remove(i);
                        }
                    }
                    KwLogManager.info(LOG_TAG, "insertMusic(ok):insert num " + cloned.size());
                    boolean ok = list.addAll(pos, cloned);
                    // The listener reports the clones that were inserted, not the caller's songs.
                    MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                        @Override
                        public void call() {
                            byte[] switches2 = SwordSwitches.switches1;
                            if (switches2 == null || ((switches2[1658] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13272).isSupported) {
                                this.observer.onListChanged(listName, null, cloned);
                            }
                        }
                    });
                    // Each successful edit of a list bumps its cloud count through CloudMgrImpl.
                    CloudMgrImpl.getInstance().incrementListCount(list);
                    return ok ? cloned.size() : -1;
                }
            }
            // Reached when the list does not exist or pos is past its end.
            KwLogManager.error(LOG_TAG, StringUtils.format("insertMusic(error): l:%s ", list));
            return -1;
        } else {
            KwLogManager.error(LOG_TAG, StringUtils.format("insertMusic(error): initComplete:%s TextUtils.isEmpty(listName):%s music:%s position:%s", Boolean.valueOf(this.initComplete), Boolean.valueOf(TextUtils.isEmpty(listName)), Boolean.valueOf(music == null), Integer.valueOf(pos)));
            return -1;
        }
    }

    /**
     * Copies the set into a new ArrayList, so callers can change the returned collection without
     * changing musicLists; the lists inside are shared. There is no initComplete check.
     */
    @Override
    public Collection<MusicList> getLists() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1691] >> 2) & 1) <= 0) {
            return new ArrayList<>(this.musicLists.subList(0, this.musicLists.size()));
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 13531);
        return proxyOneArg.isSupported ? (Collection) proxyOneArg.result : new ArrayList<>(this.musicLists.subList(0, this.musicLists.size()));
    }

    /**
     * Only user-created lists can be renamed. validateListName already reports EXISTS_NAME for a
     * taken name, so the getListByName check below is a second guard with its own log line.
     */
    @Override
    public boolean changeListName2(final String oldName, final String newName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1687] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{oldName, newName}, this, 13497);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (this.initComplete && !TextUtils.isEmpty(oldName) && !TextUtils.isEmpty(newName)) {
            MusicListInner list = this.musicLists.getListByName(oldName);
            if (list != null && list.getType() == ListType.LIST_USER_CREATE) {
                KwLogManager.infoPlain(LOG_TAG, "changeListName(start):" + oldName + "," + newName);
                if (validateListName(newName) != IListMgr.NameErrorType.OK) {
                    KwLogManager.error(LOG_TAG, "changeListName(error):" + oldName + "," + newName);
                    return false;
                } else if (this.musicLists.getListByName(newName) != null) {
                    if (list != null) {
                        KwLogManager.error(LOG_TAG, "changeListName(error):name exist");
                    }
                    return false;
                } else {
                    // Username and description are updated before renameList. The observer
                    // receives the new name first, then the old one.
                    list.setUsername(newName);
                    list.setDescription(newName);
                    this.musicLists.renameList(oldName, newName);
                    KwLogManager.infoPlain(LOG_TAG, "changeListName(ok):" + newName);
                    MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                        @Override
                        public void call() {
                            byte[] switches2 = SwordSwitches.switches1;
                            if (switches2 == null || ((switches2[1662] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13298).isSupported) {
                                this.observer.onListRenamed(newName, oldName);
                            }
                        }
                    });
                    CloudMgrImpl.getInstance().incrementListCount(list);
                    // The renamed list's info is saved with the current uid and user.
                    list.saveListInfo(this.currentUid, this.currentUser);
                    return true;
                }
            }
            KwLogManager.error(LOG_TAG, "changeListName: check error " + oldName);
            return false;
        }
        KwLogManager.error(LOG_TAG, "changeListName: check error ");
        return false;
    }

    /**
     * Same as removeMusicsAt with a count of 1, after the init and name checks.
     */
    @Override
    public boolean removeMusicAt(String listName, int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1701] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, Integer.valueOf(index)}, this, 13613);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (!this.initComplete || TextUtils.isEmpty(listName)) {
            return false;
        }
        KwLogManager.info(LOG_TAG, "deleteMusic(start):" + listName + "," + index);
        return removeMusicsAt(listName, index, 1);
    }

    @Override
    public boolean clearList(String listName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1701] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(listName, this, 13610);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return removeAllMusic(listName, true);
    }

    /**
     * Checks run in a fixed order and the first failure wins: EMPTY, TOO_LONG, ILLEGAL_CHAR, then
     * EXISTS_NAME. The name checks use getListByName, which finds nothing before init, then the
     * display names of non-radio lists, then RESERVED_NAMES.
     */
    public IListMgr.NameErrorType validateListName(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1679] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(name, this, 13433);
            if (proxyOneArg.isSupported) {
                return (IListMgr.NameErrorType) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(name)) {
            return IListMgr.NameErrorType.EMPTY;
        }
        try {
            // Length is counted in GBK bytes after every _fordelete is removed. A 200-character
            // Chinese name (2 bytes each, 400 bytes) passes, 201 characters (402 bytes) is
            // TOO_LONG, and Mix_fordelete is measured as Mix. An encoding failure is reported as
            // ILLEGAL_CHAR.
            int size = name.replace(DELETE_SUFFIX, "").getBytes("GBK").length;
            if (size > 400) {
                return IListMgr.NameErrorType.TOO_LONG;
            }
        } catch (Exception e) {
            KwLogManager.error(LOG_TAG, " m:vaildListName " + e.getMessage());
            return IListMgr.NameErrorType.ILLEGAL_CHAR;
        }
        if (!isValidName(name)) {
            return IListMgr.NameErrorType.ILLEGAL_CHAR;
        }
        if (getListByName(name) != null) {
            return IListMgr.NameErrorType.EXISTS_NAME;
        }
        Collection<? extends MusicList> lists = this.musicLists.getAllLists();
        for (MusicList l : lists) {
            // Radio lists are ignored here, so a new name may equal a radio list's display name.
            if (l.getType() != ListType.LIST_RADIO && l.getDisplayName().equals(name)) {
                return IListMgr.NameErrorType.EXISTS_NAME;
            }
        }
        String[] reserves = RESERVED_NAMES;
        for (String reserve : reserves) {
            if (name.equals(reserve)) {
                return IListMgr.NameErrorType.EXISTS_NAME;
            }
        }
        return IListMgr.NameErrorType.OK;
    }

    /**
     * Creates a list of the given type and returns it. It returns null before init, for an empty
     * or invalid name, for LIST_ERROR_TYPE, and when a UNIQUE_TYPES type already has a list.
     * Otherwise it creates the onListInserted listener and saves the list's info.
     */
    @Override
    public MusicList insertList2(final ListType type, final String listName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1680] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{type, listName}, this, 13446);
            if (proxyOneArg.isSupported) {
                return (MusicList) proxyOneArg.result;
            }
        }
        MusicListInner list = null;
        if (this.initComplete && !TextUtils.isEmpty(listName) && IListMgr.NameErrorType.OK == validateListName(listName) && ListType.LIST_ERROR_TYPE != type) {
            KwLogManager.infoPlain(LOG_TAG, "insertList(start):" + type.getTypeName() + "," + listName);
            // UNIQUE_TYPES allow one list per type in memory; a second one is refused here, before
            // any list object is made.
            if (ListType.UNIQUE_TYPES.contains(type) && this.musicLists.getListByType(type) != null) {
                KwLogManager.error(LOG_TAG, "insertList(error):already exist");
                return null;
            }
            list = new MusicListInner(type, listName);
            boolean ok = this.musicLists.add(list);
            if (!ok) {
                KwLogManager.error(LOG_TAG, "insertList(error):name conflict");
            }
            MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                @Override
                public void call() {
                    byte[] switches2 = SwordSwitches.switches1;
                    if (switches2 == null || ((switches2[1661] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13291).isSupported) {
                        this.observer.onListInserted(listName);
                    }
                }
            });
            list.saveListInfo(this.currentUid, this.currentUser);
            KwLogManager.infoPlain(LOG_TAG, "insertList(ok):" + list.getName());
        }
        return list;
    }

    @Override
    public MusicList getListByName(String listName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1689] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(listName, this, 13519);
            if (proxyOneArg.isSupported) {
                return (MusicList) proxyOneArg.result;
            }
        }
        if (!this.initComplete || TextUtils.isEmpty(listName)) {
            return null;
        }
        return this.musicLists.getListByName(listName);
    }

    /**
     * Rejects null, empty and any illegal character. It also rejects leading or trailing
     * characters that trim removes, codes up to U+0020: " Rock" and "Rock " fail, "Rock" passes.
     * There is no length or duplicate check.
     */
    public boolean isValidName(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1678] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(name, this, 13427);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (int i = 0; i < ILLEGAL_CHARS.length(); i++) {
            if (name.indexOf(ILLEGAL_CHARS.codePointAt(i)) != -1) {
                return false;
            }
        }
        return name.equals(name.trim());
    }

    /**
     * Returns name itself if it is free, otherwise tries name1, name2 and so on, each passed
     * through replaceIllegalChars. With Mix and Mix1 taken it returns Mix2. Once the counter
     * reaches 10000 it switches to random suffixes.
     */
    @Override
    public String generateUniqueName(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1682] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(name, this, 13461);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String strReturn = name;
        int i = 1;
        // The first candidate is name unchanged, so an illegal character in name survives only
        // when name itself is free.
        while (isNameTaken(strReturn)) {
            if (i >= 10000) {
                break;
            }
            strReturn = replaceIllegalChars(name + i);
            i++;
        }
        if (i < 10000) {
            return strReturn;
        }
        do {
            // Each random part is 0 to 9999, so Mix can become Mix4175302. The loop repeats until
            // the name is free and has no cap.
            strReturn = name + ((int) (Math.random() * 10000.0d)) + ((int) (Math.random() * 10000.0d));
        } while (isNameTaken(strReturn));
        return strReturn;
    }

    /**
     * Wraps the song in a one-element list. Unlike removeMusic, this does not collect duplicates
     * first, and it returns whether removeMusicList succeeded.
     */
    @Override
    public boolean deleteMusic(String listName, Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1703] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, music}, this, 13625);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        List<Music> musics = new ArrayList<>(1);
        musics.add(music);
        return removeMusicList(listName, musics);
    }

    /**
     * No initComplete check; before the first load this reads whatever musicLists holds.
     */
    @Override
    public Collection<MusicList> getListsByType(ListType type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1690] >> 7) & 1) <= 0) {
            return this.musicLists.getMusicListsByType(type);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(type, this, 13528);
        return proxyOneArg.isSupported ? (Collection) proxyOneArg.result : this.musicLists.getMusicListsByType(type);
    }

    /**
     * Returns the index where insertMusicsInternal started appending, or -1 or -2 on failure.
     */
    @Override
    public int insertMusic2(String listName, Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1693] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, music}, this, 13551);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (music == null) {
            KwLogManager.error(LOG_TAG, "insertMusic: null");
            return -1;
        }
        KwLogManager.infoPlain(LOG_TAG, "insertMusic(start):one music," + listName + "," + music.rid);
        List<Music> musicList = new ArrayList<>(1);
        musicList.add(music);
        return insertMusics(listName, musicList);
    }

    @Override
    public boolean removeMusicsAt(String listName, int start, int deleteCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1701] >> 5) & 1) <= 0) {
            return removeMusicRange(listName, start, deleteCount, true);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, Integer.valueOf(start), Integer.valueOf(deleteCount)}, this, 13614);
        return proxyOneArg.isSupported ? ((Boolean) proxyOneArg.result).booleanValue() : removeMusicRange(listName, start, deleteCount, true);
    }

    /**
     * Only for UNIQUE_TYPES types; any other type returns null even if lists of it exist.
     */
    @Override
    public MusicList getDefaultList(ListType type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1690] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(type, this, 13524);
            if (proxyOneArg.isSupported) {
                return (MusicList) proxyOneArg.result;
            }
        }
        if (!this.initComplete || !ListType.UNIQUE_TYPES.contains(type)) {
            return null;
        }
        return this.musicLists.getListByType(type);
    }

    /**
     * Returns how many entries removeMusics found and removed, or 0 if none.
     */
    @Override
    public int removeMusic(String listName, Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1703] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, music}, this, 13626);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        List<Music> musics = new ArrayList<>(1);
        musics.add(music);
        return removeMusics(listName, musics);
    }

    /**
     * Deletes every list of a non-unique type. Returns false before init or for a UNIQUE_TYPES
     * type, and true when there was nothing to delete.
     */
    @Override
    public boolean deleteList2(final ListType type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1684] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(type, this, 13477);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Unique-type lists cannot be deleted by type; deleteListInternal refuses them by name as
        // well.
        if (!this.initComplete || ListType.UNIQUE_TYPES.contains(type)) {
            return false;
        }
        KwLogManager.infoPlain(LOG_TAG, "deleteList(start):" + type.getTypeName());
        // Fetched before removeListsByType, so the removed lists can still be deleted from the
        // database, recorded in the delete cache and reported to observers.
        final Collection<MusicListInner> removed = this.musicLists.getInnerListsByType(type);
        if (removed == null || removed.isEmpty()) {
            return true;
        }
        this.musicLists.removeListsByType(type);
        for (MusicListInner l : removed) {
            deleteListFromDatabase2(l);
            handleCacheDelete(l);
        }
        KwLogManager.infoPlain(LOG_TAG, "deleteList(ok):" + removed.size());
        // One listener reports all removed lists. For each one it calls onListRemoved on observers
        // that also implement IListDeleteObserver, then onListDeleted by name.
        MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
            @Override
            public void call() {
                byte[] switches2 = SwordSwitches.switches1;
                if (switches2 == null || ((switches2[1662] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13297).isSupported) {
                    for (MusicListInner l2 : removed) {
                        if (this.observer instanceof IListDeleteObserver) {
                            ((IListDeleteObserver) this.observer).onListRemoved(l2);
                        }
                        this.observer.onListDeleted(l2.getName());
                    }
                }
            }
        });
        return removed.size() > 0;
    }

    /**
     * The first load uses uid 0. LoadListsCallback compares this with the current uid and applies
     * user lists only if that uid reads 0. LoadListsTask still sets initComplete either way.
     */
    @Override
    public void init() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1677] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13418).isSupported) {
            MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, this.appExitObserver);
            MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, this.loginObserver);
            KwLogManager.infoPlain(IListMgr.class.getSimpleName(), "init invoked");
            loadLists(0);
            this.saveTimer = new ElapsedTimer(new ElapsedTimer.TickListener() {
                @Override
                public void onTick(ElapsedTimer timer) {
                    byte[] switches2 = SwordSwitches.switches1;
                    if (switches2 == null || ((switches2[1658] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(timer, this, 13265).isSupported) {
                        MusicListManagerImpl.this.saveLists(false);
                    }
                }
            });
            // Every tick of this timer saves all lists with immediate false.
            this.saveTimer.start(10000);
            ListManagerProvider.getListManager().init();
        }
    }

    /**
     * Rejects a null song or a negative position with -1, then delegates to insertMusicAt, which
     * also checks pos against the list size.
     */
    @Override
    public int insertMusicAtPosition(String listName, Music music, int pos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1699] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, music, Integer.valueOf(pos)}, this, 13596);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (music == null || pos < 0) {
            KwLogManager.error(LOG_TAG, "insertMusic: null");
            return -1;
        }
        KwLogManager.infoPlain(LOG_TAG, "insertMusic(start):one music," + listName + "," + music.rid);
        List<Music> musicList = new ArrayList<>(1);
        musicList.add(music);
        return insertMusicAt(listName, musicList, pos);
    }

    @Override
    public int insertMusics(String listName, List<Music> music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1699] >> 1) & 1) <= 0) {
            return insertMusicsInternal(listName, music, true);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, music}, this, 13594);
        return proxyOneArg.isSupported ? ((Integer) proxyOneArg.result).intValue() : insertMusicsInternal(listName, music, true);
    }

    /**
     * Sets only a list's description. Lists of the default, PC default, favorite and recently
     * played types keep theirs and return false. Nothing is saved or counted for the cloud here;
     * only the onListChanged listener with null song lists is created.
     */
    @Override
    public boolean setShowName2(final String listName, final String showName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1688] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, showName}, this, 13509);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (!this.initComplete || TextUtils.isEmpty(listName) || TextUtils.isEmpty(showName)) {
            return false;
        }
        KwLogManager.infoPlain(LOG_TAG, "setShowName(start):" + listName + "," + showName);
        MusicListInner list = this.musicLists.getListByName(listName);
        if (list == null) {
            return false;
        }
        if (list.getType() != ListType.LIST_DEFAULT && list.getType() != ListType.LIST_PC_DEFAULT && list.getType() != ListType.LIST_MY_FAVORITE && list.getType() != ListType.LIST_RECENTLY_PLAY) {
            list.setDescription(showName);
            MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                @Override
                public void call() {
                    byte[] switches2 = SwordSwitches.switches1;
                    if (switches2 == null || ((switches2[1662] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13300).isSupported) {
                        this.observer.onListChanged(listName, null, null);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Removes a list by name from memory, then from the database, then records it in the delete
     * cache. UNIQUE_TYPES lists and missing names return false. The onListRemoved and
     * onListDeleted listener is created only when notifyChange is true.
     */
    public boolean deleteListInternal(final String listName, boolean notifyChange) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1685] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, Boolean.valueOf(notifyChange)}, this, 13486);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (!this.initComplete || TextUtils.isEmpty(listName)) {
            return false;
        }
        KwLogManager.infoPlain(LOG_TAG, "deleteList(start):" + listName);
        final MusicListInner l = this.musicLists.getListByName(listName);
        if (l == null || ListType.UNIQUE_TYPES.contains(l.getType())) {
            if (l == null) {
                KwLogManager.error(LOG_TAG, "deleteList(error):list nonexistent" + listName);
                return false;
            }
            KwLogManager.error(LOG_TAG, "deleteList(error):list " + listName + " cannot delete");
            return false;
        }
        this.musicLists.removeListByName(listName);
        deleteListFromDatabase2(l);
        handleCacheDelete(l);
        KwLogManager.infoPlain(LOG_TAG, "deleteList(ok):" + listName);
        if (notifyChange) {
            MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                @Override
                public void call() {
                    byte[] switches2 = SwordSwitches.switches1;
                    if (switches2 == null || ((switches2[1661] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13296).isSupported) {
                        if (this.observer instanceof IListDeleteObserver) {
                            ((IListDeleteObserver) this.observer).onListRemoved(l);
                        }
                        this.observer.onListDeleted(l.getName());
                    }
                }
            });
        }
        return true;
    }

    /**
     * Collects every occurrence of each song, taking the list's own Music objects. For list [A, B,
     * A] and songs [A], it finds indexes 0 and 2, passes both entries to removeMusicList and
     * returns 2. It returns 0 before init, for null or empty input, for a missing list, or when
     * nothing matches.
     */
    @Override
    public int removeMusics(String listName, List<Music> music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1703] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, music}, this, 13627);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (this.initComplete && !TextUtils.isEmpty(listName) && music != null && !music.isEmpty()) {
            MusicListInner list = this.musicLists.getListByName(listName);
            if (list == null) {
                return 0;
            }
            List<Music> deleteMusic = new ArrayList<>(music.size());
            for (Music m : music) {
                int index = 0;
                while (true) {
                    int index2 = list.indexOfMusicFrom(m, index);
                    if (index2 < 0) {
                        break;
                    }
                    deleteMusic.add(list.getMusic(index2));
                    // The search resumes one past the last hit, so each occurrence is found once
                    // and the loop ends.
                    index = index2 + 1;
                }
            }
            if (!deleteMusic.isEmpty() && removeMusicList(listName, deleteMusic)) {
                return deleteMusic.size();
            }
            return 0;
        }
        return 0;
    }

    /**
     * Removes the two observers registered in init.
     */
    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1677] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13424).isSupported) {
            KwLogManager.infoPlain(LOG_TAG, "release");
            MessageDispatcher.getInstance().removeListener(MessageType.primaryType, this.appExitObserver);
            MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, this.loginObserver);
        }
    }

    /**
     * Removes commonCount songs starting at index; index 2 with count 3 removes positions 2, 3 and
     * 4. The songs are read with subList before removeRange and are handed to the listener.
     * Returns false before init, for an empty name, for a negative index or for a count below 1.
     */
    public boolean removeMusicRange(final String listName, int index, int commonCount, boolean needNotify) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1701] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, Integer.valueOf(index), Integer.valueOf(commonCount), Boolean.valueOf(needNotify)}, this, 13616);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (this.initComplete && !TextUtils.isEmpty(listName) && index >= 0 && commonCount > 0) {
            MusicListInner list = this.musicLists.getListByName(listName);
            if (list != null) {
                final List<Music> removedList = list.subList(index, index + commonCount);
                if (list.removeRange(index, commonCount)) {
                    KwLogManager.info(LOG_TAG, "deleteMusic(ok)");
                    if (needNotify) {
                        MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                            @Override
                            public void call() {
                                byte[] switches2 = SwordSwitches.switches1;
                                if (switches2 == null || ((switches2[1660] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13282).isSupported) {
                                    this.observer.onListChanged(listName, removedList, null);
                                }
                            }
                        });
                    }
                    CloudMgrImpl.getInstance().incrementListCount(list);
                    return true;
                }
                KwLogManager.error(LOG_TAG, "deleteMusic(error):remove error");
            }
            KwLogManager.error(LOG_TAG, "deleteMusic(error):list nonexistend");
            return false;
        }
        return false;
    }

    /**
     * Clears a list by removing the range from 0 to its size. An empty or missing list returns
     * false.
     */
    public boolean removeAllMusic(String listName, boolean needNotify) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1701] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, Boolean.valueOf(needNotify)}, this, 13612);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (this.initComplete && !TextUtils.isEmpty(listName)) {
            KwLogManager.info(LOG_TAG, "deleteMusic(start):" + listName);
            MusicList list = this.musicLists.getListByName(listName);
            if (list != null && list.size() > 0) {
                return removeMusicRange(listName, 0, list.size(), needNotify);
            }
            KwLogManager.error(LOG_TAG, "deleteMusic(error):nonexistent " + listName);
        }
        return false;
    }

    /**
     * Returns null before init and for ids of 0 or below.
     */
    public MusicList getListById(long id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1689] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(id, this, 13514);
            if (proxyOneArg.isSupported) {
                return (MusicList) proxyOneArg.result;
            }
        }
        if (!this.initComplete || id <= 0) {
            return null;
        }
        return this.musicLists.getListById(id);
    }

    /**
     * Removes the given songs from a named list: one song through removeMusic, several through
     * removeAllMusic. It returns true once the list exists and the input is non-empty, and the
     * listener reports the caller's songs as removed.
     */
    @Override
    public boolean removeMusicList(final String listName, final List<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1703] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, musics}, this, 13630);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (this.initComplete && !TextUtils.isEmpty(listName) && musics != null && !musics.isEmpty()) {
            KwLogManager.info(LOG_TAG, "deleteMusic(start):" + listName + ",music num" + String.valueOf(musics.size()));
            final MusicListInner list = this.musicLists.getListByName(listName);
            if (list == null) {
                return false;
            }
            if (musics.size() == 1) {
                list.removeMusic(musics.get(0));
            } else {
                list.removeAllMusic(musics);
            }
            KwLogManager.info(LOG_TAG, "deleteMusic(ok):" + listName);
            MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                @Override
                public void call() {
                    byte[] switches2 = SwordSwitches.switches1;
                    if (switches2 == null || ((switches2[1660] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13287).isSupported) {
                        this.observer.onListChanged(listName, musics, null);
                    }
                }
            });
            CloudMgrImpl.getInstance().incrementListCount(list);
            return true;
        }
        return false;
    }

    /**
     * Returns null for null or empty input. Songs without a playable source are left out, and each
     * clone gets local id 0 and a new creation time. An exception stops the loop and the clones
     * made so far are returned.
     */
    ArrayList<Music> cloneMusics(List<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1695] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(musics, this, 13564);
            if (proxyOneArg.isSupported) {
                return (ArrayList) proxyOneArg.result;
            }
        }
        if (musics == null || musics.isEmpty()) {
            return null;
        }
        ArrayList<Music> clones = new ArrayList<>(musics.size());
        try {
            for (Music m : musics) {
                if (m.hasPlayableSource()) {
                    Music clone = m.clone();
                    clone.setLocalId(0L);
                    clone.createTime = new KwDate();
                    clones.add(clone);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clones;
    }

    @Override
    public boolean isInitComplete() {
        return this.initComplete;
    }

    public boolean addList(MusicListInner list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1682] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(list, this, 13457);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return addListInternal(list, true);
    }

    /**
     * Adds an already built list. Only a LIST_USER_CREATE list whose name passes validateListName
     * is accepted, so a name already in musicLists is refused before add.
     */
    public boolean addListInternal(final MusicListInner list, boolean notifyChange) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1681] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{list, Boolean.valueOf(notifyChange)}, this, 13451);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (!this.initComplete || TextUtils.isEmpty(list.getName())) {
            return false;
        }
        if (IListMgr.NameErrorType.OK != validateListName(list.getName()) || ListType.LIST_USER_CREATE != list.getType()) {
            return false;
        }
        boolean ok = this.musicLists.add(list);
        if (!ok) {
            KwLogManager.error(LOG_TAG, "insertList(error):name conflict");
        }
        if (notifyChange) {
            MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                @Override
                public void call() {
                    byte[] switches2 = SwordSwitches.switches1;
                    if (switches2 == null || ((switches2[1661] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13294).isSupported) {
                        this.observer.onListInserted(list.getName());
                    }
                }
            });
        }
        list.saveListInfo(this.currentUid, this.currentUser);
        KwLogManager.infoPlain(LOG_TAG, "insertListinner(ok):" + list.getName());
        return true;
    }

    /**
     * Appends songs to the end of a list and returns the index of the first appended song. Songs
     * already in the list are removed first, so re-adding moves them to the end. For [A, B, C] and
     * [B, D], B is removed, start is 2 and the list becomes [A, C, B, D]. Returns -1 on a failed
     * check or when nothing is left to add, and -2 on overflow.
     */
    public int insertMusicsInternal(final String listName, List<Music> music, boolean notifyChange) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1696] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{listName, music, Boolean.valueOf(notifyChange)}, this, 13571);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (this.initComplete && !TextUtils.isEmpty(listName) && music != null) {
            if (music.isEmpty()) {
                KwLogManager.error(LOG_TAG, "insertMusic(error): music.isEmpty()");
                return -1;
            }
            KwLogManager.infoPlain(LOG_TAG, "insertMusic(start):" + listName + "," + music.size());
            final MusicListInner list = this.musicLists.getListByName(listName);
            if (list == null) {
                KwLogManager.error(LOG_TAG, "insertMusic(error): null == l list nonexistend");
                return -1;
            } else if (list.size() + music.size() > list.getType().getMaxSize()) {
                MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                    @Override
                    public void call() {
                        byte[] switches2 = SwordSwitches.switches1;
                        if (switches2 == null || ((switches2[1662] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13302).isSupported) {
                            this.observer.onInsertOverflow(listName);
                        }
                    }
                });
                KwLogManager.error(LOG_TAG, "insertMusic: insertOverflow " + listName);
                return -2;
            } else {
                // cloneMusics returns null only for empty input, which is already excluded. A null
                // or empty result here means no song had a playable source or the first clone
                // failed.
                final ArrayList<Music> clonedMusic = cloneMusics(music);
                if (clonedMusic == null || clonedMusic.isEmpty()) {
                    KwLogManager.error(LOG_TAG, "insertMusic(error): insertMusic == null ||  insertMusic.isEmpty()");
                    return -1;
                }
                final List<Music> removeMusic = new ArrayList<>();
                for (int i = 0; i < clonedMusic.size(); i++) {
                    Music m = clonedMusic.get(i);
                    int index = 0;
                    while (true) {
                        int index2 = list.indexOfMusicFrom(m, index);
                        if (index2 == -1) {
                            break;
                        }
                        removeMusic.add(list.getMusic(index2));
                        list.removeMusicAt(index2);
                        // index stays at the removed position because the next song has shifted
                        // into it.
                        index = index2;
                    }
                }
                // Hashes of the lower-cased file paths of the songs left in the list; the filter
                // below uses them to spot local files already present.
                Set<Integer> fileSet = new HashSet<>();
                try {
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        Music music2 = list.getMusic(i2);
                        if (!(music2 == null || music2.filePath == null)) {
                            fileSet.add(Integer.valueOf(music2.filePath.toLowerCase().hashCode()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only local-only clones are filtered. A clone still found by indexOfMusic, or
                // whose lower-cased path hash is in fileSet, is dropped. Walking backwards keeps
                // remove(i3) from skipping entries.
                for (int i3 = clonedMusic.size() - 1; i3 >= 0; i3--) {
                    Music m2 = clonedMusic.get(i3);
                    if (m2.isLocalOnly()) {
                        int index3 = list.indexOfMusic(m2);
                        if (-1 != index3) {
                            clonedMusic.remove(i3);
                        } else if (!(m2.filePath == null || !fileSet.contains(Integer.valueOf(m2.filePath.toLowerCase().hashCode())))) {
                            clonedMusic.remove(i3);
                        }
                    }
                }
                if (clonedMusic.isEmpty()) {
                    KwLogManager.error(LOG_TAG, "insertMusic(error):  insertMusic.isEmpty()");
                    return -1;
                }
                // The size before appending is the position of the first new song.
                int start = list.size();
                list.addMusicList(clonedMusic, false);
                KwLogManager.infoPlain(LOG_TAG, "insertMusic(ok):insert num" + clonedMusic.size() + ",delete num" + removeMusic.size());
                if (notifyChange) {
                    MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                        @Override
                        public void call() {
                            byte[] switches2 = SwordSwitches.switches1;
                            if (switches2 == null || ((switches2[1662] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13303).isSupported) {
                                this.observer.onListChanged(listName, removeMusic, clonedMusic);
                            }
                        }
                    });
                }
                CloudMgrImpl.getInstance().incrementListCount(list);
                return start;
            }
        } else {
            KwLogManager.error(LOG_TAG, StringUtils.format("insertMusic(error): initComplete:%s TextUtils.isEmpty(listName):%s (null == music):%s", Boolean.valueOf(this.initComplete), Boolean.valueOf(TextUtils.isEmpty(listName)), Boolean.valueOf(music == null)));
            return -1;
        }
    }

    /**
     * An empty name looks up by type, otherwise by name, and a non-null type must also match.
     * getList(LIST_DEFAULT, "Mix") returns null when Mix is user-created. A null type accepts any
     * list found by name.
     */
    @Override
    public MusicList getList(ListType type, String listName) {
        MusicList list = TextUtils.isEmpty(listName) ? getListByType(type) : getListByName(listName);
        if (list == null || (type != null && list.getType() != type)) {
            return null;
        }
        return list;
    }

    /**
     * Null before init; otherwise the list musicLists returns for that type.
     */
    @Override
    public MusicList getListByType(ListType type) {
        if (!this.initComplete) {
            return null;
        }
        return this.musicLists.getListByType(type);
    }

    /**
     * Lists carry no visibility flag, so nothing can be changed: always false.
     */
    @Override
    public boolean setListVisible(String listName, int visible) {
        KwLogManager.warn(LOG_TAG, "setListVisible unsupported: " + listName);
        return false;
    }

    /**
     * insertMusic2 returns a start index on success, so any value from 0 up counts as added; -1
     * and -2 do not.
     */
    @Override
    public boolean addMusic(String listName, Music music) {
        return insertMusic2(listName, music) >= 0;
    }

    @Override
    public int addMusics(String listName, List<Music> songs) {
        return insertMusics(listName, songs);
    }

    @Override
    public int insertMusic(String listName, Music music, int pos) {
        return insertMusicAtPosition(listName, music, pos);
    }

    @Override
    public boolean deleteMusics(String listName, List<Music> songs) {
        return removeMusicList(listName, songs);
    }

    /**
     * Returns -1 when the list is missing or before init.
     */
    @Override
    public int indexOfMusic(String listName, Music music) {
        MusicList list = getListByName(listName);
        return list == null ? -1 : list.indexOfMusic(music);
    }

    @Override
    public int addMusicsAt(String listName, List<Music> songs, int pos) {
        return insertMusicAt(listName, songs, pos);
    }

    @Override
    public boolean existsName(String listName) {
        return isNameTaken(listName);
    }

    @Override
    public boolean renameList(String oldName, String newName) {
        return changeListName2(oldName, newName);
    }

    @Override
    public boolean deleteList(String listName) {
        return deleteListByName(listName);
    }

    /**
     * Moves one song from pos to dest, where dest is an index in the list after the removal: for
     * [A, B, C, D], pos 0 and dest 2 give [B, C, A, D]. Both must be valid indexes of the current
     * list. pos equal to dest returns true without any change.
     */
    @Override
    public boolean moveMusic(final String listName, int pos, int dest) {
        MusicListInner list = this.initComplete ? this.musicLists.getListByName(listName) : null;
        if (list == null || pos < 0 || dest < 0 || pos >= list.size() || dest >= list.size()) {
            return false;
        }
        if (pos == dest) {
            return true;
        }
        final List<Music> moved = new ArrayList<>(1);
        moved.add(list.getMusic(pos));
        // removeMusicsAt creates its own onListChanged listener and bumps the cloud count, so a
        // move produces two changes: a removal and an insertion.
        if (!removeMusicsAt(listName, pos, 1)) {
            return false;
        }
        if (!list.addAll(dest, moved)) {
            return false;
        }
        MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
            @Override
            public void call() {
                this.observer.onListChanged(listName, null, moved);
            }
        });
        CloudMgrImpl.getInstance().incrementListCount(list);
        return true;
    }

    /**
     * The user's lists, the ones the add-to-list picker offers (getAllMusicList); the lists the app
     * keeps for itself (本地音乐, 最近播放, downloads ...) are not among them.
     */
    @Override
    public List<MusicList> getAllLists() {
        return getAllMusicList();
    }

    @Override
    public boolean hasType(ListType type) {
        return getListByType(type) != null;
    }

    /**
     * Falls back to listName when no list has that name, and to the list's name when its show name
     * is empty.
     */
    @Override
    public String toDisplayName(String listName) {
        MusicList list = getListByName(listName);
        if (list == null) {
            return listName;
        }
        String showName = list.getShowName();
        return TextUtils.isEmpty(showName) ? list.getName() : showName;
    }

    /**
     * Copies the songs of srcName into destName, creating destName as a user-created list if it is
     * missing. An empty source returns true, and insertMusics returning -1 or -2 makes it false.
     */
    @Override
    public boolean copyList(String srcName, String destName) {
        MusicList src = getListByName(srcName);
        if (src == null || TextUtils.isEmpty(destName)) {
            return false;
        }
        // An existing destination is reused whatever its type, and the copied songs are appended
        // with the usual de-duplication.
        if (getListByName(destName) == null && insertList2(ListType.LIST_USER_CREATE, destName) == null) {
            return false;
        }
        List<Music> songs = src.toList();
        return songs.isEmpty() || insertMusics(destName, songs) >= 0;
    }

    /**
     * Same flag as isInitComplete.
     */
    @Override
    public boolean isLoaded() {
        return this.initComplete;
    }
}
