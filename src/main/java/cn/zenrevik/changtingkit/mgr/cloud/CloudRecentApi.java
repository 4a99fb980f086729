/*
 * Declares the contract for a cloud-backed store of recent plays. It covers reading recent
 * records, chapters and books, and saving, updating or deleting them; updateRecent and
 * deleteRecent report back through CloudSyncCallback.
 */
package cn.zenrevik.changtingkit.mgr.cloud;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.RecentBean;

import java.util.List;

import manager.Initializable;

/**
 * 保存记录到云端
 */
public interface CloudRecentApi extends Initializable {

    List<RecentBean> getRecentList();

    List<ChapterBean> getRecentChapters();

    BookBean getRecentBook(RecentBean recentBean);

    void saveChapters(List<ChapterBean> chapterList, boolean enable);

    void updateRecent(RecentBean recentBean, CloudSyncCallback callback);

    void updateBook(BookBean bookBean);

    void deleteRecent(RecentBean bean, CloudSyncCallback callback);

    void setAutoSync(boolean autoSync);

}
