/*
 * Builds the extension list from MusicFormat in declaration order.
 */
package formats;

import cn.zenrevik.base.bean.MusicFormat;

import java.util.ArrayList;

/**
 * The file extensions a local scan looks for by default: one for each known music format.
 */
public class DefaultExtensions {

    /**
     * A new list on every call, so a caller may add to it.
     */
    public static ArrayList<String> getDefaultExtensions() {
        ArrayList<String> extensions = new ArrayList<>();
        for (MusicFormat format : MusicFormat.values()) {
            // NONE is left out. Formats sharing an extension would each add it, so the list may
            // hold duplicates.
            if (format != MusicFormat.NONE) {
                extensions.add(format.getExtension());
            }
        }
        return extensions;
    }
}
