/*
 * Deletes every item of the play cache one by one through its manager, then logs a count; a null
 * item list means nothing to clear and returns without logging.
 */
package cache;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadWhenPlayMgr;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Clears the play cache: every song kept while it played, its file and its record.
 */
public final class PlaybackCleaner {

    private static final String TAG = "PlaybackCleaner";

    private PlaybackCleaner() {
    }

    public static void clear() {
        DownloadWhenPlayMgr manager = (DownloadWhenPlayMgr) DownloadWhenPlayMgr.getInstance();
        List<DownloadedItem> items = manager.getCacheItems();
        if (items == null) {
            return;
        }
        // Walks a copy, so deleting items cannot disturb the iteration even if deleteItem changes
        // the manager's list.
        for (DownloadedItem item : new ArrayList<>(items)) {
            manager.deleteItem(item);
        }
        KwLogManager.infoPlain(TAG, "cleared " + items.size() + " cached songs");
    }
}
