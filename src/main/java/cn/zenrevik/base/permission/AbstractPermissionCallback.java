package cn.zenrevik.base.permission;

import cn.zenrevik.base.permission.core.PermissionResultCallback;

/**
 * Makes onDenied optional by giving it an empty body.
 */
public abstract class AbstractPermissionCallback implements PermissionResultCallback {
    @Override
    public void onDenied(int requestCode) {}
}
