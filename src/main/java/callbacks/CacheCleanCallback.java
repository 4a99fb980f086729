/*
 * View callbacks for a cache-cleaning page; extending BaseView lets a presenter drive it.
 */
package callbacks;

import java.util.List;

import cleanup.CleanItem;

/**
 * Reports progress per named item, then the loaded items, then completion.
 */
public interface CacheCleanCallback extends BaseView {

    void onScanProgress(String name, long progress);

    void onItemsLoaded(List<CleanItem> itemList);

    void onComplete();
}
