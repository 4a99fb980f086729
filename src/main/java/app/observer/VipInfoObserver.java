/*
 * A MessageCallback for the VIP info load: one method carries the loaded list, the other an error
 * code and message.
 */
package app.observer;

import app.base2.MessageCallback;

/**
 * Told the result of loading the VIP user infos.
 */
public interface VipInfoObserver extends MessageCallback {

    void onVipInfoLoaded(java.util.List<cn.zenrevik.base.bean.VipUserInfo> vipUserInfos);

    void onVipInfoError(int errorCode, String errorMsg);
}
