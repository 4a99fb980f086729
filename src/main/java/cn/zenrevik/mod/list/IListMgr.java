package cn.zenrevik.mod.list;

import app.module.ModuleProvider;
import core.BaseComponent;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface IListMgr extends BaseComponent {

    enum NameErrorType {
        OK, EMPTY, TOO_LONG, ILLEGAL_CHAR, EXISTS_NAME, OTHER_ERROR_NAME,
    }

    MusicList getList(ListType type, String listName);

    /**
     * 根据列表所在的文件名来获得列表
     */
    MusicList getListByName(String fileName);

    /**
     * 根据列表类型来获取列表
     */
    MusicList getListByType(ListType type);

    /**
     * 根据列表类型来获取列表集合
     */
    Collection<MusicList> getListsByType(ListType type);

    /**
     * 返回一个有顺序的歌单列表集合
     */
    Collection<MusicList> getLists();

    /**
     * 修改指定列表可见性
     */
    boolean setListVisible(String fileName, int visible);

    /**
     * 添加一首歌曲到指定的列表中
     */
    boolean addMusic(String fileName, Music music);

    int addMusics(String fileName, List<Music> songs);

    int insertMusic(String fileName, Music music, int pos);

    int removeMusic(String fileName, Music music);

    boolean deleteMusics(String fileName, List<Music> songs);

    int removeMusics(String fileName, List<Music> songs);

    int indexOfMusic(String fileName, Music music);

    /**
     * 添加多个歌曲到指定的列表
     */
    int addMusicsAt(String fileName, List<Music> songs, int pos);

    /**
     * 判断歌单是否存在
     */
    boolean existsName(String fileName);

    /**
     * 重命名一个列表
     */
    boolean renameList(String oldName, String newName);

    /**
     * 删除一个列表
     */
    boolean deleteList(String fileName);


    /**
     * 移动音乐列表元素
     */
    boolean moveMusic(String fileName, int pos, int dest);

    /**
     * 获得所有的列表信息
     */
    List<MusicList> getAllLists();

    /**
     * 判断列表是否存在
     */
    boolean hasType(ListType type);

    /**
     * 获得列表的显示名称
     */
    String toDisplayName(String fileName);

    /**
     * 拷贝歌单
     */
    boolean copyList(String srcName, String destName);

    boolean isLoaded();

    boolean deleteListByName(String name);

    List<MusicList> getSortedLists();

    int insertMusicAt(String listName, List<Music> music, int pos);

    boolean changeListName2(String oldName, String newName);

    boolean removeMusicAt(String listName, int index);

    boolean clearList(String listName);

    MusicList insertList2(ListType type, String listName);

    String generateUniqueName(String name);

    int insertMusic2(String listName, Music music);

    boolean removeMusicsAt(String listName, int start, int deleteCount);

    MusicList getDefaultList(ListType type);

    boolean deleteList2(ListType type);

    int insertMusicAtPosition(String listName, Music music, int pos);

    int insertMusics(String listName, List<Music> music);

    boolean setShowName2(String listName, String showName);

    boolean removeMusicList(String listName, List<Music> musics);

    boolean deleteMusic(String listName, Music music);

    boolean isInitComplete();

    default MusicList getList(String listName) {
        return getListByName(listName);
    }

    default Collection<MusicList> getList(ListType type) {
        return getListsByType(type);
    }

    default MusicList getMusicList(String listName) {
        return getListByName(listName);
    }

    default MusicList getUniqueList(ListType type) {
        return getDefaultList(type);
    }

    default MusicList findMusicList(ListType type) {
        return getListByType(type);
    }

    /**
     * The user's own lists, the ones songs are added to (getSortedLists: 我喜欢听, the default lists,
     * those the user made); empty until the lists are loaded.
     */
    default List<MusicList> getAllMusicList() {
        List<MusicList> lists = getSortedLists();
        return lists == null ? new ArrayList<>() : lists;
    }

    default boolean deleteMusic(String listName, List<Music> musics) {
        return removeMusicList(listName, musics);
    }

    /**
     * Puts the song at the end of the list (an earlier copy is taken out first); returns its index.
     */
    default int insertOrUpdateMusic(String listName, Music music) {
        return insertMusic2(listName, music);
    }

    default int insertMusicAt(String listName, Music music, int pos) {
        return insertMusicAtPosition(listName, music, pos);
    }

    default int insertMusics(String listName, List<Music> music, int pos) {
        return insertMusicAt(listName, music, pos);
    }

    default boolean setShowName(String listName, String showName) {
        return setShowName2(listName, showName);
    }

    default boolean removeList(String listName) {
        return deleteListByName(listName);
    }

    /**
     * Replaces the songs of the list with the given ones.
     */
    default boolean setList(String listName, List<Music> musics) {
        if (getListByName(listName) == null) {
            return false;
        }
        clearList(listName);
        return musics == null || musics.isEmpty() || insertMusics(listName, musics) >= 0;
    }

    default boolean moveToFront(String listName, int pos) {
        return moveMusic(listName, pos, 0);
    }

    /** Removes count songs from start on. */
    default boolean removeMusics(String listName, int start, int count) {
        return removeMusicsAt(listName, start, count);
    }

    /**
     * Deletes local songs as the app's local-music deleter does: out of the local and download
     * lists, and their files from the storage.
     */
    default boolean deleteLocalMusics(String listName, List<Music> musics) {
        return ModuleProvider.getSessionManager().deleteMusics(musics, true);
    }

    /**
     * Lists are read all together when the manager starts, so a list is in memory once that load
     * has finished; tells whether it has and the list exists ("" asks for the load only).
     */
    default boolean loadList(String listName) {
        return isLoaded() && (listName == null || listName.isEmpty() || getListByName(listName) != null);
    }
}
