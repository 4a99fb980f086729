package cn.zenrevik.unkeep.mod.donwloadwhenplay;

import java.util.List;

/**
 * Decides whether the cache is over budget and which item to drop next.
 */
public interface CacheStrategy {

    /**
     * @return true 需要瘦身 false 正常
     */
    boolean needsEviction(List<DownloadedItem> list);

    /**
     * @return 删除项
     */
    DownloadedItem selectEvictionCandidate(List<DownloadedItem> list);


}
