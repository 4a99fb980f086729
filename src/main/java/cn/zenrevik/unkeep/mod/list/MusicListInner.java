/*
 * Keeps an editable song list in memory, records which of its changes still need writing, and
 * writes them to the SQLite tables kwhd_list and kwhd_music. Song edits record pending work in
 * shared state guarded by one reentrant lock: a set of unique ids mirroring the songs, row ids to
 * delete, songs to update, and the dirty and musicChanged flags. A song with local id 0 counts as
 * not yet stored. saveAsync runs on a pool thread. It first saves the list row through
 * saveListInfo so a database id exists, then deletes, updates and inserts song rows in one
 * transaction before clearing the pending state. Almost every method first tests a bit in
 * SwordSwitches.switches1; when the bit is set and SwordProxy reports support, the method returns
 * the proxy's result instead of running its own body.
 */
package cn.zenrevik.unkeep.mod.list;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.db.DatabaseManager;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A MusicList whose list-level fields and song rows are persisted. List-level setters set dirty,
 * song edits set musicChanged, and a save consumes both.
 */
public class MusicListInner extends MusicList {
    private static String TAG = "MusicListInner";

    /**
     * Shared by all instances. incrementAndGet runs before the first use, so the first list gets
     * local id 2, the next gets 3, and so on.
     */
    private static AtomicLong idCounter = new AtomicLong(1);

    /**
     * Row id in kwhd_list. It is 0 until the row is inserted or found, and setDbId folds any
     * non-positive value to 0.
     */
    private long dbId;
    /**
     * Written to the cloudid column. setCloudId ignores negative values.
     */
    private long cloudId;
    /**
     * Per-instance id drawn from idCounter. buildListValues does not write it.
     */
    private long localId;

    /**
     * Set to "new" for lists built by the constructor and written to the listsource column, with
     * null stored as empty text.
     */
    public String listSource;
    public int addCount;
    /**
     * Set to the construction time and written, formatted, to the createtime column.
     */
    public KwDate createTime = null;
    private int syncFlag;
    private int version;

    public int sortIndex;
    /**
     * Set by the list-level setters and tells saveListInfo that the kwhd_list row must be written.
     * It is cleared at the end of saveListInfo and by clearDirtyState.
     */
    private boolean dirty;
    /**
     * Set when songs are added, removed, replaced or marked modified. While it is false the save
     * task skips the song-row pass entirely.
     */
    private boolean musicChanged;
    /**
     * True from the moment a save is queued until its task finishes, so saveAsync refuses to queue
     * a second save meanwhile.
     */
    private boolean saving;
    /**
     * Raised by setVersion when the version changes. Within this class only setPending lowers it.
     */
    private boolean pending = false;
    /**
     * Unique ids of the songs in musics, kept in step on adds and removals. contains, indexOfMusic
     * and indexOfMusicFrom use it to reject absent songs without scanning the list.
     */
    private Collection<Integer> musicIds = new HashSet();
    /**
     * kwhd_music row ids to delete on the next save.
     */
    private Collection<Long> removedIds = new HashSet();
    /**
     * Stored songs whose rows the next save must rewrite in place.
     */
    private Collection<Music> changedMusic = new HashSet();
    /**
     * The lock is reentrant because locked code calls other locked code: addAllAt calls
     * moveToRemoved, and the save task calls saveListInfo while it holds the lock.
     */
    private Lock lock = new ReentrantLock();

    /**
     * A new list starts with source "new", the current time as its creation time and a fresh local
     * id. Its dbId stays 0 until a save stores or finds its row.
     */
    public MusicListInner(ListType listType, String name) {
        super(listType, name);
        this.listSource = "new";
        this.createTime = new KwDate();
        this.localId = idCounter.incrementAndGet();
    }

