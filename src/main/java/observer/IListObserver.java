/*
 * Base contract of the list manager's events; every hook defaults to doing nothing. Sub-interfaces
 * redeclare or reroute several of these, so which body runs depends on the implementer's whole set
 * of interfaces.
 */
package observer;

import app.base2.MessageCallback;
import cn.zenrevik.base.bean.Music;

import java.util.List;

/**
 * Events of the music list manager (loading, lists inserted, renamed, deleted, songs changed).
 * MusicListListener and ListChangeListener are kinds of it, so their listeners receive these
 * events; every callback is empty unless overridden.
 */
public interface IListObserver extends MessageCallback {
    default void onLoadStart() {
    }

    default void onInitComplete() {
    }

    default void onListsLoaded() {
    }

    default void onInsertOverflow(String listName) {
    }

    /**
     * Deleted songs come before inserted ones here; MusicListListener's override keeps these
     * positions but names them the other way round.
     */
    default void onListChanged(String listName, List<Music> deleted, List<Music> inserted) {
    }

    default void onListInserted(String listName) {
    }

    default void onListDeleted(String listName) {
    }

    default void onListRenamed(String newName, String oldName) {
    }
}
