/*
 * Reports the loaded VIP user list, along with load completion or load failure.
 */
package app.play;

import cn.zenrevik.base.bean.VipUserInfo;

import java.util.List;

public interface VipUserListener {
    void onLoadFinished();

    void onLoadFailed();

    void onVipUsersLoaded(List<VipUserInfo> vipUserInfo);
}
