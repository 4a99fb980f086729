/*
 * Handles permissions on API 23 and above, where the static PermissionManager installs it.
 * arePermissionsGranted sends ordinary permissions through the runtime request dialog and opens
 * the system settings screen for WRITE_SETTINGS or SYSTEM_ALERT_WINDOW. handleResult then sorts
 * the returned grants into refused and never-ask-again sets and chooses between success, a retry
 * through the PermissionRequester, or a plain result report. getUnauthorizedPermissions reads the
 * live state, using the Settings checks for the two special permissions.
 */
package cn.zenrevik.base.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.permission.core.PermissionManager;
import cn.zenrevik.base.permission.core.PermissionRequester;
import cn.zenrevik.base.permission.core.PermissionResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MarshmallowPermissionHandler implements cn.zenrevik.base.permission.core.PermissionManager.PermissionHandler {
    /**
     * Back-reference used only when a retried request is denied, to start the core's
     * settings-based request.
     */
    private PermissionManager core ;

    MarshmallowPermissionHandler(PermissionManager core) {
        this.core = core;
    }

    /**
     * Same resolution as the legacy handler, but tests Activity first; it returns null for other
     * requesters or a detached Fragment. A proxy result under bit 7 of switches1[51] wins when
     * SwordProxy reports support.
     */
    private Activity getActivity(Object caller) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[51] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(caller, this, 416);
            if (proxyResult.isSupported) {
                return ((Activity) proxyResult.result);
            }
        }
        if (caller instanceof Activity) {
            return (Activity) caller;
        } else if (caller instanceof Fragment) {
            return ((Fragment) caller).getActivity();
        }
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void handleResult(final Object requester, final PermissionResultCallback callback, final PermissionRequester permissionRequester, final int requestCode, final String[] permissions, final int[] grantResults) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[49] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{requester, callback, permissionRequester, requestCode, permissions, grantResults}, MarshmallowPermissionHandler.this, 399);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // An empty grantResults, as when the dialog is interrupted, goes to onDenied below.
        if (grantResults.length > 0) { //<=> grantResults.length != 0
            final List<String> neverAskAgainPermissions = new ArrayList<>();
            final List<String> failedPermissions = new ArrayList<>();//被禁止的权限
            // Resolved once before the loop. If it is null, no permission can be marked
            // never-ask-again, so refusals take the plain onRequestResult path.
            Activity activity = MarshmallowPermissionHandler.this.getActivity(requester);
            for (int i = 0, length = grantResults.length; i < length; i++) {
                // Unlike the legacy handler, this trusts grantResults as delivered; index i of
                // grantResults pairs with index i of permissions.
                int grantResult = grantResults[i]; //0 <=> PackageManager.PERMISSION_GRANTED
                if (grantResult != PackageManager.PERMISSION_GRANTED) { // = -1 = PackageManager.PERMISSION_DENIED
                    String permission = permissions[i];
                    failedPermissions.add(permission);
                    // After a refusal, shouldShowRequestPermissionRationale returning false means
                    // the system dialog will not be shown for that permission again, for example
                    // after the user chose not to be asked again.
                    if (activity != null && !activity.shouldShowRequestPermissionRationale(permission)) {
                        neverAskAgainPermissions.add(permission);
                    }
                }
            }
            final int neverAskAgainSize = neverAskAgainPermissions.size();

            // There are three outcomes. If nothing was refused, onGranted is called. If any
            // refusal is never-ask-again, all refused permissions go to the PermissionRequester.
            // Refusals that can still be asked again go straight to onRequestResult. Example:
            // permissions {CAMERA, ACCESS_FINE_LOCATION}, grantResults {0, -1} and no rationale
            // for location give failed {ACCESS_FINE_LOCATION} and a never-ask-again size of 1, so
            // the requester path runs.
            if (failedPermissions.size() == 0) {
                if (callback != null) {
                    callback.onGranted(requestCode);
                }
            } else if (neverAskAgainSize > 0) {
                // Re-requests every refused permission, not just the never-ask-again ones. Both
                // callbacks below report the original arrays rather than this request's outcome.
                permissionRequester.requestPermissions(failedPermissions.toArray(new String[failedPermissions.size()]), new PermissionRequester.GrantedCallback() {
                    @Override
                    public void onGranted() {
                        byte[] switches11 = SwordSwitches.switches1;
                        if (switches11 != null && (switches11[40] >> 1 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 322);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        if (callback != null) {
                            callback.onRequestResult(requestCode, permissions, grantResults);
                        }
                    }
                }, new PermissionRequester.DeniedCallback() {
                    @Override
                    public void onDenied() {
                        byte[] switches11 = SwordSwitches.switches1;
                        if (switches11 != null && (switches11[40] >> 3 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 324);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        // On a second denial, the complete original permission set goes to the
                        // core's settings route with the same callback and requester.
                        core.requestPermissionsViaSettings(requester, requestCode, permissions, callback, permissionRequester);
                    }
                });

            } else if (callback != null) {
                callback.onRequestResult(requestCode, permissions, grantResults);
            }
        } else {
            if (callback != null) {
                callback.onDenied(requestCode);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public List<String> getUnauthorizedPermissions(Context context, String[] permissions) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[46] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, permissions}, this, 376);
            if (proxyResult.isSupported) {
                return ((List) proxyResult.result);
            }
        }
        // Mirrors the legacy check but with real tests for both special permissions. A null
        // context returns the empty list, which callers read as all granted.
        List<String> unauthorizedPermissions = new ArrayList<>();

        if(context==null) {
            return unauthorizedPermissions;
        }

        boolean isHandlePermissions = false;
        String tmpPermissions = "";
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.WRITE_SETTINGS) ||
                    permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                isHandlePermissions = true;
                tmpPermissions = permission;
                break;
            }
        }
        // A special permission must be queried on its own: any array longer than one that contains
        // WRITE_SETTINGS or SYSTEM_ALERT_WINDOW throws.
        if (isHandlePermissions){
            if (permissions.length > 1){
                throw new IllegalArgumentException("android.Manifest.permission.WRITE_SETTINGS or " +
                        "android.Manifest.permission.SYSTEM_ALERT_WINDOW must check Alone");
            }
            if (tmpPermissions.equals(Manifest.permission.WRITE_SETTINGS)) { // 修改/写入系统设置权限
                if (!Settings.System.canWrite(context)) {
                    unauthorizedPermissions.add(tmpPermissions);
                }
            } else if (tmpPermissions.equals(Manifest.permission.SYSTEM_ALERT_WINDOW )) { //悬浮窗
                if (!Settings.canDrawOverlays(context)){
                    unauthorizedPermissions.add(tmpPermissions);
                }
            }

        }else {
            for (String permission : permissions) {
                // Context.checkSelfPermission exists from API 23, as @TargetApi declares; any
                // non-granted state lands in the result.
                int permissionState = context.checkSelfPermission(permission);
                if (PackageManager.PERMISSION_GRANTED != permissionState) {
                    unauthorizedPermissions.add(permission);
                }
            }
        }
        return unauthorizedPermissions;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean arePermissionsGranted(Object requester, int requestCode, String[] permissions) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[43] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{requester, requestCode, permissions}, this, 347);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        // The settings-screen route is chosen when the array holds WRITE_SETTINGS or
        // SYSTEM_ALERT_WINDOW, and that permission must then be the only entry.
        boolean isHandlePermissions = false;
        String tmpPermissions = "";
        for (String permission : permissions) { //WRITE_SETTINGS 6.0以上可以直接跳入权限管理界面设置
            if (permission.equals(Manifest.permission.WRITE_SETTINGS) ||
                    permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                isHandlePermissions = true;
                tmpPermissions = permission;
                break;
            }
        }
        if (isHandlePermissions){ //6.0以上处理
            if (permissions.length > 1){
                throw new IllegalArgumentException("android.Manifest.permission.WRITE_SETTINGS or " +
                        "android.Manifest.permission.SYSTEM_ALERT_WINDOW must request Alone");
            }
            Intent intent;
            // The package URI tells the settings screen which app to show and is built from the
            // host Activity, so getActivity must resolve for this branch.
            Activity tmp = getActivity(requester);
            if (tmpPermissions.equals(Manifest.permission.WRITE_SETTINGS)) { // 修改/写入系统设置权限
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                Uri packageURI = Uri.parse("package:" + tmp.getPackageName());
                intent.setData(packageURI);
            } else { //悬浮窗
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                Uri packageURI = Uri.parse("package:" + tmp.getPackageName());
                intent.setData(packageURI);
            }
            // The settings screen is launched with the fixed request code 0xffff (65535), not
            // requestCode, so its return arrives in the host's onActivityResult under that code.
            if (requester instanceof Activity) {
                ((Activity) requester).startActivityForResult(intent,0xffff);
            } else if (requester instanceof Fragment) {
                ((Fragment) requester).startActivityForResult(intent,0xffff);
            }

        }else {
            // Ordinary permissions go to the runtime dialog, whose answer returns through the
            // host's onRequestPermissionsResult with requestCode.
            if (requester instanceof Activity) {
                ((Activity) requester).requestPermissions(permissions, requestCode);
            } else if (requester instanceof Fragment) {
                ((Fragment) requester).requestPermissions(permissions, requestCode);
            } else {
                throw new IllegalArgumentException(requester != null ? requester.getClass().getName() : "null is not supported");
            }
        }

        // Returns true whenever no exception is thrown, whichever branch ran; no grant is actually
        // checked here.
        return true;
    }

}
