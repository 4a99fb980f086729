/*
 * Message callback that is additionally told when loading completes.
 */
package app.listener2;

import app.base2.MessageCallback;

public interface LoadListener extends MessageCallback {
    void onComplete();
}
