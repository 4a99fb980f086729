/*
 * A MessageCallback whose single method takes no arguments and signals only the bind event.
 */
package app.observer;

import app.base2.MessageCallback;

/**
 * Told when a temporary pay account has been bound.
 */
public interface VipLoginListener extends MessageCallback {

    void onTempAccountBound();
}
