/*
 * Three independent empty hooks; onVipChanged and onVipInfoChanged take the same list type, but
 * neither forwards to the other.
 */
package observer;

import app.base2.MessageCallback;

import cn.zenrevik.base.bean.VipUserInfo;
import java.util.List;

/**
 * VIP info load results. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface StatusListener extends MessageCallback {

    default void onStatus(int code, String message) {
    }

    default void onVipChanged(List<VipUserInfo> vipUserInfos) {
    }

    default void onVipInfoChanged(List<VipUserInfo> vipUserInfos) {
    }
}
