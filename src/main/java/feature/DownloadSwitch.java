/*
 * Answers from StorageUtils.isSdCardMounted on every call, so a change in storage state shows up
 * at once.
 */
package feature;

import cn.zenrevik.base.util.StorageUtils;

/**
 * Whether songs can be downloaded at all: they need mounted storage to go to.
 */
public final class DownloadSwitch {

    private DownloadSwitch() {
    }

    public static boolean isEnabled() {
        return StorageUtils.isSdCardMounted();
    }
}
