/*
 * Single callback; the pay type arrives as a raw string and is not parsed.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told when an H5 page reports a finished pay (pay_finished), with the pay type it gives.
 */
public interface PayObserver extends MessageCallback {

    void onPayFinished(String type);
}
