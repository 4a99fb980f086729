/*
 * Static entry points that wrap Glide for the app. They build KwRequestManager objects bound to an
 * activity, fragment, view or context, build KwRequestOptions with preset override sizes, and
 * forward cache and memory calls to the Glide singleton. getGlide is the shared lookup for the
 * memory methods and turns a failing Glide.get into null, which callers skip. Most methods first
 * test a bit in SwordSwitches.switches1; when it is set and SwordProxy reports the call supported,
 * they return or stop with the proxy's result instead of the local code.
 */
package glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.zenrevik.base.imageloader.glide.KwRequestManager;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.kwmusiccar.KwApp;

import com.bumptech.glide.Glide;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class GlideUtils {
    public static void clearDiskCache(final Context context) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[37] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(context, null, 299).isSupported) {
            // Glide requires clearDiskCache off the main thread, so the work is posted to the
            // thread pool and this method returns before the cache is emptied.
            KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
                public void run() {
                    byte[] b = SwordSwitches.switches1;
                    // The runnable carries its own switch check, so the proxy can also replace the
                    // background step alone.
                    if (b == null || ((b[28] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 232).isSupported) {
                        Glide.get(context).clearDiskCache();
                    }
                }
            });
        }
    }

    public static void clearMemory(Context context) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[33] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(context, null, 271).isSupported) {
            // Goes through getGlide so a failed lookup skips the call rather than throwing.
            Glide glide = getGlide(context);
            if (glide != null) {
                glide.clearMemory();
            }
        }
    }

    public static long getDiskCacheSize(Context context) {
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b != null && ((b[39] >> 3) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(context, null, 316)).isSupported) {
            return ((Long) proxyOneArg.result).longValue();
        }
        // Sums the sizes of Glide's default disk cache folder under both the internal and the
        // external cache directories.
        return FileUtils.getTotalSize(new File(context.getCacheDir() + "/image_manager_disk_cache")) + 0L + FileUtils.getTotalSize(new File(context.getExternalCacheDir() + "/image_manager_disk_cache"));
    }

    private static Glide getGlide(Context context) {
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b != null && ((b[34] >> 4) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(context, null, 277)).isSupported) {
            return (Glide) proxyOneArg.result;
        }
        try {
            // Any exception from Glide.get yields null; clearMemory, handleLowMemory and
            // handleTrimMemory then do nothing.
            return Glide.get(context);
        } catch (Exception e) {
            e.fillInStackTrace();
            return null;
        }
    }

    @NonNull
    public static KwRequestManager getRequestManager(@NonNull Activity activity) {
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b != null && ((b[29] >> 2) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(activity, null, 235)).isSupported) {
            return (KwRequestManager) proxyOneArg.result;
        }
        // Glide.with rejects a destroyed activity, so loads then bind to the application instance
        // and are no longer tied to that activity's lifecycle.
        if (activity.isDestroyed()) {
            return new KwRequestManager(Glide.with(KwApp.getInstance()));
        }
        return new KwRequestManager(Glide.with(activity));
    }

    @NonNull
    public static KwRequestManager getRequestManager(Context context) {
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b != null && ((b[29] >> 0) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(context, null, 233)).isSupported) {
            return (KwRequestManager) proxyOneArg.result;
        }
        // FragmentActivity is tested before Activity because it is a subclass; this order sends it
        // to the FragmentActivity overload and Glide.with(FragmentActivity). Any other context
        // goes straight to Glide.with.
        if (context instanceof FragmentActivity) {
            return getRequestManager((FragmentActivity) context);
        }
        if (context instanceof Activity) {
            return getRequestManager((Activity) context);
        }
        return new KwRequestManager(Glide.with(context));
    }

    /**
     * getContextRequestManager, getImageLoader and with are aliases that all resolve through
     * getRequestManager(Context).
     */
    @NonNull
    public static KwRequestManager getContextRequestManager(Context context) {
        return getRequestManager(context);
    }

    @NonNull
    public static KwRequestManager getImageLoader(Context context) {
        return getRequestManager(context);
    }

    @NonNull
    public static KwRequestManager with(Context context) {
        return getRequestManager(context);
    }

    @NonNull
    public static KwRequestManager getRequestManager(@NonNull View view) {
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b != null && ((b[30] >> 4) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(view, null, 245)).isSupported) {
            return (KwRequestManager) proxyOneArg.result;
        }
        return new KwRequestManager(Glide.with(view));
    }

    @NonNull
    public static KwRequestManager getRequestManager(@NonNull Fragment fragment) {
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b != null && ((b[30] >> 0) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(fragment, null, 241)).isSupported) {
            return (KwRequestManager) proxyOneArg.result;
        }
        // A null fragment gets a manager bound to the application instance instead of reaching
        // Glide.with.
        if (fragment == null) {
            return new KwRequestManager(Glide.with(KwApp.getInstance()));
        }
        return new KwRequestManager(Glide.with(fragment));
    }

    @NonNull
    public static KwRequestManager getRequestManager(@NonNull FragmentActivity fragmentActivity) {
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b != null && ((b[29] >> 6) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(fragmentActivity, null, 239)).isSupported) {
            return (KwRequestManager) proxyOneArg.result;
        }
        if (fragmentActivity.isDestroyed()) {
            return new KwRequestManager(Glide.with(KwApp.getInstance()));
        }
        return new KwRequestManager(Glide.with(fragmentActivity));
    }

    public static KwRequestOptions getDefaultOptions() {
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b != null && ((b[30] >> 6) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, null, 247)).isSupported) {
            return (KwRequestOptions) proxyOneArg.result;
        }
        // Preset 3 maps to a 160-pixel override in getOptionsForSize.
        return getOptionsForSize(3);
    }

    public static KwRequestOptions getOptionsForSize(int size) {
        int pixelSize;
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[31] >> 1) & 1) <= 0 || !(proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), null, 250)).isSupported) {
            KwRequestOptions kwRequestOptions = new KwRequestOptions();
            // Presets map to override sizes as follows: 1 to 1000, 2 to 240, 3 to 160 and 4 to 100
            // pixels. Any other value, such as 0 or 5, leaves -1, and the options keep no
            // override.
            if (size == 1) {
                pixelSize = 1000;
            } else if (size == 2) {
                pixelSize = 240;
            } else if (size == 3) {
                pixelSize = 160;
            } else if (size != 4) {
                pixelSize = -1;
            } else {
                pixelSize = 100;
            }
            if (pixelSize != -1) {
                kwRequestOptions.setOverrideSize(pixelSize);
            }
            return kwRequestOptions;
        }
        return (KwRequestOptions) proxyOneArg.result;
    }

    public static void warmUp(Context context) {
    }

    public static void handleLowMemory(Context context) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[35] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(context, null, 284).isSupported) {
            Glide glide = getGlide(context);
            if (glide != null) {
                // Forwards the system low-memory signal so Glide can release its memory caches.
                glide.onLowMemory();
            }
        }
    }

    public static void handleTrimMemory(Context context, int level) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[36] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{context, Integer.valueOf(level)}, null, 290).isSupported) {
            Glide glide = getGlide(context);
            if (glide != null) {
                // level is passed through unchanged; Glide decides from it how much to trim.
                glide.onTrimMemory(level);
            }
        }
    }
}
