/*
 * Message callback that can also be flagged as cancelled, with or without a reason string.
 */
package app.listener2;

import app.base2.MessageCallback;

public interface Cancellable extends MessageCallback {
    void setCancelledWithReason(boolean b, String reason2);

    void setCancelled(boolean b);
}
