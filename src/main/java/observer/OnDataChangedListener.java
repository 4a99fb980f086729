/*
 * Single no-argument callback; it does not say which data changed.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told on the data-changed channel that the data a page shows has changed and should be loaded again.
 */
public interface OnDataChangedListener extends MessageCallback {

    void onDataChanged();
}
