/*
 * Lists every kind of song list. Each constant keeps a default list name and a display name, and
 * the static sets group the kinds by owner (per user or shared), by uniqueness and by which lists
 * are created when missing. Enum.name(), not the name field, is what persistence relies on.
 */
package cn.zenrevik.base.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Kind of a song list. The constant's name() is what the kwhd_list "type" column stores (written
 * with toString, read back with valueOf), so constants must not be renamed. Each kind has the
 * default list name that the list manager looks lists up by, and a name to show.
 */
public enum ListType {
    /**
     * The fixed kinds and the recently-played kinds use the same text for name and showName, so
     * the default list name is also the label shown.
     */
    LIST_DEFAULT("默认列表", "默认列表"),
    LIST_PC_DEFAULT("PC默认列表", "PC默认列表"),
    LIST_MY_FAVORITE("我喜欢听", "我喜欢听"),
    /**
     * Kinds with a dotted key keep that key as their default name and show a separate label.
     */
    LIST_USER_CREATE("list.user", "自建歌单"),
    LIST_RADIO("list.radio", "电台"),
    LIST_ORDER("list.order", "已购歌单"),
    /**
     * Both delete-cache kinds share one show name; only the enum constant and the key tell them
     * apart.
     */
    LIST_DELETE_CACHE1("list.delete1", "待删除歌单"),
    LIST_DELETE_CACHE2("list.delete2", "待删除歌单"),
    /**
     * LIST_LOCAL_DISK shares a show name with LIST_LOCAL_ALL; it is in LIST_TYPES_WITHOUT_USER but
     * in neither USER_TYPES nor KEEPING_TYPES.
     */
    LIST_LOCAL_ALL("local.all", "本地音乐"),
    LIST_LOCAL_DISK("local.disk", "本地音乐"),
    LIST_DOWNLOAD_FINISHED("download.finish", "我的下载"),
    LIST_DOWNLOAD_UNFINISHED("download.unfinish", "正在下载"),
    LIST_RECENTLY_PLAY("最近播放", "最近播放"),
    LIST_RECENTLY_PLAY_VINYL("黑胶最近播放", "黑胶最近播放"),
    LIST_RECENTLY_PLAY_51("51最近播放", "51最近播放"),
    LIST_TEMPORARY("list.temporary", "播放列表"),
    /**
     * Empty show name, and not a member of any set or default array.
     */
    LIST_ERROR_TYPE("list.error", "");

    /**
     * Separate from Enum.name(): that gives the constant's identifier, while this field gives the
     * default list name, e.g. "list.user" for LIST_USER_CREATE.
     */
    private final String name;
    private final String showName;

    ListType(String name, String showName) {
        this.name = name;
        this.showName = showName;
    }

    /** Default list name of this kind; unique kinds keep exactly this name. */
    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    /**
     * getDefaultName, getKey, getListName and getTypeName all return the same field as getName, so
     * one constructor argument drives all of them.
     */
    public String getDefaultName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getListName() {
        return name;
    }

    public String getTypeName() {
        return name;
    }

    /** Most songs a list of any kind may hold; an insert past it is refused as an overflow. */
    public int getMaxSize() {
        // Every kind returns the same 10000; there is no per-kind limit.
        return 10000;
    }

    /** Lists of these kinds belong to one user (kwhd_list uid) and are swapped on login/logout. */
    public static final Set<ListType> USER_TYPES = Collections.unmodifiableSet(EnumSet.of(
            LIST_DEFAULT, LIST_PC_DEFAULT, LIST_MY_FAVORITE, LIST_USER_CREATE, LIST_RADIO, LIST_ORDER,
            LIST_DELETE_CACHE1, LIST_DELETE_CACHE2));

    /** Lists of these kinds do not depend on the user; they are loaded once and kept. */
    public static final Set<ListType> KEEPING_TYPES = Collections.unmodifiableSet(EnumSet.of(
            LIST_LOCAL_ALL, LIST_DOWNLOAD_FINISHED, LIST_DOWNLOAD_UNFINISHED, LIST_RECENTLY_PLAY,
            LIST_RECENTLY_PLAY_VINYL, LIST_RECENTLY_PLAY_51, LIST_TEMPORARY));

    /** Kinds saved without a user name or uid. */
    public static final Set<ListType> LIST_TYPES_WITHOUT_USER = Collections.unmodifiableSet(EnumSet.of(
            LIST_LOCAL_ALL, LIST_LOCAL_DISK, LIST_DOWNLOAD_FINISHED, LIST_DOWNLOAD_UNFINISHED,
            LIST_RECENTLY_PLAY, LIST_RECENTLY_PLAY_VINYL, LIST_RECENTLY_PLAY_51, LIST_TEMPORARY));

    /** User-independent kinds merged into the manager when it has no list of that kind yet. */
    public static final Set<ListType> SHARED_TYPES = KEEPING_TYPES;

    /** Kinds that have at most one list. */
    public static final Set<ListType> UNIQUE_TYPES = Collections.unmodifiableSet(EnumSet.of(
            LIST_DEFAULT, LIST_PC_DEFAULT, LIST_MY_FAVORITE, LIST_RADIO, LIST_ORDER, LIST_LOCAL_ALL,
            LIST_DOWNLOAD_FINISHED, LIST_DOWNLOAD_UNFINISHED, LIST_RECENTLY_PLAY, LIST_RECENTLY_PLAY_VINYL,
            LIST_RECENTLY_PLAY_51, LIST_TEMPORARY));

    /**
     * This and SINGLE_TYPES are the same Set object as UNIQUE_TYPES, not copies, and so is
     * SHARED_TYPES for KEEPING_TYPES.
     */
    public static final Set<ListType> UNIQUE_LIST_TYPES = UNIQUE_TYPES;

    public static final Set<ListType> SINGLE_TYPES = UNIQUE_TYPES;

    /** Kinds whose lists are dropped from playback when the user logs out. */
    public static final Set<ListType> LOGIN_LIST_TYPES = USER_TYPES;

    /** Lists created when missing, on every load. */
    public static final ListType[] DEFAULT_TYPES = {
            LIST_DEFAULT, LIST_MY_FAVORITE, LIST_RADIO, LIST_LOCAL_ALL, LIST_DOWNLOAD_FINISHED,
            LIST_DOWNLOAD_UNFINISHED, LIST_RECENTLY_PLAY, LIST_RECENTLY_PLAY_VINYL, LIST_RECENTLY_PLAY_51,
            LIST_TEMPORARY};

    /** Lists created when missing for a logged-in user: the same set, saved under the user. */
    public static final ListType[] USER_DEFAULT_TYPES = Arrays.copyOf(DEFAULT_TYPES, DEFAULT_TYPES.length);
}
