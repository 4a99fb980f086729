/*
 * Handles permission checks and results below API 23, where the static PermissionManager installs
 * it. A request goes out through arePermissionsGranted. When the host forwards the answer,
 * handleResult rechecks each permission against the live state with getUnauthorizedPermissions
 * instead of trusting grantResults. It then reports success, retries the still-missing permissions
 * through the supplied PermissionRequester, or falls back to the core's settings route. The
 * overlay permission is read from AppOpsManager by reflection in canDrawOverlays.
 */
package cn.zenrevik.base.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.permission.core.PermissionManager;
import cn.zenrevik.base.permission.core.PermissionRequester;
import cn.zenrevik.base.permission.core.PermissionResultCallback;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LegacyPermissionHandler implements cn.zenrevik.base.permission.core.PermissionManager.PermissionHandler {
    private PermissionManager core ;

    /**
     * Reflection names used by canDrawOverlays: the AppOpsManager check method and the field
     * holding the overlay op code.
     */
    private static final String CHECK_OP_METHOD_NAME;
    private static final String OP_SYSTEM_ALERT_WINDOW_NAME;

    static {
        CHECK_OP_METHOD_NAME = "checkOpNoThrow";
        OP_SYSTEM_ALERT_WINDOW_NAME = "OP_SYSTEM_ALERT_WINDOW";
    }

    public LegacyPermissionHandler(PermissionManager core) {
        this.core = core;
    }

    /**
     * Resolves the host Activity from a Fragment or Activity requester. It returns null for
     * anything else, including a Fragment not attached to an Activity. When bit 6 of switches1[51]
     * is set and SwordProxy reports support, the proxy's result is returned instead.
     */
    private Activity getActivity(Object requester) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[51] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(requester, this, 415);
            if (proxyResult.isSupported) {
                return ((Activity) proxyResult.result);
            }
        }
        if (requester instanceof Fragment) {
            return ((Fragment) requester).getActivity();
        } else if (requester instanceof Activity) {
            return (Activity) requester;
        }
        return null;
    }

    /**
     * 判断悬浮窗权限：6.0以下系统的校验方法
     */
    public static boolean canDrawOverlays(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[52] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 421);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }
        // Stays false unless checkOpNoThrow returns MODE_ALLOWED; for example MODE_IGNORED gives
        // false. Every failure below, from a missing method or field to the invoked call throwing,
        // is caught and logged, which also leaves false.
        boolean result = false;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String  pkgName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            parameterTypes[2] = String.class;
            Method method = appOpsClass.getMethod(CHECK_OP_METHOD_NAME, parameterTypes);
            Object[] args = new Object[3];
            Field field = appOpsClass.getDeclaredField(OP_SYSTEM_ALERT_WINDOW_NAME);
            // For a static field, reflection ignores the argument to get, so this reads the
            // overlay op code, and unboxing gives its int value.
            int value = (Integer) field.get(Integer.class);
            args[0] = Integer.valueOf(value);
            args[1] = Integer.valueOf(uid);
            args[2] = pkgName;
            Object modeResult = method.invoke(appOpsManager, args);

            int mode = (Integer)modeResult;
            result = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void handleResult(final Object requester, final PermissionResultCallback callback, final PermissionRequester permissionRequester, final int requestCode, final String[] permissions, final int[] grantResults) {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 7 of switches1[49] is set and SwordProxy reports support, the whole result
        // handling is skipped.
        if (switches1 != null && (switches1[49] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{requester, callback, permissionRequester, requestCode, permissions, grantResults}, LegacyPermissionHandler.this, 400);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A null or empty grantResults, as after an interrupted request dialog, goes to onDenied
        // below.
        if (grantResults != null && grantResults.length != 0) {
            // 筛选出没有获得授权的权限
            final List<String> failedPermissions = new ArrayList<>();
            // The loop runs over grantResults.length but indexes permissions, so permissions must
            // be at least as long. The grant values themselves are never read; each permission is
            // rechecked alone. Example: permissions {CAMERA, RECORD_AUDIO} with RECORD_AUDIO still
            // missing yields failedPermissions {RECORD_AUDIO}.
            for (int i = 0, size = grantResults.length; i < size; i++) {
                // If getActivity returns null, getUnauthorizedPermissions returns an empty list
                // and the permission counts as granted. Checking one permission per call also
                // keeps WRITE_SETTINGS and SYSTEM_ALERT_WINDOW from tripping the must-check-alone
                // exception.
                List<String> unauthorizedPermissions = getUnauthorizedPermissions(getActivity(requester), new String[]{permissions[i]});
                if (0 != unauthorizedPermissions.size()) {
                    failedPermissions.add(permissions[i]);
                }
            }
            if (failedPermissions.size() == 0) {
                if (callback != null) {
                    callback.onGranted(requestCode);
                }
            } else {
                // Only the still-missing permissions are re-requested, yet both callbacks below
                // report the original permissions and grantResults, not the outcome of this second
                // request.
                permissionRequester.requestPermissions(failedPermissions.toArray(new String[failedPermissions.size()]), new PermissionRequester.GrantedCallback() {
                    @Override
                    public void onGranted() {
                        byte[] switches11 = SwordSwitches.switches1;
                        if (switches11 != null && (switches11[33] >> 5 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 270);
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
                        if (switches11 != null && (switches11[33] >> 7 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 272);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        // Denied again: the full original permission set goes to the core's
                        // settings-based request, reusing the same callback and requester.
                        core.requestPermissionsViaSettings(requester, requestCode, permissions, callback, permissionRequester);
                    }
                });
            }

        } else {
            if (callback != null) {
                callback.onDenied(requestCode);
            }
        }
        
    }

    @Override
    public List<String> getUnauthorizedPermissions(Context context, String[] permissions) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[46] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, permissions}, this, 372);
            if (proxyResult.isSupported) {
                return ((List) proxyResult.result);
            }
        }
        // Returns the permissions not currently held, in input order. Duplicates in the input
        // repeat in the output, and an empty array gives an empty list.
        List<String> unauthorizedPermissions = new ArrayList<>();

        // With no context, for example from an unresolved requester, nothing is reported missing,
        // so callers read the result as all granted.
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
        if (isHandlePermissions){ //6.0以下处理
            // A special permission mixed with any other, e.g. {SYSTEM_ALERT_WINDOW, CAMERA},
            // throws, because the special branch below checks only that one permission.
            if (permissions.length > 1){
                throw new IllegalArgumentException("android.Manifest.permission.WRITE_SETTINGS or " +
                            "android.Manifest.permission.SYSTEM_ALERT_WINDOW must check Alone");
            }
            // WRITE_SETTINGS has no check on this path, so it is never added to the result.
            if (tmpPermissions.equals(Manifest.permission.WRITE_SETTINGS)) { // 修改/写入系统设置权限
            } else if (tmpPermissions.equals(Manifest.permission.SYSTEM_ALERT_WINDOW )) { //悬浮窗
                //判断悬浮窗权限：6.0以下系统的校验方法
                if (!LegacyPermissionHandler.canDrawOverlays(context)){
                    unauthorizedPermissions.add(tmpPermissions);
                }
            }

        }else {
            for (String permission : permissions) {
                int permissionState = ContextCompat.checkSelfPermission(context, permission);
                if (PackageManager.PERMISSION_GRANTED != permissionState) {
                    unauthorizedPermissions.add(permission);
                }
            }
        }
        return unauthorizedPermissions;
    }

    @Override
    public boolean arePermissionsGranted(Object requester, int requestCode, String[] permissions) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[42] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{requester, requestCode, permissions}, this, 343);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }
        // Despite its name, this only starts the system request and returns true whenever it is
        // not proxied and does not throw. The answer arrives later through the host's
        // onRequestPermissionsResult.
        if (requester instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) requester, permissions, requestCode);
        } else if (requester instanceof Fragment) {
            ((Fragment) requester).requestPermissions(permissions, requestCode);
        } else {
            // Any requester other than an Activity or Fragment, including null, is rejected with
            // its class name or a fixed message.
            throw new IllegalArgumentException(requester != null ? requester.getClass().getName() : "null is not supported");
        }

        return true;
    }
}
