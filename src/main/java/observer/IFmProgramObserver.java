/*
 * Single-method contract that passes only the channel id, not the program object.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told when the FM program being tracked changes, with the id of its channel.
 */
public interface IFmProgramObserver extends MessageCallback {

    void onProgramUpdate(String channelId);
}
