/*
 * Adapts PermissionResultCallback to two abstract hooks: onGranted goes to onPermissionGranted,
 * onRequestResult passes its arrays unchanged to onPermissionDenied, and onDenied does nothing by
 * default, so a subclass that needs it must override it.
 */
package cn.zenrevik.base.permission;

import cn.zenrevik.base.permission.core.PermissionResultCallback;

public abstract class AbstractPermissionCallback implements PermissionResultCallback {
    @Override
    public void onDenied(int requestCode) {}

    /** All permissions granted. */
    @Override
    public void onGranted(int requestCode) {
        onPermissionGranted(requestCode);
    }

    /** Some permissions were refused; grantResults tells which. */
    @Override
    public void onRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        onPermissionDenied(requestCode, permissions, grantResults);
    }

    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);
}
