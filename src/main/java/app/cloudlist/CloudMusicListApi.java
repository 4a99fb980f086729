package app.cloudlist;

import android.os.Handler;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.DataCallback;

import java.util.List;

/**
 * 云音乐相关接口
 */
public interface CloudMusicListApi {
    /**
     * Replaces the handler used by the workers of later requests only; requests already submitted
     * keep the old one.
     */
    void setHandler(Handler handler);

    /**
     * 获取云音乐歌单列表
     * @param callback 回调
     */
    Cancelable getCloudMusicLists(DataCallback<List<CloudMusicList>> callback);

    /**
     * 创建云歌单
     * @param cloudMusicList 云歌单实体
     * @param callback 回调
     */
    Cancelable createCloudMusicList(CloudMusicList cloudMusicList, DataCallback<Long> callback);

    /**
     * 删除云歌单中的歌曲
     * @param cloudMusicList 云歌单实体
     * @param songIds 需要删除的歌曲id
     * @param callback 回调
     */
    Cancelable deleteSongsFromCloudList(CloudMusicList cloudMusicList, long[] songIds, DataCallback<Boolean> callback);

    /**
     * 删除云歌单
     * @param listId 云歌单id
     * @param callback 回调
     */
    Cancelable deleteCloudMusicList(long listId, DataCallback<Boolean> callback);

    /**
     * 往云歌单中添加歌曲
     * @param cloudMusicList 云歌单实体
     * @param songIds 需要添加的歌曲id
     * @param callback 回调
     */
    Cancelable addSongsToCloudList(CloudMusicList cloudMusicList, long[] songIds, DataCallback<Boolean> callback);

    /**
     * 获取云歌单中的歌曲列表
     * @param cloudMusicList 云歌单实体
     * @param pn 当前页码
     * @param rn 每页数量
     * @param callback 回调
     */
    Cancelable fetchCloudListSongs(CloudMusicList cloudMusicList, int pn, int rn, DataCallback<KwList<Music>> callback);
}
