/*
 * Extends IListObserver with list-change hooks, almost all empty. The one active default is the
 * three-argument onListChanged, which turns the list manager's change event into four
 * listener-facing calls. onListChanged exists with zero, one and three arguments, and these are
 * distinct methods. onListInserted(String) matches IListObserver's signature and so overrides it.
 */
package observer;

import app.base2.MessageCallback;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import java.util.List;

/**
 * Changes to play lists and music lists. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface MusicListListener extends MessageCallback, IListObserver {

    /**
     * Same signature as IListObserver.onListInserted, so it overrides that hook for implementers
     * of this type.
     */
    default void onListInserted(String key) {
    }

    default void onListLoaded() {
    }

    default void onHotWordsLoaded(String content, String hotWords) {
    }

    default void onListCleared() {
    }

    default void onMusicInfoLoaded(String infokey, List<Music> showList, List<Music> moreList) {
    }

    default void onListRemoved(String key) {
    }

    default void onPlaylistChanged(String pid) {
    }

    default void onMusicListUpdated(MusicList list) {
    }

    default void onListSynced() {
    }

    default void onListSongsChanged(String listname, List<Music> addmusics, List<Music> removemusics) {
    }

    default void onConfigChanged() {
    }

    /**
     * No-argument overload; the three-argument dispatch never reaches it, because it calls the
     * String overload instead.
     */
    default void onListChanged() {
    }

    /**
     * The list manager's change event (IListObserver.onListChanged): the listeners of this kind
     * take it under the names below.
     */
    default void onListChanged(String listId, List<Music> addSongs, List<Music> deleteSongs) {
        // The targets run in this order: onMusicListChanged, onPlaylistChanged,
        // onListSongsChanged, then the id-only onListChanged. Arguments keep their positions even
        // where a target names them the other way round, so onMusicListChanged's parameter called
        // removes receives addSongs. Implementers should read by position. An exception in one
        // target skips the rest.
        onMusicListChanged(listId, addSongs, deleteSongs);
        onPlaylistChanged(listId, addSongs, deleteSongs);
        onListSongsChanged(listId, addSongs, deleteSongs);
        onListChanged(listId);
    }

    /**
     * Last target of the three-argument dispatch; the song lists are dropped and only the id
     * arrives.
     */
    default void onListChanged(String listName) {
    }

    default void onListMusicChanged(String listName, List<Music> musics, List<Music> changedMusics) {
    }

    default void onListUpdated(String listName) {
    }

    default void onMusicListChanged(String album, List<Music> removes, List<Music> adds) {
    }

    default void onMusicsChanged(String fromListName, List<Music> successMusics, List<Music> failMusics) {
    }

    default void onPlaylistChanged(String what, List<Music> inserted, List<Music> deleted) {
    }

    default void onUpdateMusic(String listId, List<Music> firstList, List<Music> secondList) {
    }
}
