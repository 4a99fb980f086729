/*
 * Receives the result of a cloud sync request: the parsed recents and books on success, or an
 * error code and message on failure.
 */
package cn.zenrevik.changtingkit.mgr.cloud;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.RecentBean;

import java.util.List;

public interface CloudSyncCallback {
    void onSuccess(List<RecentBean> recentBeans, List<BookBean> bookBeans);

    void onFail(int errorCode, String message);

}
