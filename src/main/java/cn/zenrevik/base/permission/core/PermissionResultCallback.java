package cn.zenrevik.base.permission.core;

public interface PermissionResultCallback {
    void onDenied(int requestCode);

    void onGranted(int requestCode);

    void onRequestResult(int requestCode, String[] permissions, int[] grantResults);
}
