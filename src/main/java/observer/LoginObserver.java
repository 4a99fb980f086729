/*
 * Single no-argument callback; no page or reason comes with it.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told when an H5 page asks the app to log in (control_login).
 */
public interface LoginObserver extends MessageCallback {

    void onRequestLogin();
}
