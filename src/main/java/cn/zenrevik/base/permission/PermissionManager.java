/*
 * Exposes static calls that forward permission requests, result callbacks and release calls to one
 * shared core manager. createPermissionCore builds that core with MarshmallowPermissionHandler on
 * API 23 and above and LegacyPermissionHandler below. The forwarding methods pass their arguments
 * through untouched, so the core only sees system results when a host Activity or Fragment calls
 * onRequestPermissionsResult or onActivityResult here from its own callbacks. Each method first
 * checks one bit of SwordProxy's switches1 and, if the bit is set and the proxy reports support,
 * returns the proxy's result instead.
 */
package cn.zenrevik.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.permission.core.PermissionResultCallback;

import java.util.List;

/**
 * Static entry point; all calls go through a single core PermissionManager created when the class
 * loads.
 */
public class PermissionManager {

    /**
     * Initialized during class loading, so the handler choice is fixed by the SDK level at that
     * moment and shared by all callers.
     */
    private static final cn.zenrevik.base.permission.core.PermissionManager permissionCore = createPermissionCore();

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[44] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, permissions}, (Object)null, 353);
            if (proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }

        // Delegates to the installed handler's live check; a null context makes either handler
        // return an empty list.
        List<String> unauthorizedList = permissionCore.getUnauthorizedPermissions(context, permissions);
        // A null or empty list counts as granted; for example, a list holding one missing
        // permission gives false.
        return unauthorizedList == null || unauthorizedList.size() == 0;
    }

    private static cn.zenrevik.base.permission.core.PermissionManager createPermissionCore() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[53] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, (Object)null, 428);
            if (proxyResult.isSupported) {
                return (cn.zenrevik.base.permission.core.PermissionManager)proxyResult.result;
            }
        }
        // The core is created first so each handler can hold a reference back to it for its
        // settings fallback.
        cn.zenrevik.base.permission.core.PermissionManager core = new cn.zenrevik.base.permission.core.PermissionManager();
        // Example: SDK_INT 23 (M) or higher selects MarshmallowPermissionHandler, while 22 selects
        // LegacyPermissionHandler.
        core.setPermissionHandler(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new MarshmallowPermissionHandler(core)
                : new LegacyPermissionHandler(core));
        return core;
    }

    public static void releaseActivity(Activity activity) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[47] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(activity, (Object)null, 383);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Pairs with releaseFragment; both pass the host to the core's cancelRequest.
        permissionCore.cancelRequest(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[52] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{activity, requestCode, resultCode, data}, (Object)null, 417);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The settings-screen route of MarshmallowPermissionHandler launches with code 0xffff, so
        // its return comes through the host's onActivityResult and reaches the core only via this
        // call.
        permissionCore.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onFragmentResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[53] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{fragment, requestCode, resultCode, data}, (Object)null, 425);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Uses the same core onActivityResult entry as onActivityResult above, with the Fragment
        // as host.
        permissionCore.onActivityResult(fragment, requestCode, resultCode, data);
    }

    public static void releaseFragment(Fragment fragment) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[48] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(fragment, (Object)null, 389);
            if (proxyResult.isSupported) {
                return;
            }
        }
        permissionCore.cancelRequest(fragment);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[47] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{activity, requestCode, permissions, grantResults}, (Object)null, 379);
            if (proxyResult.isSupported) {
                return;
            }
        }
        permissionCore.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[46] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{fragment, requestCode, permissions, grantResults}, (Object)null, 375);
            if (proxyResult.isSupported) {
                return;
            }
        }
        permissionCore.onRequestPermissionsResult(fragment, requestCode, permissions, grantResults);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String[] permissions, final PermissionResultCallback callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[43] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{fragment, requestCode, permissions, callback}, (Object)null, 350);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Only a Fragment-based request is offered here, and the core receives null as its last
        // argument.
        permissionCore.requestPermissions(fragment, requestCode, permissions, callback, null);
    }

}
