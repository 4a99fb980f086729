package cn.zenrevik.base.permission.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.permission.LegacyPermissionHandler;
import cn.zenrevik.base.permission.PermissionHelper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private static int instanceCount;
    private PermissionHandler permissionHandler;
    private final List<PendingRequest> pendingRequests = new ArrayList<>();
    private SettingsIntentProvider settingsIntentProvider;

    public PermissionManager() {
        int i = instanceCount + 1;
        instanceCount = i;
        PermissionHelper.checkCondition(i == 1);
    }

    public interface PermissionHandler {
        boolean arePermissionsGranted(Object host, int requestCode, String[] permissions);

        void handleResult(Object host, PermissionResultCallback callback, PermissionRequester requester, int requestCode, String[] permissions, int[] grantResults);

        List<String> getUnauthorizedPermissions(Context context, String[] permissions);
    }

    public void setPermissionHandler(PermissionHandler permissionHandler2) {
        this.permissionHandler = permissionHandler2;
    }

    public List<String> getUnauthorizedPermissions(Context context, String[] permissions) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[44] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, permissions}, this, 354);
            if (result.isSupported) {
                return (List<String>) result.result;
            }
        }
        return this.permissionHandler.getUnauthorizedPermissions(context, permissions);
    }

    public void requestPermissions(Object host, int requestCode, String[] permissions, PermissionResultCallback callback, PermissionRequester requester) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[46] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{host, requestCode, permissions, callback, requester}, this, 370).isSupported) {
            return;
        }
        if (this.permissionHandler == null) {
            setPermissionHandler(new LegacyPermissionHandler(this));
        }
        List<String> unauthorizedPermissions = getUnauthorizedPermissions(getHostActivity(host), permissions);
        if (hasPendingRequest(host, permissions)) {
            if (callback != null) {
                callback.onDenied(requestCode);
            }
        } else if (unauthorizedPermissions == null || unauthorizedPermissions.size() <= 0) {
            if (callback != null) {
                callback.onGranted(requestCode);
            }
        } else {
            if (requester == null) {
                requester = PermissionHelper.createRequester(getHostContext(host));
            }
            synchronized (this.pendingRequests) {
                addPendingRequest(host, callback, requestCode, permissions, requester);
            }
            requester.requestPermissionsSilently((String[]) unauthorizedPermissions.toArray(new String[unauthorizedPermissions.size()]), new PermissionRequester.GrantedCallback() {
                @Override
                public void onGranted() {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[37] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 300).isSupported) {
                        return;
                    }
                    synchronized (PermissionManager.this.pendingRequests) {
                        PermissionManager.this.removePendingRequest(PermissionManager.this.findPendingRequest(host));
                    }
                    if (callback != null) {
                        callback.onRequestResult(requestCode, permissions, PermissionHelper.getPermissionFlags(permissions, unauthorizedPermissions));
                    }
                }
            }, new PermissionRequester.DeniedCallback() {
                @Override
                public void onDenied() {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[39] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 314).isSupported) {
                        return;
                    }
                    if (!PermissionManager.this.permissionHandler.arePermissionsGranted(host, requestCode, permissions)) {
                        synchronized (PermissionManager.this.pendingRequests) {
                            PermissionManager.this.removePendingRequest(PermissionManager.this.findPendingRequest(host));
                        }
                        if (callback != null) {
                            callback.onDenied(requestCode);
                        }
                    }
                }
            });
        }
    }

    public void onRequestPermissionsResult(Object host, int requestCode, String[] permissions, int[] grantResults) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[47] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{host, requestCode, permissions, grantResults}, this, 380).isSupported) {
            return;
        }
        synchronized (this.pendingRequests) {
            dispatchResult(host, requestCode, permissions, grantResults);
        }
    }

    public void cancelRequest(Object host) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[47] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(host, this, 384).isSupported) {
            return;
        }
        PendingRequest request = findPendingRequest(host);
        if (request != null) {
            synchronized (this.pendingRequests) {
                removePendingRequest(request);
            }
        }
    }

    private void dispatchResult(Object host, int requestCode, String[] permissions, int[] grantResults) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[60] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{host, requestCode, permissions, grantResults}, this, 481).isSupported) {
            return;
        }
        PermissionHelper.checkCondition(Thread.holdsLock(this.pendingRequests));
        PendingRequest request = findPendingRequest(host);
        if (request != null) {
            PendingRequest copy = request.copy();
            removePendingRequest(request);
            if (grantResults.length > 0) {
                this.permissionHandler.handleResult(host, copy.callback, copy.requester, requestCode, permissions, grantResults);
            } else if (copy.callback != null) {
                copy.callback.onDenied(requestCode);
            }
        }
    }

    public void onActivityResult(Object host, int requestCode, int resultCode, Intent data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[51] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{host, requestCode, resultCode, data}, this, 411).isSupported) {
            return;
        }
        // 65535 is the request code used when opening the settings screen.
        if (requestCode == 65535) {
            PendingRequest request = findPendingRequest(host);
            if (request != null) {
                PendingRequest copy = request.copy();
                synchronized (this.pendingRequests) {
                    removePendingRequest(request);
                }
                String[] permissions = copy.permissions;
                int requestCode2 = copy.requestCode;
                PermissionResultCallback callback = copy.callback;
                PermissionRequester requester = copy.requester;
                List<String> unauthorizedPermissions = this.permissionHandler.getUnauthorizedPermissions(getHostActivity(host), permissions);
                if (unauthorizedPermissions == null || unauthorizedPermissions.size() == 0) {
                    if (callback != null) {
                        callback.onGranted(requestCode2);
                    }
                } else {
                    requestPermissions(host, requestCode2, permissions, callback, requester);
                }
            }
        }
    }

    public void requestPermissionsViaSettings(Object host, int requestCode, String[] permissions, PermissionResultCallback callback, PermissionRequester requester) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[53] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{host, requestCode, permissions, callback, requester}, this, 432).isSupported) {
            return;
        }
        if (this.settingsIntentProvider == null) {
            this.settingsIntentProvider = PermissionHelper.createIntentProvider();
        }
        Context context = host instanceof Fragment ? ((Fragment) host).getContext() : (Activity) host;
        Intent intent = this.settingsIntentProvider.getSettingsIntent(context);
        try {
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(intent, 65535);
            } else {
                ((Activity) host).startActivityForResult(intent, 65535);
            }
        } catch (Exception e) {
            Intent appDetailsIntent = PermissionHelper.DefaultSettingsIntentProvider.getAppDetailsIntent(context);
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(appDetailsIntent, 65535);
            } else {
                ((Activity) host).startActivityForResult(appDetailsIntent, 65535);
            }
        }
        synchronized (this.pendingRequests) {
            addPendingRequest(host, callback, requestCode, permissions, requester);
        }
    }

    private void addPendingRequest(Object host, PermissionResultCallback callback, int requestCode, String[] permissions, PermissionRequester requester) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[57] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{host, callback, requestCode, permissions, requester}, this, 463).isSupported) {
            return;
        }
        PermissionHelper.checkCondition(Thread.holdsLock(this.pendingRequests));
        purgeInvalidRequests();
        this.pendingRequests.add(new PendingRequest(host, callback, requestCode, permissions, requester));
    }

    private void removePendingRequest(PendingRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[64] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(request, this, 515).isSupported)
                || request == null) {
            return;
        }
        PermissionHelper.checkCondition(Thread.holdsLock(this.pendingRequests));
        request.callback = null;
        request.host = null;
        purgeInvalidRequests();
    }

    private void purgeInvalidRequests() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[68] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 548).isSupported) {
            return;
        }
        PermissionHelper.checkCondition(Thread.holdsLock(this.pendingRequests));
        for (int i = this.pendingRequests.size() - 1; i >= 0; i--) {
            PendingRequest request = this.pendingRequests.get(i);
            if (request == null) {
                this.pendingRequests.remove(i);
            } else if (request.callback == null) {
                this.pendingRequests.remove(i);
            } else if (request.host == null) {
                this.pendingRequests.remove(i);
            }
        }
    }

    private PendingRequest findPendingRequest(Object host) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[62] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(host, this, 499);
            if (result.isSupported) {
                return (PendingRequest) result.result;
            }
        }
        synchronized (this.pendingRequests) {
            int size = this.pendingRequests.size();
            for (int i = 0; i < size; i++) {
                PendingRequest request = this.pendingRequests.get(i);
                if (request != null && request.host == host) {
                    return request;
                }
            }
            return null;
        }
    }

    private boolean hasPendingRequest(Object host, String[] permissions) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[55] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{host, permissions}, this, 446);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean z = false;
        if (host == null) {
            return false;
        }
        synchronized (this.pendingRequests) {
            for (int i = this.pendingRequests.size() - 1; i >= 0; i--) {
                if (this.pendingRequests.get(i).host == host) {
                    z = true;
                }
            }
        }
        return z;
    }

    private class PendingRequest {
        private Object host;
        private PermissionResultCallback callback;
        private final int requestCode;
        private final String[] permissions;
        private PermissionRequester requester;

        private PendingRequest(Object host2, PermissionResultCallback callback2, int requestCode2, String[] permissions2, PermissionRequester requester2) {
            this.host = host2;
            this.callback = callback2;
            this.requestCode = requestCode2;
            this.permissions = permissions2;
            this.requester = requester2;
            if (requester2 == null) {
                this.requester = PermissionHelper.createRequester(PermissionManager.this.getHostContext(host2));
            }
        }

        private PendingRequest copy() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[43] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 351);
                if (result.isSupported) {
                    return (PendingRequest) result.result;
                }
            }
            return new PendingRequest(this.host, this.callback, this.requestCode, this.permissions, this.requester);
        }
    }

    private Activity getHostActivity(Object host) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[71] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(host, this, 570);
            if (result.isSupported) {
                return (Activity) result.result;
            }
        }
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return null;
    }

    private Context getHostContext(Object host) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[73] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(host, this, 585);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        if (host instanceof Activity) {
            return (Context) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        return null;
    }
}
