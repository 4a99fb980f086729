/*
 * Static front of the CmdManager singleton: init restores commands, setCallback hands a listener
 * over, and getInstalledVersions reads back the installed versions.
 */
package hotfix;

import android.content.Context;

import com.tencent.qqmusic.sword.cmd.CmdManager;

import java.util.List;

/**
 * Entry point of the "sword" hot patch: installs the patch commands of this build through
 * CmdManager and reports their changes to one callback.
 */
public final class HotfixManager {

    private HotfixManager() {
    }

    /**
     * Restores the commands installed for this build; an empty id uses the build's own sword id.
     */
    public static void init(Context context, String swordId) {
        // The application context is preferred so the long-lived singleton does not hold an
        // activity; the given context is used only when there is none.
        CmdManager.getInstance().init(context.getApplicationContext() != null ? context.getApplicationContext() : context, swordId);
    }

    public static void setCallback(HotfixCallback callback) {
        CmdManager.getInstance().setListener(callback);
    }

    public static List<String> getInstalledVersions() {
        return CmdManager.getInstance().getAllInstalledCmdVersion();
    }
}
