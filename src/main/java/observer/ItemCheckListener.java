package observer;

import app.base2.MessageCallback;

import cn.zenrevik.base.bean.quku.SongListInfo;

/**
 * Told when an item on a list page is checked, collected or uncollected. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface ItemCheckListener extends MessageCallback {

    default void onItemChecked(Object arg0, boolean arg1) {
    }

    default void onSongListFavoriteChanged(SongListInfo arg0, boolean arg1) {
    }
}
