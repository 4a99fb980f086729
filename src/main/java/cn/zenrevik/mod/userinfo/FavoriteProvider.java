/*
 * Declares a paged favorites query by type, page and page size that reports items to a callback
 * and returns a CacheHolder.
 */
package cn.zenrevik.mod.userinfo;

import cn.zenrevik.open.FavoriteType;
import cn.zenrevik.open.CacheHolder;
import cn.zenrevik.open.KwApi;

public interface FavoriteProvider {
    CacheHolder queryFavorites(FavoriteType favoriteType, int page, int pageSize, KwApi.ItemCallback callback);
}
