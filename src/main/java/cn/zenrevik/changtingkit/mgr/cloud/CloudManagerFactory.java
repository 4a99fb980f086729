/*
 * Exposes one shared CloudRecentApi whose methods read and write the local recent-play DAO and
 * pass cloud work to CloudRecentManager. Updates and deletions are first marked in the local table
 * with a pending recent_type, and the manager later uploads or deletes them remotely. initialize
 * and setAutoSync forward straight to the manager.
 */
package cn.zenrevik.changtingkit.mgr.cloud;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.RecentBean;
import cn.zenrevik.changtingkit.db.DbServiceHolder;
import cn.zenrevik.changtingkit.db.RecentDao;

import java.util.Collections;
import java.util.List;

/**
 * 最近播放记录的入口：记录先存本地（changting 库），再由 CloudRecentManager 与云端同步。
 * 本地记录的 recent_type：1 已同步，2 待删除，3 待上传。
 */
public class CloudManagerFactory {

    private static final CloudRecentApi recentApi = new LocalCloudRecentApi();

    public static CloudRecentApi getRecentApi() {
        return recentApi;
    }

    /**
     * Returns the same instance as getRecentApi.
     */
    public static CloudRecentApi getInstance() {
        return recentApi;
    }

    private static class LocalCloudRecentApi implements CloudRecentApi {

        private RecentDao dao() {
            // Fetched from DbServiceHolder on every call and never cached here.
            return DbServiceHolder.getRecentService();
        }

        @Override
        public void initialize() {
            CloudRecentManager.getInstance().init();
        }

        @Override
        public List<RecentBean> getRecentList() {
            return dao().getRecentsForDisplay();
        }

        @Override
        public List<ChapterBean> getRecentChapters() {
            return dao().getNowPlaying();
        }

        @Override
        public BookBean getRecentBook(RecentBean recentBean) {
            // A null record returns null without touching the database.
            return recentBean == null ? null : dao().getBookOfRecent(recentBean);
        }

        @Override
        public void saveChapters(List<ChapterBean> chapterList, boolean enable) {
            dao().replaceNowPlaying(chapterList, enable);
        }

        @Override
        public void updateRecent(RecentBean recentBean, CloudSyncCallback callback) {
            // Null input is ignored without invoking the callback.
            if (recentBean == null) {
                return;
            }
            // 记为待上传；有回调时立即上传，否则由定时同步上传
            dao().saveRecent(recentBean, 3);
            if (callback != null) {
                CloudRecentManager.getInstance().updateRecentToCloud(Collections.singletonList(recentBean), callback);
            }
        }

        @Override
        public void updateBook(BookBean bookBean) {
            if (bookBean != null) {
                dao().saveBook(bookBean);
            }
        }

        @Override
        public void deleteRecent(RecentBean bean, CloudSyncCallback callback) {
            if (bean == null) {
                return;
            }
            // 先记为待删除（不再显示），云端删除成功后再删掉本地记录
            dao().saveRecent(bean, 2);
            // Unlike updateRecent, the cloud delete is requested even when callback is null.
            CloudRecentManager.getInstance().deleteRecentFromCloud(Collections.singletonList(bean), callback);
        }

        @Override
        public void setAutoSync(boolean autoSync) {
            CloudRecentManager.getInstance().setSyncEnabled(autoSync);
        }
    }
}
