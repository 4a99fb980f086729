/*
 * Forwards each IListObserver callback to a renamed empty method with the same argument.
 */
package listener;

import observer.IListObserver;

/**
 * IListObserver for listeners of the music list manager: a list deleted arrives in onListRemoved,
 * a list inserted in onListCreated, the lists loaded at start in onInitialized; every callback does
 * nothing unless overridden.
 */
public class MusicListObserverAdapter implements IListObserver {

    @Override
    public void onListDeleted(String listName) {
        // A subclass that overrides onListDeleted itself, instead of onListRemoved, cuts this
        // forwarding off; the same holds for the other two callbacks.
        onListRemoved(listName);
    }

    @Override
    public void onListInserted(String listName) {
        onListCreated(listName);
    }

    @Override
    public void onInitComplete() {
        onInitialized();
    }

    public void onListRemoved(String listName) {
    }

    public void onListCreated(String listName) {
    }

    public void onInitialized() {
    }
}
