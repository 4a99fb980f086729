/*
 * Declares song operations for open API callers: paging songs of a playlist or overall, fetching
 * songs by ids, searching, and reporting a play. Each query returns a CacheHolder, while
 * reportPlay returns nothing.
 */
package cn.zenrevik.unkeep.open;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.open.CacheHolder;
import cn.zenrevik.open.KwApi;
import cn.zenrevik.open.MusicListCallback;

import java.util.List;

public interface SongOpenApi {
    CacheHolder getListSongs(BaseQukuItemList playList, int pageNum, int pageSize, KwApi.ItemCallback callback);

    CacheHolder getPagedSongs(int pageNum, int pageSize, KwApi.ItemCallback callback);

    CacheHolder getSongsByIds(List<Long> ids, MusicListCallback callback);

    void reportPlay(String userToken, String source, String sourceId);

    CacheHolder searchSongs(String query, KwApi.ResultCallback callback);
}
