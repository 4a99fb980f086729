/*
 * Static reads of this package's info from the PackageManager, looked up afresh on each call;
 * accessors fall back to 0 or an empty string when no context exists or the lookup fails, never
 * null.
 */
package app.context;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.AppContext;

/**
 * Version of the installed app, read from the package manager.
 */
public final class AppVersion {

    private AppVersion() {
    }

    private static PackageInfo packageInfo() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for the basic record only, which still carries versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion() {
        PackageInfo info = packageInfo();
        // A null versionName also gives an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Plug-ins loaded into this build, joined by commas; the app loads none, so the list is empty.
     */
    public static String getPlugins() {
        return "";
    }
}
