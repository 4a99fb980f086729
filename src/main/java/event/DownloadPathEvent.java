/*
 * Callback on the message channel that receives both the previous and the new root path.
 */
package event;

import app.base2.MessageCallback;

/**
 * Told when the app's root (download) directory is changed in the settings.
 */
public interface DownloadPathEvent extends MessageCallback {

    void onRootPathChanged(String oldPath, String newPath);
}
