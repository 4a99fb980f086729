package cn.zenrevik.base.permission.core;

public interface PermissionRequester {

    public interface DeniedCallback {
        void onDenied();
    }

    public interface GrantedCallback {
        void onGranted();
    }

    void requestPermissions(String[] permissions, GrantedCallback grantedCallback, DeniedCallback deniedCallback);

    void requestPermissionsSilently(String[] permissions, GrantedCallback grantedCallback, DeniedCallback deniedCallback);
}
