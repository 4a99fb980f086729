/*
 * Wraps Jetpack Navigation calls so callers can move between the main activity's fragments without
 * handling null controllers or the wrong starting screen themselves. Every public method first
 * tests one bit of the shared SwordSwitches.switches1 array. When that bit is set and SwordProxy
 * reports the call as supported, the proxied result is used and the local logic is skipped. Most
 * navigate variants act only when the controller's current destination id equals a given parent
 * id, and otherwise log an error. getTopFragment and popToMainFragment reach the navigation host
 * through MainActivity.getInstance() and the first fragment of its support fragment manager.
 */
package cn.zenrevik.kwmusiccar.util;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragment;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class NavControllerUtils {

    /**
     * Log tag for every error this class writes through KwLogManager.
     */
    private static final String TAG = NavControllerUtils.class.getSimpleName();

    /**
     * Returns the last fragment in the nav host's child fragment manager list, or the last
     * top-level fragment when the host has no children. Returns null when there is no main
     * activity, no top-level fragments, or when the first top-level fragment is not a
     * NavHostFragment.
     */
    @Nullable
    public static Fragment getTopFragment() {
        // Same gate pattern as every method here: bit 2 of switches1[707] set plus a supported
        // proxy result replaces the lookup below; with a null array or a clear bit the local code
        // runs.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[707] >> 2 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 5659);
            if (proxyResult.isSupported) {
                return (Fragment) proxyResult.result;
            }
        }
        final FragmentActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null) {
            KwLogManager.error(TAG, "getTopFragment mainActivity is null");
            return null;
        }
        // Only index 0 is inspected, so the lookup relies on the navigation host being the first
        // fragment attached to the activity.
        final List<Fragment> firstFragment = mainActivity.getSupportFragmentManager().getFragments();
        if (firstFragment.size() > 0 && firstFragment.get(0) instanceof NavHostFragment) {
            final NavHostFragment navHostFragment = (NavHostFragment) firstFragment.get(0);
            if (navHostFragment != null) {
                final List<Fragment> fragments = navHostFragment.getChildFragmentManager().getFragments();
                if (fragments.size() > 0) {
                    // The last entry wins, e.g. children [A, B, C] return C.
                    return fragments.get(fragments.size() - 1);
                }
                // Reached when the host has no child fragments; falls back to the last fragment of
                // the activity's own manager, which may be the host itself.
                return firstFragment.get(firstFragment.size() - 1);
            }
        }
        return null;
    }

    /**
     * Navigates with the controller that owns the given fragment. A null fragment does nothing.
     * Any exception from finding the controller or from navigate, e.g. an action not defined for
     * the current destination, is printed and swallowed, so the caller gets no sign of failure.
     */
    public static void navigate2(Fragment fragment, NavDirections navDirections) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[672] >> 2 & 1) > 0) {
            final Object[] params = new Object[] { fragment, navDirections };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, null, 5379);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (fragment != null) {
            try {
                NavHostFragment.findNavController(fragment).navigate(navDirections);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Navigates by id only while the current destination equals fatherDestinationId, so an action
     * runs only from the screen it belongs to. For example, with current destination 10 and father
     * 10 it navigates; once that moves to 20, a second call with father 10 is only logged. A null
     * controller or no current destination is also only logged. Exceptions from navigate are not
     * caught here.
     */
    public static void navigateById(NavController navController, int navDirectionId, int fatherDestinationId) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[669] >> 5 & 1) > 0) {
            final Object[] params = new Object[] { navController, navDirectionId, fatherDestinationId };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, null, 5358);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (navController != null && navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == fatherDestinationId) {
            navController.navigate(navDirectionId);
        } else {
            KwLogManager.error(TAG, StringUtils.format(" navigate error navController:%s navDirectionId:%s",
                    navController, navDirectionId));
        }
    }

    /**
     * @param args              已经传递的参数
     * @param fatherDestinationId 路由的指定父view
     */
    public static void navigateByIdWithArgs(NavController navController, int navDirectionId, Bundle args, int fatherDestinationId) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[669] >> 7 & 1) > 0) {
            final Object[] params = new Object[] { navController, navDirectionId, args, fatherDestinationId };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, null, 5360);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Same parent-id guard as navigateById; args is forwarded unchanged to the target
        // destination.
        if (navController != null && navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == fatherDestinationId) {
            navController.navigate(navDirectionId, args);
        } else {
            KwLogManager.error(TAG, StringUtils.format(" navigate error navController:%s navDirectionId:%s args:%s",
                    navController, navDirectionId, args));
        }
    }

    /**
     * Unlike the other id variants, this one does not compare the current destination to a parent
     * id. It only needs a controller with a current destination. Any exception from navigate is
     * logged with its cause instead of reaching the caller.
     */
    public static void navigateByIdWithOptions(NavController navController, int navDirectionId, Bundle args, NavOptions options) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[706] >> 5 & 1) > 0) {
            final Object[] params = new Object[] { navController, navDirectionId, args, options };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, null, 5654);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (navController == null || navController.getCurrentDestination() == null) {
            KwLogManager.error(TAG, StringUtils.format(" navigate error navController:%s navDirectionId:%s args:%s",
                    navController, navDirectionId, args));
            return;
        }
        try {
            navController.navigate(navDirectionId, args, options);
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:navigate ", e);
        }
    }

    /**
     * Combines the parent-id guard of navigateById with both args and options; on a mismatch it
     * logs and does nothing, and exceptions from navigate propagate to the caller.
     */
    public static void navigateByIdChecked(NavController navController, int navDirectionId, Bundle args, NavOptions options, int fatherDestinationId) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[705] >> 7 & 1) > 0) {
            final Object[] params = new Object[] { navController, navDirectionId, args, options, fatherDestinationId };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, null, 5648);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (navController != null && navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == fatherDestinationId) {
            navController.navigate(navDirectionId, args, options);
        } else {
            KwLogManager.error(TAG, StringUtils.format(" navigate error navController:%s navDirectionId:%s args:%s",
                    navController, navDirectionId, args));
        }
    }

    /**
     * @param uri NavigateUri
     */
    public static void navigateToUri(NavController navController, Uri uri) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[670] >> 3 & 1) > 0) {
            final Object[] params = new Object[] { navController, uri };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, null, 5364);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Deep-link navigation with no destination check. A null controller is a no-op, and an
        // exception such as a URI that matches no destination is printed and swallowed.
        if (navController != null) {
            try {
                navController.navigate(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到指定的fragment
     * @param uri NavigateUri
     */
    public static void navigateToUriWithOptions(NavController navController, Uri uri, NavOptions options) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[671] >> 3 & 1) > 0) {
            final Object[] params = new Object[] { navController, uri, options };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, null, 5372);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Same as navigateToUri, with the given options forwarded to the controller.
        if (navController != null) {
            try {
                navController.navigate(uri, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * URI navigation guarded by the parent id like navigateById.
     */
    public static void navigateToUriChecked(NavController navController, Uri uri, NavOptions options, int fatherDestinationId) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[704] >> 4 & 1) > 0) {
            final Object[] params = new Object[] { navController, uri, options, fatherDestinationId };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, null, 5637);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (navController != null && navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == fatherDestinationId) {
            // A null options value selects the overload without options instead of passing null
            // through.
            if (options != null) {
                navController.navigate(uri, options);
            } else {
                navController.navigate(uri);
            }
        } else {
            KwLogManager.error(TAG, StringUtils.format(" navigate error navController:%s uri:%s args:%s",
                    navController, uri, options));
        }
    }

    /**
     * Runs a NavDirections action only while the current destination id equals checkFragmentId.
     * For example, with the current destination equal to checkFragmentId it navigates; any other
     * destination, a null controller or no current destination only logs.
     */
    public static void navigateByDirectionChecked(NavController navController, NavDirections navDirections, int checkFragmentId) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[668] >> 6 & 1) > 0) {
            final Object[] params = new Object[] { navController, navDirections, checkFragmentId };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, null, 5351);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (navController != null && navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == checkFragmentId) {
            navController.navigate(navDirections);
        } else {
            KwLogManager.error(TAG, StringUtils.format(" navigate error navController:%s navDirections:%s ",
                    navController, navDirections));
        }
    }

    /**
     * Same guard as navigateByDirectionChecked, with options forwarded to navigate.
     */
    public static void navigateByDirectionWithOptions(NavController navController, NavDirections navDirections, NavOptions options, int checkFragmentId) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[669] >> 3 & 1) > 0) {
            final Object[] params = new Object[] { navController, navDirections, options, checkFragmentId };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, null, 5356);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (navController != null && navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == checkFragmentId) {
            navController.navigate(navDirections, options);
        } else {
            KwLogManager.error(TAG, StringUtils.format(" navigate error navController:%s navDirections:%s ",
                    navController, navDirections));
        }
    }

    /**
     * Returns to the main screen by walking the nav host's child fragments. It selects tab 0 of
     * any MainFragment found and pops the back stack once for every other fragment. Without a main
     * activity it does nothing.
     */
    public static void popToMainFragment() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[707] >> 6 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 5663);
            if (proxyResult.isSupported) {
                return;
            }
        }
        final FragmentActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null) {
            return;
        }
        // Casts the first top-level fragment directly; a non-NavHostFragment there throws
        // ClassCastException and an empty list throws IndexOutOfBoundsException.
        NavHostFragment firstFragment = (NavHostFragment) mainActivity.getSupportFragmentManager().getFragments().get(0);
        final FragmentManager childFragmentManager = firstFragment.getChildFragmentManager();
        final NavController navController = firstFragment.getNavController();
        final List<Fragment> fragments = childFragmentManager.getFragments();
        // One pass over the child list, e.g. children [MainFragment, Detail] call setCurrentTab(0,
        // true) once and popBackStack once.
        for (int i = 0; i < fragments.size(); i++) {
            final Fragment fragment = fragments.get(i);
            if (fragment instanceof MainFragment) {
                final MainFragment mainFragment = (MainFragment) fragment;
                mainFragment.setCurrentTab(0, true);
            } else {
                navController.popBackStack();
            }
        }
    }

}
