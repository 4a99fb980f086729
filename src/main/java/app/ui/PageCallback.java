/*
 * Declares page operations on top of MessageListener: control visibility with optional animation,
 * loading, enabling, release, reset and refresh.
 */
package app.ui;

import app.messaging.MessageListener;

public interface PageCallback extends MessageListener {
    void setControlsVisible(boolean visible, boolean animated);

    void showLoading();

    void setEnabled(boolean enabled);

    void release();

    void reset();

    void refresh();
}
