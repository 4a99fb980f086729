/*
 * Callback on the message channel that carries no arguments, only the fact of the change.
 */
package event;

import app.base2.MessageCallback;

/**
 * Told when the play quality is changed in the settings.
 */
public interface QualityEvent extends MessageCallback {

    void onMusicQualityChanged();
}
