/*
 * Implements StatusListener with an onStatus that ignores its code and message.
 */
package app.listener;

import observer.StatusListener;

public class NoOpStatusListener implements StatusListener {
    @Override
    public void onStatus(int code, String message) {
    }
}
