/*
 * Single no-argument callback; no pay result data comes with the notice.
 */
package observers;

import app.base2.MessageCallback;

/**
 * Told when an H5 pay page reports the pay as done (pay pages close on it).
 */
public interface LoginObserver extends MessageCallback {

    void onNotice();
}
