/*
 * Its single abstract method makes it a functional interface, so lambdas work; the favorite
 * default reuses that one method.
 */
package observer;

import app.base2.MessageCallback;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;

/**
 * Told when an item on a list page is checked, collected or uncollected. Listeners are lambdas over
 * onItemChecked; onSongListFavoriteChanged hands the song list on to it.
 */
public interface ItemCheckListener extends MessageCallback {

    void onItemChecked(BaseQukuItem arg0, boolean arg1);

    default void onSongListFavoriteChanged(SongListInfo arg0, boolean arg1) {
        // SongListInfo must be a BaseQukuItem subtype for this call to compile; the flag passes
        // through unchanged.
        onItemChecked(arg0, arg1);
    }
}
