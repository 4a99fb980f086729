package cn.zenrevik.unkeep.vinyl;

import cn.zenrevik.open.CacheHolder;
import cn.zenrevik.open.VinylCollectAction;
import cn.zenrevik.open.QukuFailureCallback;
import cn.zenrevik.open.VinylAlbumListCallback;
import cn.zenrevik.open.VinylAlbumPageCallback;

/**
 * 黑胶专用接口
 */
public interface VinylPartApi {

    /**
     * 获取黑胶专辑列表
     *
     * @param callback 结果回调
     * @return 请求对应的CacheHolder
     */
    CacheHolder fetchVinylAlbumList(VinylAlbumListCallback callback);

    /**
     * 获取黑胶收藏专辑列表
     *
     * @param callback 结果回调
     * @return 请求对应的CacheHolder
     */
    CacheHolder fetchVinylCollectAlbumList(VinylAlbumPageCallback callback);

    /**
     * 黑胶收藏编辑
     *
     * @param albumId    专辑ID
     * @param action     执行行为
     * @param callback   结果回调
     * @return 请求对应的CacheHolder
     */
    CacheHolder editVinylCollectAlbum(String albumId, VinylCollectAction action, QukuFailureCallback callback);

}
