/*
 * Single callback that passes only the new tab's index, as an int.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told when the home page's selected tab changes.
 */
public interface OnTabSelectListener extends MessageCallback {

    void onTabChanged(int index);
}