    /**
     * Runs inside the save transaction, after all three song passes. If an exception is thrown in
     * an earlier pass, this step is skipped, so the recorded deletions, updates and flags survive
     * for a later save.
     */
    private void clearDirtyState() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1702] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13622).isSupported) {
            this.dirty = false;
            this.musicChanged = false;
            this.removedIds.clear();
            this.changedMusic.clear();
        }
    }

    /**
     * Deletes one kwhd_music row per recorded id. A row count other than 1 is only logged, and the
     * body returns true in every case.
     */
    private boolean deleteRemovedMusic(SQLiteDatabase db) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1700] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(db, this, 13605);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // With nothing recorded there is nothing to delete, so the method succeeds at once.
        if (this.removedIds.size() == 0) {
            return true;
        }
        for (Long l : this.removedIds) {
            int delete = db.delete("kwhd_music", "id = ?", new String[]{Long.toString(l.longValue())});
            if (delete != 1) {
                KwLegacyLog.infoLegacy(TAG, "deleteMusic(error):ret = " + delete);
            }
        }
        return true;
    }

    /**
     * Maps list fields to kwhd_list columns: getId goes to picture, getAuthor to listpath and
     * getCount to radioid. Null strings are stored as empty text.
     */
    private ContentValues buildListValues(long uid, String userName) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1699] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{new Long(uid), userName}, this, 13593);
            if (proxyMoreArgs.isSupported) {
                return (ContentValues) proxyMoreArgs.result;
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("cloudid", Long.valueOf(getCloudId()));
        contentValues.put("name", StringUtils.nullToEmpty(getName()));
        contentValues.put("showname", StringUtils.nullToEmpty(getDisplayName()));
        // A list with no user name, or whose type is in LIST_TYPES_WITHOUT_USER, gets an empty
        // username and no uid column. Otherwise both columns are set.
        if (TextUtils.isEmpty(userName) || ListType.LIST_TYPES_WITHOUT_USER.contains(getType())) {
            contentValues.put("username", "");
        } else {
            contentValues.put("username", userName);
            contentValues.put("uid", Long.valueOf(uid));
        }
        contentValues.put("type", getType().toString());
        contentValues.put("picture", StringUtils.nullToEmpty(getId()));
        contentValues.put("listpath", StringUtils.nullToEmpty(getAuthor()));
        contentValues.put("version", Integer.valueOf(getVersion()));
        contentValues.put("syncflag", Integer.valueOf(getSyncFlag()));
        contentValues.put("radioid", Integer.valueOf(getCount()));
        contentValues.put("listsource", StringUtils.nullToEmpty(this.listSource));
        // createTime is set in the constructor, so it is present here for lists built through it.
        contentValues.put("createtime", StringUtils.nullToEmpty(this.createTime.formatDateTime()));
        return contentValues;
    }

    /**
     * Rewrites each song in changedMusic at its own row id. The values carry this list's dbId, so
     * the row stays attached to this list. A song without a row id is logged and skipped, and the
     * body always returns true.
     */
    private boolean updateChangedMusic(SQLiteDatabase db) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1699] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(db, this, 13598);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (this.changedMusic.size() == 0) {
            return true;
        }
        for (Music music : this.changedMusic) {
            if (music.getLocalId() != 0) {
                long updatedRows = db.update("kwhd_music", music.toContentValues(getDbId()), "id = ?", new String[]{Long.toString(music.getLocalId())});
                if (updatedRows != 1) {
                    KwLegacyLog.warnLegacy(TAG, "modifyMusic(error):" + updatedRows);
                }
            } else {
                KwLegacyLog.errorLegacy(TAG, "modifyMusic(error):no id");
            }
        }
        return true;
    }

    /**
     * Drops one song's unique id from musicIds. Any exception is printed and swallowed, so
     * removeMusicAt still returns the song it has already taken out of musics.
     */
    private void removeMusicId(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1692] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(music, this, 13544).isSupported) {
            try {
                this.musicIds.remove(music.getUniqueId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recomputes musicIds from scratch by walking musics. The bulk removals call this instead of
     * removing ids one at a time.
     */
    private void rebuildIdSet() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1692] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13540).isSupported) {
            this.musicIds.clear();
            Iterator it = this.musics.iterator();
            while (it.hasNext()) {
                this.musicIds.add(((Music) it.next()).getUniqueId());
            }
        }
    }

    /**
     * Inserts every song whose local id is 0, in list order, and stores the returned row id on the
     * song. A failed insert, which returns -1, is logged and leaves that song's id at 0.
     */
    private boolean insertNewMusic(SQLiteDatabase db) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1700] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(db, this, 13603);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // An empty list is logged and counts as success.
        if (this.musics.size() == 0) {
            KwLogManager.infoPlain(TAG, "saveMusic musicArray.size() == 0");
            return true;
        }
        for (Music music : this.musics) {
            if (music.getLocalId() == 0) {
                long insert = db.insert("kwhd_music", null, music.toContentValues(getDbId()));
                if (insert == -1) {
                    KwLegacyLog.errorLegacy(TAG, "saveMusic(error): insert " + this.name);
                } else if (insert > -1) {
                    music.setLocalId(insert);
                }
            }
        }
        return true;
    }

    /**
     * Queues every stored song's row for deletion and resets its local id to 0. The next save then
     * deletes all the old rows and inserts the whole list again in its current order. Pending
     * updates are dropped because their rows are about to be deleted.
     */
    private void moveToRemoved() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1702] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13624).isSupported) {
            this.lock.lock();
            try {
                this.musicChanged = true;
                this.changedMusic.clear();
                for (Music music : this.musics) {
                    if (music.getLocalId() > 0) {
                        this.removedIds.add(Long.valueOf(music.getLocalId()));
                        music.setLocalId(0);
                    }
                }
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Appends a song unless one with the same unique id is already present. The song's local id is
     * reset first, so the next save inserts a fresh row for it under this list's dbId. Null
     * returns false.
     */
    public boolean addMusic(Music music, boolean addHistory) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1687] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{music, new Boolean(addHistory)}, this, 13498);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (music == null) {
            return false;
        }
        if (music.getLocalId() != 0) {
            music.setLocalId(0);
        }
        this.lock.lock();
        try {
            // A duplicate is logged with its rid and name and rejected without changing any state.
            if (this.musicIds.contains(music.getUniqueId())) {
                KwLogManager.infoPlain(TAG, music.rid + " " + music.name + " 已经存在");
                return false;
            }
            this.musicIds.add(music.getUniqueId());
            this.musics.add(music);
            this.musicChanged = true;
            // The LogReporter call runs while the list lock is held, and only when addHistory is
            // true.
            if (addHistory) {
                LogReporter.logMusicOperation(MusicOperationLog.OperationType.AddTo, music, this, -1);
            }
        } finally {
            this.lock.unlock();
        }
        return true;
    }

    /**
     * Inserts songs at index, which may equal size() to append. A null or empty collection, or an
     * index outside 0..size(), returns false. Example: with 3 songs, index 3 appends and index 4
     * is rejected.
     */
    public boolean addAllAt(int index, Collection<Music> musicList, boolean addHistory) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1690] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{new Integer(index), musicList, new Boolean(addHistory)}, this, 13526);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (musicList == null || musicList.isEmpty() || index < 0 || index > size()) {
            return false;
        }
        // Each song's local id is cleared and its unique id recorded before the songs enter
        // musics. This loop runs before the lock is taken.
        for (Music music : musicList) {
            if (music.getLocalId() != 0) {
                music.setLocalId(0);
            }
            this.musicIds.add(music.getUniqueId());
        }
        this.lock.lock();
        try {
            this.musics.addAll(index, musicList);
            // An insert in the middle shifts positions. Every stored row is therefore queued for
            // deletion, and the next save writes the whole list again in its new order.
            moveToRemoved();
        } finally {
            this.lock.unlock();
        }
        if (addHistory) {
            LogReporter.logMusicOperations(MusicOperationLog.OperationType.AddTo, musicList, this, -1);
        }
        return true;
    }

    /**
     * Appends the songs whose unique ids are not yet present. musicIds is updated as the loop
     * runs, so a song repeated within musicList is added only once. The method returns true
     * whenever the input is non-empty, even if every song was skipped, and LogReporter receives
     * the whole input list.
     */
    public boolean addMusicList(List<Music> musicList, boolean addHistory) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1688] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{musicList, new Boolean(addHistory)}, this, 13507);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (musicList == null || musicList.isEmpty()) {
            return false;
        }
        this.lock.lock();
        try {
            ArrayList arrayList = new ArrayList();
            for (Music music : musicList) {
                if (music.getLocalId() != 0) {
                    music.setLocalId(0);
                }
                if (this.musicIds.contains(music.getUniqueId())) {
                    KwLogManager.infoPlain(TAG, music.rid + " " + music.name + " 已经存在2");
                } else {
                    arrayList.add(music);
                    this.musicIds.add(music.getUniqueId());
                }
            }
            this.musics.addAll(arrayList);
            this.musicChanged = true;
        } finally {
            this.lock.unlock();
        }
        if (addHistory) {
            LogReporter.logMusicOperations(MusicOperationLog.OperationType.AddTo, musicList, this, -1);
        }
        return true;
    }

    /**
     * Accepts only a song that already has a positive row id. It appends the song without setting
     * musicChanged and without clearing the id, so no save pass inserts or rewrites it. Null or an
     * unstored song returns false.
     */
    public boolean addExisting(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1686] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(music, this, 13489);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (music == null || music.getLocalId() <= 0) {
            return false;
        }
        this.lock.lock();
        try {
            this.musics.add(music);
            this.musicIds.add(music.getUniqueId());
            return true;
        } finally {
            this.lock.unlock();
        }
    }

    @Override // cn.zenrevik.base.bean.MusicList
    public MusicListInner clone() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1685] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 13488);
            if (proxyOneArg.isSupported) {
                return (MusicListInner) proxyOneArg.result;
            }
        }
        return (MusicListInner) super.clone();
    }

    public long getCloudId() {
        return this.cloudId;
    }

    public long getLocalId() {
        return this.localId;
    }

    /**
     * Combines the rid of every song into an order-sensitive value that fits in 32 bits.
     */
    public long computeHash() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1682] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 13463);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        long hash = 0;
        for (Music music : this) {
            // Songs without a positive rid are skipped and do not affect the result.
            if (music.rid > 0) {
                hash ^= music.rid;
                // Rotates the low 32 bits right by one, and the mask drops any bits above bit 31.
                // Example: starting from 0, rid 3 gives 3, which rotates to 2147483649. Rid 2 then
                // gives 2147483651, which rotates to 3221225473. Because of the rotation, the same
                // songs in a different order usually give a different hash.
                hash = ((hash & 1) << 31) | ((hash >> 1) & 2147483647L);
            }
        }
        return hash;
    }

    public long getDbId() {
        return this.dbId;
    }

    public int getSyncFlag() {
        return this.syncFlag;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean isPending() {
        return this.pending;
    }

    /**
     * Returns null for an index out of range, or when the removal throws. A stored song's row id
     * is queued for deletion, and the song leaves changedMusic so that the save does not update a
     * row it is deleting.
     */
    public Music removeMusicAt(int index) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1693] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(new Integer(index), this, 13550);
            if (proxyOneArg.isSupported) {
                return (Music) proxyOneArg.result;
            }
        }
        if (index < 0 || index >= size()) {
            return null;
        }
        this.lock.lock();
        try {
            Music music = this.musics.get(index);
            if (music.getLocalId() > 0) {
                this.musicChanged = true;
                this.removedIds.add(Long.valueOf(music.getLocalId()));
                this.changedMusic.remove(music);
            }
            this.musics.remove(index);
            removeMusicId(music);
            return music;
        } catch (Exception ignored) {
            return null;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Removes count songs starting at start, and the whole range must lie inside the list.
     * Example: with 4 songs, start 1 and count 3 removes indices 1 to 3, while start 2 and count 3
     * gives end 5 and returns false with nothing changed.
     */
    public boolean removeRange(int start, int count) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1694] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{new Integer(start), new Integer(count)}, this, 13560);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (start < 0 || count <= 0) {
            return false;
        }
        int end = start + count;
        if (end > this.musics.size()) {
            return false;
        }
        this.lock.lock();
        try {
            // Row ids are collected before the range is cut, while the songs can still be reached
            // by index.
            for (int i = start; i < end && i < this.musics.size(); i++) {
                Music music = this.musics.get(i);
                if (music.getLocalId() > 0) {
                    this.musicChanged = true;
                    this.removedIds.add(Long.valueOf(music.getLocalId()));
                    this.changedMusic.remove(music);
                }
            }
            this.musics.removeRangeSafely(start, end);
            // Several songs left at once, so the id set is rebuilt rather than patched.
            rebuildIdSet();
        } finally {
            this.lock.unlock();
        }
        return true;
    }

    /**
     * Removes the first entry that indexOfMusic finds. It returns false for null, for an absent
     * song, or when removeMusicAt returns null.
     */
    public boolean removeMusic(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1694] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(music, this, 13556);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (music == null) {
            return false;
        }
        int indexOfMusic = indexOfMusic(music);
        return indexOfMusic != -1 && removeMusicAt(indexOfMusic) != null;
    }

    /**
     * Removes every entry contained in allMusic in two passes. Matches are first set to null, with
     * their stored row ids recorded for deletion, and then the survivors are compacted. Example:
     * [A, B, C, D] minus {B, D} becomes [A, null, C, null]; C then moves to slot 1 and slots 2 to
     * 3 are cut, leaving [A, C].
     */
    public boolean removeAllMusic(Collection<Music> allMusic) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1695] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(allMusic, this, 13568);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (allMusic == null || allMusic.isEmpty()) {
            return false;
        }
        this.lock.lock();
        try {
            for (int i = 0; i < this.musics.size(); i++) {
                // The match uses allMusic.contains, so it follows that collection's own equality
                // rules.
                if (allMusic.contains(this.musics.get(i))) {
                    Music music = this.musics.get(i);
                    if (music.getLocalId() > 0) {
                        this.musicChanged = true;
                        this.removedIds.add(Long.valueOf(music.getLocalId()));
                    }
                    this.musics.set(i, null);
                }
            }
            int freeSlot = 0;
            int scanPos = 0;
            // freeSlot is the next free slot and scanPos the scan position; non-null songs slide down,
            // keeping their order.
            while (scanPos < this.musics.size()) {
                Music music2 = this.musics.get(scanPos);
                if (music2 != null) {
                    if (freeSlot < scanPos) {
                        this.musics.set(freeSlot, music2);
                        this.musics.set(scanPos, null);
                    }
                    freeSlot++;
                }
                scanPos++;
            }
            // Everything from freeSlot onward is now null and is cut off in one call.
            if (freeSlot < this.musics.size()) {
                this.musics.removeRangeSafely(freeSlot, this.musics.size());
            }
            rebuildIdSet();
        } catch (Exception ignored) {
        } finally {
            this.lock.unlock();
        }
        return true;
    }

    /**
     * Queues a background save and returns false only while another save is still running. When
     * the list has a row id and neither flag is set, nothing is queued, but the method still
     * returns true.
     */
    public boolean saveAsync(final long uid, final String userName) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1702] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{new Long(uid), userName}, this, 13618);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (this.saving) {
            return false;
        }
        // A list without a row id is always saved, so that its kwhd_list row gets created.
        if (getDbId() == 0 || this.dirty || this.musicChanged) {
            Runnable saveTask = new Runnable() {
                @Override
                public void run() {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[1663] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13306).isSupported) {
                        KwLegacyLog.verboseLegacy(MusicListInner.TAG, "saving: " + MusicListInner.this.getName() + " size: " + MusicListInner.this.size());
                        MusicListInner.this.lock.lock();
                        try {
                            // The list row is saved first because each song row is written with
                            // getDbId(). If that is still 0 afterwards, the song pass is skipped.
                            MusicListInner.this.saveListInfo(uid, userName);
                            if (MusicListInner.this.getDbId() == 0) {
                                KwLegacyLog.errorLegacy(MusicListInner.TAG, "save(error): list info not saved " + MusicListInner.this.getName());
                            } else if (!MusicListInner.this.musicChanged) {
                                KwLegacyLog.verboseLegacy(MusicListInner.TAG, "false == musicSaveFlag");
                            } else {
                                // DatabaseManager's lock is taken while the list lock is held, the
                                // same order that saveListInfo uses.
                                SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
                                if (database.isOpen()) {
                                    DatabaseManager.getInstance().lock("MusicInnerList.save");
                                    try {
                                        database.beginTransaction();
                                        // Deletions run first. After moveToRemoved, this clears
                                        // the old rows before the whole list is inserted again.
                                        // The update pass touches only songs that keep a row id,
                                        // and the insert pass takes every song still at 0.
                                        MusicListInner.this.deleteRemovedMusic(database);
                                        MusicListInner.this.updateChangedMusic(database);
                                        MusicListInner.this.insertNewMusic(database);
                                        // Pending state is cleared only after all three passes
                                        // succeed and before the transaction is marked successful.
                                        MusicListInner.this.clearDirtyState();
                                        database.setTransactionSuccessful();
                                        KwLegacyLog.verboseLegacy(MusicListInner.TAG, "saved1: " + MusicListInner.this.getName() + " size: " + MusicListInner.this.size());
                                    } catch (Exception e2) {
                                        KwLogManager.errorWithCause(MusicListInner.TAG, " m:save2 ", e2);
                                    } finally {
                                        try {
                                            // endTransaction commits when the transaction was
                                            // marked successful and rolls back otherwise. Its own
                                            // failure is only logged, and DatabaseManager's lock
                                            // is released either way.
                                            database.endTransaction();
                                        } catch (Exception e) {
                                            KwLogManager.error(MusicListInner.TAG, " m:save3 " + e.getMessage());
                                        }
                                        DatabaseManager.getInstance().unlock();
                                    }
                                    KwLegacyLog.verboseLegacy(MusicListInner.TAG, "saved2: " + MusicListInner.this.getName() + " size: " + MusicListInner.this.size());
                                } else {
                                    KwLegacyLog.errorLegacy(MusicListInner.TAG, "db is not open");
                                }
                            }
                        } catch (Exception e5) {
                            KwLegacyLog.errorLegacy(MusicListInner.TAG, "save2(error):" + e5.getMessage());
                        } finally {
                            // Cleared in finally, so a save that fails still lets the next
                            // saveAsync queue another.
                            MusicListInner.this.saving = false;
                            MusicListInner.this.lock.unlock();
                        }
                    }
                }
            };
            // Set before the task goes to the pool, so a second call made before the task starts
            // is refused.
            this.saving = true;
            KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, saveTask);
        }
        return true;
    }

    /**
     * Writes the kwhd_list row when the list is dirty or has no row id. It returns false when the
     * database is closed, when a list with the same name already exists for uid, or when an
     * exception occurs. A null userName is treated as empty.
     */
    public boolean saveListInfo(long uid, String userName) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1701] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{new Long(uid), userName}, this, 13609);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (userName == null) {
            userName = "";
        }
        this.lock.lock();
        try {
            if (this.dirty || getDbId() == 0) {
                SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
                if (!database.isOpen()) {
                    KwLegacyLog.errorLegacy(TAG, "save(error):db no open");
                    return false;
                }
                DatabaseManager.getInstance().lock("MusicInnerList.saveListInfo");
                database.beginTransaction();
                try {
                    // For a type in UNIQUE_LIST_TYPES that has no row id, an existing row of the
                    // same type is adopted instead of inserting another. Types in
                    // LIST_TYPES_WITHOUT_USER match on type alone, others on uid and type, and
                    // only the first matching row is used.
                    if (getDbId() == 0 && ListType.UNIQUE_LIST_TYPES.contains(getType())) {
                        Cursor query = ListType.LIST_TYPES_WITHOUT_USER.contains(getType()) ? database.query("kwhd_list", null, "type = ?", new String[]{getType().toString()}, null, null, null) : database.query("kwhd_list", null, "uid = ? and type = ?", new String[]{String.valueOf(uid), getType().toString()}, null, null, null);
                        if (query != null && query.getCount() > 0) {
                            query.moveToNext();
                            setDbId(query.getInt(query.getColumnIndex("id")));
                        }
                        if (query != null) {
                            query.close();
                        }
                    }
                    // With no row id after the lookup, the name is checked and a new row inserted.
                    // With a row id and dirty set, that row is updated. With a row id but dirty
                    // clear, nothing is written; for example, a unique list adopted above while
                    // dirty is false keeps the found id and writes nothing.
                    if (getDbId() == 0 || !this.dirty) {
                        if (getDbId() == 0) {
                            // The name check matches on uid and name only, whatever the list type.
                            Cursor query2 = database.query("kwhd_list", null, "uid = ? and name = ?", new String[]{String.valueOf(uid), this.name}, null, null, null);
                            if (query2 == null || query2.getCount() <= 0) {
                                if (query2 != null) {
                                    query2.close();
                                }
                                ContentValues buildListValues = buildListValues(uid, userName);
                                long insert = database.insert("kwhd_list", null, buildListValues);
                                if (insert != -1) {
                                    setDbId(insert);
                                } else {
                                    KwLegacyLog.errorLegacy(TAG, "saveListInfo(insert error):" + this.name);
                                }
                            } else {
                                // a list with this name already exists for the user
                                query2.close();
                                // Returning here skips setTransactionSuccessful, so the finally
                                // block rolls the transaction back and dirty keeps its value.
                                return false;
                            }
                        }
                    } else if (((long) database.update("kwhd_list", buildListValues(uid, userName), "id = ?", new String[]{Long.toString(getDbId())})) != 1) {
                        KwLegacyLog.errorLegacy(TAG, "saveListInfo(update error):" + this.name);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e3) {
                    KwLogManager.errorWithCause(TAG, " m:saveListInfo ", e3);
                    return false;
                } finally {
                    try {
                        database.endTransaction();
                    } catch (Exception e4) {
                        KwLogManager.errorWithCause(TAG, " m:saveListInfo ", e4);
                    }
                    DatabaseManager.getInstance().unlock();
                }
            }
            // Reached after every path that did not return early, including when there was nothing
            // to write.
            this.dirty = false;
        } catch (Exception e) {
            try {
                DatabaseManager.getInstance().unlock();
                return false;
            } catch (Exception e1) {
                e.printStackTrace();
                return false;
            }
        } finally {
            this.lock.unlock();
        }
        return true;
    }

    /**
     * Marks the stored entry equal to music as modified. If indexOfMusic finds it and that entry
     * has a row id, the entry joins changedMusic once and musicChanged is set, so the next save
     * rewrites its row. Absent or unstored songs are ignored.
     */
    @Override // cn.zenrevik.base.bean.MusicList
    public void addMusic(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1683] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(music, this, 13466).isSupported) {
            int indexOfMusic = indexOfMusic(music);
            if (indexOfMusic >= 0) {
                Music music2 = getMusic(indexOfMusic);
                if (music2.getLocalId() > 0) {
                    this.lock.lock();
                    try {
                        // Checked again under the lock, because indexOfMusic ran without it and
                        // the list may have changed since.
                        if (indexOf(music2) != -1) {
                            if (!this.changedMusic.contains(music2)) {
                                this.musicChanged = true;
                                this.changedMusic.add(music2);
                            }
                        } else {
                            KwLegacyLog.errorLegacy(TAG, "MusicInfoBeModify: no music");
                        }
                    } finally {
                        this.lock.unlock();
                    }
                }
            }
        }
    }

    /**
     * Delegates to addAllAt with LogReporter logging turned on.
     */
    public boolean addAll(int index, Collection<Music> elements) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1690] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{new Integer(index), elements}, this, 13522);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        return addAllAt(index, elements, true);
    }

    /**
     * Replaces the song at index and returns what musics.set returns. Null comes back for a null
     * value or an index out of range. When the same object is already at that index, it is
     * returned and nothing else changes.
     */
    public Music setMusicAt(int index, Music newValue) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1684] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{new Integer(index), newValue}, this, 13479);
            if (proxyMoreArgs.isSupported) {
                return (Music) proxyMoreArgs.result;
            }
        }
        if (newValue == null || index < 0 || index >= this.musics.size() || newValue == null) {
            return null;
        }
        Music oldValue = this.musics.get(index);
        if (oldValue == newValue) {
            return oldValue;
        }
        this.lock.lock();
        try {
            // Any row id the new song carries is logged and cleared, so it cannot be tied to a row
            // it came with.
            if (newValue.getLocalId() != 0) {
                KwLegacyLog.errorLegacy(TAG, "Set: storageid != 0");
                newValue.setLocalId(0);
            }
            this.musicChanged = true;
            // The replacement inherits the old song's row id and joins changedMusic, so the save
            // updates that row in place. When the old song was never stored, the new one keeps id
            // 0 and is inserted instead.
            if (oldValue.getLocalId() > 0) {
                newValue.setLocalId(oldValue.getLocalId());
                this.changedMusic.add(newValue);
            }
            this.musicIds.remove(oldValue.getUniqueId());
            this.musicIds.add(newValue.getUniqueId());
            return this.musics.set(index, newValue);
        } finally {
            this.lock.unlock();
        }
    }

    @Override // cn.zenrevik.base.bean.MusicList
    public boolean contains(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1675] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(music, this, 13401);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.musicIds.contains(music.getUniqueId()) && this.musics.contains(music);
    }

    /**
     * A negative id is ignored, and an unchanged id leaves dirty as it was.
     */
    public void setCloudId(long id) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1678] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(id), this, 13428).isSupported) {
            this.lock.lock();
            try {
                if (0 <= id && this.cloudId != id) {
                    this.cloudId = id;
                    this.dirty = true;
                }
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Stores name in the author field, which buildListValues writes to the listpath column, and
     * marks dirty. A null name compares as empty text, and a null current author always counts as
     * a change.
     */
    public void setName(String name) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1681] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(name, this, 13452).isSupported) {
            String oldAuthor = this.author;
            if (oldAuthor == null || !oldAuthor.equals(name == null ? "" : name)) {
                this.lock.lock();
                try {
                    this.author = name;
                    this.dirty = true;
                } finally {
                    this.lock.unlock();
                }
            }
        }
    }

    public void setDirty(boolean dirty) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1679] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(new Boolean(dirty), this, 13436).isSupported) {
            this.lock.lock();
            try {
                this.dirty = dirty;
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Stores userName in the name field, which is written to the name column. Null is ignored, and
     * an unchanged value leaves dirty alone.
     */
    public void setUsername(String userName) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1676] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(userName, this, 13414).isSupported) {
            return;
        }
        this.lock.lock();
        try {
            if (userName != null && (this.name == null || !this.name.equals(userName))) {
                this.name = userName;
                this.dirty = true;
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Stores alias in the id field, which buildListValues writes to the picture column, and marks
     * dirty when the value differs. A null alias compares as empty text.
     */
    public void setAlias(String alias) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1681] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(alias, this, 13450).isSupported) {
            this.lock.lock();
            try {
                if (this.id == null || !this.id.equals(alias == null ? "" : alias)) {
                    this.id = alias;
                    this.dirty = true;
                }
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Stores description in the displayName field, which is written to the showname column, and
     * marks dirty when the value differs. A null description compares as empty text.
     */
    public void setDescription(String description) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1681] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(description, this, 13456).isSupported) {
            if (this.displayName == null || !this.displayName.equals(description == null ? "" : description)) {
                this.lock.lock();
                try {
                    this.displayName = description;
                    this.dirty = true;
                } finally {
                    this.lock.unlock();
                }
            }
        }
    }

    /**
     * A non-positive id stores 0, the value that means no row yet. That makes the next save insert
     * or look up the row again.
     */
    public void setDbId(long id) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1677] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(id), this, 13422).isSupported) {
            this.lock.lock();
            try {
                if (0 >= id) {
                    this.dbId = 0;
                    return;
                }
                this.dbId = id;
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Applies the flag only when DeviceUtils.isMEnabled() returns false; otherwise the call does
     * nothing. applySyncFlag sets the flag without this check.
     */
    public void setSyncFlag(int syncFlag) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1681] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(new Integer(syncFlag), this, 13449).isSupported) {
            if (!DeviceUtils.isMEnabled()) {
                applySyncFlag(syncFlag);
            }
        }
    }

    /**
     * A negative flag becomes 0 and always marks dirty, even when 0 was already stored. An equal
     * non-negative flag returns early without marking. Example: with 2 stored, applying 2 changes
     * nothing, while applying -1 stores 0 and sets dirty.
     */
    public void applySyncFlag(int syncFlag) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1680] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(new Integer(syncFlag), this, 13443).isSupported) {
            this.lock.lock();
            try {
                if (syncFlag < 0) {
                    this.syncFlag = 0;
                } else if (this.syncFlag != syncFlag) {
                    this.syncFlag = syncFlag;
                } else {
                    return;
                }
                this.dirty = true;
            } finally {
                this.lock.unlock();
            }
        }
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * A negative or unchanged version is ignored. Otherwise pending is raised, then the version is
     * stored and dirty set under the lock.
     */
    public void setVersion(int version) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1679] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(new Integer(version), this, 13439).isSupported) {
            if (version >= 0 && this.version != version) {
                setPending(true);
                this.lock.lock();
                try {
                    this.version = version;
                    this.dirty = true;
                } finally {
                    this.lock.unlock();
                }
            }
        }
    }

    /**
     * Returns -1 for null, or for a song whose unique id is not in musicIds. Otherwise it searches
     * from position 0 through the parent's indexOfMusicFrom, not this class's override.
     */
    @Override // cn.zenrevik.base.bean.MusicList
    public int indexOfMusic(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1675] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(music, this, 13406);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (music == null || !this.musicIds.contains(music.getUniqueId())) {
            return -1;
        }
        return super.indexOfMusicFrom(music, 0);
    }

    /**
     * Applies the same id-set shortcut as indexOfMusic, then searches from searchFrom through the
     * parent's implementation.
     */
    @Override // cn.zenrevik.base.bean.MusicList
    public int indexOfMusicFrom(Music music, int searchFrom) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1676] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{music, new Integer(searchFrom)}, this, 13409);
            if (proxyMoreArgs.isSupported) {
                return ((Integer) proxyMoreArgs.result).intValue();
            }
        }
        if (music == null) {
            return -1;
        }
        if (this.musicIds.contains(music.getUniqueId())) {
            return super.indexOfMusicFrom(music, searchFrom);
        }
        return -1;
    }

    /**
     * Stores index in the count field, which buildListValues writes as radioid, and marks dirty
     * only when the value changes. No song is removed.
     */
    @Override // cn.zenrevik.base.bean.MusicList
    public void removeAt(int index) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1682] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(new Integer(index), this, 13460).isSupported) {
            this.lock.lock();
            try {
                if (this.count != index) {
                    this.count = index;
                    this.dirty = true;
                }
            } finally {
                this.lock.unlock();
            }
        }
    }
}
