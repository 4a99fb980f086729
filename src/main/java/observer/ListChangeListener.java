/*
 * Extends IListObserver with many more list hooks, all empty by default and with no forwarding
 * between them. Each event therefore reaches only listeners that override exactly the signature
 * the sender calls. Several names exist in more than one overload, and each overload is a separate
 * method.
 */
package observer;

import app.base2.MessageCallback;

import cn.zenrevik.base.bean.Music;
import java.util.List;

/**
 * Changes to the user's music lists. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface ListChangeListener extends MessageCallback, IListObserver {

    default void onListLoadComplete() {
    }

    default void onDataChanged(String name, String reason) {
    }

    default void onListAdded(String name) {
    }

    /**
     * Same signature as IListObserver.onListDeleted, so this redeclaration overrides it, and calls
     * through either type reach one body.
     */
    default void onListDeleted(String name) {
    }

    /**
     * This String overload and the no-argument onListCleared are distinct, so overriding one does
     * not catch calls to the other.
     */
    default void onListCleared(String listName) {
    }

    default void onListUpdated(String name, List<Music> srcList, List<Music> descList) {
    }


    default void onBindViewHolderOver() {
    }

    default void onDataChange(String str, List<Music> list, List<Music> list2) {
    }

    default void onListCleared() {
    }

    default void onListCreated(String s) {
    }

    /**
     * Separate from onListDeleted(String); a sender calling the named form never reaches this one.
     */
    default void onListDeleted() {
    }

    default void onListItemsChanged(String listName, List<Music> modifications, List<Music> deletions) {
    }

    default void onListRemoved(String listName) {
    }

    /**
     * Overrides IListObserver.onListRenamed, whose parameter order is new name first, then old
     * name.
     */
    default void onListRenamed(String s, String s1) {
    }

    default void onListUpdated(String s) {
    }

    /**
     * Redeclares IListObserver.onListsLoaded, so an override here also serves calls made through
     * IListObserver.
     */
    default void onListsLoaded() {
    }

    default void onModuleItemChange(String str) {
    }

    default void onNoMoreData(String str) {
    }

    default void onPlayingChange(String str, String str2) {
    }

    default void onTopListChange(String str) {
    }

    default void topItemChange() {
    }

    default void onListReplaced(String arg0, List<Music> arg1, List<Music> arg2) {
    }

    default void onListsReloaded() {
    }

    default void onSyncStarted() {
    }
}
