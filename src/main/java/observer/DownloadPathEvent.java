/*
 * Single callback that receives both the previous and the new directory path.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told when the cache directory moves.
 */
public interface DownloadPathEvent extends MessageCallback {

    void onChanged(String oldValue, String newValue);
}
