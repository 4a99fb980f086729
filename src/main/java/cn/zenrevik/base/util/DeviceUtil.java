/*
 * Almost every public question here is answered by isVerticalScreen(useCache, context), which
 * reads the display metrics and caches the answer in cachedVertical for the whole process; the
 * no-argument forms always pass the app context with the cache on. Only the two full-screen
 * questions ask the system's UI mode instead, and the quality, Galaxy and VIP questions have tests
 * of their own. runWhenReady moves work onto the main thread.
 */
package cn.zenrevik.base.util;

import app.AppContext;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * Screen questions the UI asks to pick its layout. The app has two layouts: the vertical one
 * (a screen taller than wide: portrait tablets and portrait head units), which shows one shared
 * play bar and fewer columns, and the landscape one. Most names below ask that same question.
 */
public class DeviceUtil {
    /** Orientation read once from the app's screen; null until first asked. */
    private static Boolean cachedVertical;

    /**
     * Whether the screen is taller than wide, from the app context's metrics (cached after the
     * first call).
     */
    public static boolean isVerticalScreen() {
        // Goes through the synchronized method with the cache on, so after the first answer the
        // app context is no longer consulted.
        return isVerticalScreen(true, AppContext.getContext());
    }

    /**
     * Same question; with useCache false (or no cached answer yet) it reads the given context's
     * current metrics.
     */
    public static synchronized boolean isVerticalScreen(boolean useCache, Context context) {
        // With the cache on, the first stored answer is returned for good: a later rotation is
        // only seen by a call that passes useCache false.
        if (useCache && cachedVertical != null) {
            return cachedVertical;
        }
        // Without a context the stored answer is used, and false when nothing has been stored yet.
        if (context == null) {
            return cachedVertical != null && cachedVertical;
        }
        boolean vertical;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Metrics with a zero width or height fall back to the configuration's orientation
        // instead.
        if (metrics != null && metrics.widthPixels > 0 && metrics.heightPixels > 0) {
            // Strict comparison: 1080 wide by 1920 high gives true, 1920 by 1080 gives false, and
            // a square 1200 by 1200 screen gives false.
            vertical = metrics.heightPixels > metrics.widthPixels;
        } else {
            vertical = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        }
        // A read with useCache false only fills an empty cache and never overwrites a stored
        // answer, so one caller's current metrics do not change what the no-argument forms return.
        if (useCache || cachedVertical == null) {
            cachedVertical = vertical;
        }
        return vertical;
    }

    public static boolean isVertical() {
        return isVerticalScreen();
    }

    public static boolean isVertical(boolean useCache, Context context) {
        return isVerticalScreen(useCache, context);
    }

    public static boolean isPortrait() {
        return isVerticalScreen();
    }

    public static boolean isPortrait(boolean useCache, Context context) {
        return isVerticalScreen(useCache, context);
    }

    public static boolean isPortraitScreen() {
        return isVerticalScreen();
    }

    public static boolean isPortraitDevice() {
        return isVerticalScreen();
    }

    public static boolean isVerticalLayout() {
        return isVerticalScreen();
    }

    public static boolean isUseVerticalLayout() {
        return isVerticalScreen();
    }

    /** Pad-style (vertical) layout. */
    public static boolean isPad() {
        return isVerticalScreen();
    }

    public static boolean isTablet() {
        return isVerticalScreen();
    }

    public static boolean isTablet(boolean useCache, Context context) {
        return isVerticalScreen(useCache, context);
    }

    public static boolean isTabletLayout(boolean useCache, Context context) {
        return isVerticalScreen(useCache, context);
    }

    /** The vertical layout gives each item the full width (one column lists). */
    public static boolean isLargeScreen() {
        return isVerticalScreen();
    }

    /** The vertical layout is the narrow one (fewer grid columns). */
    public static boolean isNarrowScreen() {
        return isVerticalScreen();
    }

    public static boolean isSmallScreen() {
        return isVerticalScreen();
    }

    /** Flag handed to the grid and spacing helpers, which take the vertical flag. */
    public static boolean isWideScreen(boolean useCache, Context context) {
        return isVerticalScreen(useCache, context);
    }

    public static boolean isLandscape(boolean useCache, Context context) {
        return isVerticalScreen(useCache, context);
    }

    public static boolean isLandscapeScreen(boolean useCache, Context context) {
        return isVerticalScreen(useCache, context);
    }

    public static boolean isCarMode(boolean useCache, Context context) {
        return isVerticalScreen(useCache, context);
    }

    public static boolean isAlternateMode(boolean useCache, Context context) {
        return isVerticalScreen(useCache, context);
    }

    /** In the vertical layout one shared play bar replaces the pages' own play controls. */
    public static boolean isPlayControlHidden() {
        return isVerticalScreen();
    }

    public static boolean isPlayControlDisabled() {
        return isVerticalScreen();
    }

    public static boolean isUiDisabled() {
        return isVerticalScreen();
    }

    /** Whether the device runs in the system's car UI mode. */
    private static boolean isCarUiMode() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        // A missing service reads as not in car mode, and any mode type other than car, such as
        // normal or television, gives false.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }

    /** Full screen (no status bar) on head units in car UI mode. */
    public static boolean isFullscreen() {
        // Unlike the layout questions, this one asks the system's current UI mode on every call
        // and is never cached.
        return isCarUiMode();
    }

    public static boolean isFullScreenDevice() {
        return isCarUiMode();
    }

    /** The search entry shows as a text icon in the vertical layout. */
    public static boolean useTextSearchIcon() {
        return isVerticalScreen();
    }

    /** VIP features (paid qualities and effects) are offered on every device. */
    public static boolean isVipSupported() {
        return true;
    }

    /** High quality pictures on screens of at least xhdpi density. */
    public static boolean isHighQualityMode() {
        Context context = AppContext.getContext();
        // DENSITY_XHIGH is 320 dpi: a 480 dpi screen gives true, a 240 dpi screen false; with no
        // app context the answer is false.
        return context != null && context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    /** The Galaxy (SuperSound) effect needs its native library. */
    public static boolean isGalaxySupported() {
        // Asks NativeLibLoader on every call, so the answer follows whatever that loader reports
        // for the library each time.
        return NativeLibLoader.loadLibrary("SuperSound3");
    }

    /**
     * Runs the task on the main thread: at once when called there, else posted to it.
     */
    public static void runWhenReady(Runnable task) {
        if (task == null) {
            return;
        }
        // On the main thread the task has run before this returns; from any other thread it is
        // queued and runs later, so callers must not count on it being done on return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
