/*
 * Runs the callback once the play service is connected: connect calls it at once when MainService
 * already reports a connection, and otherwise registers a one-shot listener on
 * OBSERVER_PLAY_SERVICE and starts the service.
 */
package cn.zenrevik.mod.mediaSession;

import android.content.Context;

import app.base2.MessageDispatcher;
import app.base2.MessageType;

import cn.zenrevik.service.MainService;

import observer.AppObserver;

/**
 * Connects the media session to the play service: connect starts and binds MainService when it is
 * not connected yet, and the callback hears once the play service is connected (at once when it
 * already is).
 */
public class PlayServiceConnector {

    public interface Callback {
        void onConnected();
    }

    private final Context context;
    private Callback callback;
    private final AppObserver serviceListener = new AppObserver() {
        @Override
        public void onPlayServiceConnected() {
            // Removes itself before notifying, so later connection events don't run the callback
            // again.
            MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_PLAY_SERVICE, this);
            notifyConnected();
        }
    };

    public PlayServiceConnector(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void connect() {
        if (MainService.isConnected()) {
            notifyConnected();
            return;
        }
        // Registered before MainService.start, so a connection event that follows the start is not
        // missed.
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_PLAY_SERVICE, serviceListener);
        MainService.start();
    }

    private void notifyConnected() {
        // The callback is optional; with none set, the connection is only observed.
        if (callback != null) {
            callback.onConnected();
        }
    }
}
