/*
 * Returns the app-private "ixvato" directory from Context.getDir, calling mkdirs when it does not
 * exist yet, so every caller gets the same location.
 */
package storage;

import android.content.Context;

import java.io.File;

/**
 * Directory of IxvaTo's own files, in the app's private storage.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static File getStorageDir(Context context) {
        File dir = context.getDir("ixvato", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
