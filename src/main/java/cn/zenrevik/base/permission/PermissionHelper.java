package cn.zenrevik.base.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import cn.zenrevik.base.permission.core.PermissionRequester;
import cn.zenrevik.base.permission.core.SettingsIntentProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import util.StringDecoder;

public class PermissionHelper {
    static {
        // Decoded at class load; the result is not used.
        StringDecoder.decode("", "");
    }

    // Intentionally a no-op check hook.
    public static void checkCondition(boolean cond) {
    }

    public static PermissionRequester createRequester(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[45] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 361);
            if (result.isSupported) {
                return (PermissionRequester) result.result;
            }
        }
        return new PassthroughRequester(context);
    }

    public static class PassthroughRequester implements PermissionRequester {
        public PassthroughRequester(Context context) {
            checkCondition(context != null);
        }

        @Override
        public void requestPermissions(String[] permissions, PermissionRequester.GrantedCallback grantedCallback, PermissionRequester.DeniedCallback deniedCallback) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[42] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{permissions, grantedCallback, deniedCallback}, this, 341).isSupported) {
                return;
            }
            if (grantedCallback != null) {
                grantedCallback.onGranted();
            }
        }

        @Override
        public void requestPermissionsSilently(String[] permissions, PermissionRequester.GrantedCallback grantedCallback, PermissionRequester.DeniedCallback deniedCallback) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[41] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{permissions, grantedCallback, deniedCallback}, this, 336).isSupported) {
                return;
            }
            if (deniedCallback != null) {
                deniedCallback.onDenied();
            }
        }
    }

    public static int[] getPermissionFlags(String[] permissions, List<String> unauthorizedPermissions) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[47] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{permissions, unauthorizedPermissions}, null, 378);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        int[] result = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            boolean unauthorized = false;
            int size = unauthorizedPermissions.size();
            int j = 0;
            while (true) {
                if (j >= size) {
                    break;
                } else if (permissions[i].equals(unauthorizedPermissions.get(j))) {
                    unauthorized = true;
                    break;
                } else {
                    j++;
                }
            }
            result[i] = unauthorized ? -1 : 0;
        }
        return result;
    }

    public static SettingsIntentProvider createIntentProvider() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[55] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 448);
            if (result.isSupported) {
                return (SettingsIntentProvider) result.result;
            }
        }
        return new DefaultSettingsIntentProvider();
    }

    public static class DefaultSettingsIntentProvider implements SettingsIntentProvider {
        private static final String manufacturer = Build.MANUFACTURER.toLowerCase();

        public static Intent getAppDetailsIntent(Context context) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[44] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 359);
                if (result.isSupported) {
                    return (Intent) result.result;
                }
            }
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else {
                intent = new Intent("android.settings.SETTINGS");
            }
            return intent;
        }

        @Override
        public Intent getSettingsIntent(Context context) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[43] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 346);
                if (result.isSupported) {
                    return (Intent) result.result;
                }
            }
            if (manufacturer.contains("huawei")) {
                return getHuaweiIntent(context);
            }
            if (manufacturer.contains("xiaomi")) {
                return getXiaomiIntent(context);
            }
            if (manufacturer.contains("oppo")) {
                return getOppoIntent(context);
            }
            if (manufacturer.contains("vivo")) {
                return getVivoIntent(context);
            }
            if (manufacturer.contains("samsung")) {
                return getSamsungIntent(context);
            }
            if (manufacturer.contains("meizu")) {
                return getMeizuIntent(context);
            }
            if (manufacturer.contains("smartisan")) {
                return getSmartisanIntent(context);
            }
            return getAppDetailsIntent(context);
        }

        private static Intent getHuaweiIntent(Context context) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[47] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 381);
                if (result.isSupported) {
                    return (Intent) result.result;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getAppDetailsIntent(context);
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            return intent;
        }

        private static Intent getXiaomiIntent(Context context) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[49] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 394);
                if (result.isSupported) {
                    return (Intent) result.result;
                }
            }
            Intent miuiIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            miuiIntent.putExtra("extra_pkgname", context.getPackageName());
            return miuiIntent;
        }

        private static Intent getOppoIntent(Context context) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[50] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 405);
                if (result.isSupported) {
                    return (Intent) result.result;
                }
            }
            return getAppDetailsIntent(context);
        }

        private static Intent getVivoIntent(Context context) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[49] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 398);
                if (result.isSupported) {
                    return (Intent) result.result;
                }
            }
            Intent vivoIntent = new Intent();
            vivoIntent.putExtra("packagename", context.getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                vivoIntent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
            } else {
                vivoIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
            }
            return vivoIntent;
        }

        private static Intent getSamsungIntent(Context context) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[53] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 426);
                if (result.isSupported) {
                    return (Intent) result.result;
                }
            }
            return getAppDetailsIntent(context);
        }

        private static Intent getMeizuIntent(Context context) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[50] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 408);
                if (result.isSupported) {
                    return (Intent) result.result;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                return getAppDetailsIntent(context);
            }
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.putExtra("packageName", context.getPackageName());
            intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
            return intent;
        }

        private static Intent getSmartisanIntent(Context context) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[52] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 418);
                if (result.isSupported) {
                    return (Intent) result.result;
                }
            }
            return getAppDetailsIntent(context);
        }
    }
}
