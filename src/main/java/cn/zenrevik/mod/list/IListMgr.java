package cn.zenrevik.mod.list;

import core.BaseComponent;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;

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
}
