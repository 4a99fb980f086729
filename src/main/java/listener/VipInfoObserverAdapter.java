/*
 * Forwards VipInfoObserver's two results to renamed empty methods: the list unchanged, and the
 * error code with its message.
 */
package listener;

import app.observer.VipInfoObserver;

import cn.zenrevik.base.bean.VipUserInfo;

import java.util.List;

/**
 * VipInfoObserver for listeners that handle only some results: the loaded infos arrive in
 * onVipInfo and a failure in onFailed; both do nothing unless overridden.
 */
public class VipInfoObserverAdapter implements VipInfoObserver {

    @Override
    public void onVipInfoLoaded(List<VipUserInfo> vipUserInfos) {
        // Overriding onVipInfoLoaded directly bypasses onVipInfo; the same holds for the error
        // path.
        onVipInfo(vipUserInfos);
    }

    @Override
    public void onVipInfoError(int errorCode, String errorMsg) {
        onFailed(errorCode, errorMsg);
    }

    public void onVipInfo(List<VipUserInfo> userVipList) {
    }

    public void onFailed(int code, String msg) {
    }
}
