package callbacks;

import cn.zenrevik.base.bean.quku.SongListInfo;

/**
 * Paged list of song lists.
 */
public interface SongListPageCallback extends PagedListCallback<SongListInfo> {
}
