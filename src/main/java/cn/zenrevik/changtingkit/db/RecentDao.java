/*
 * Declares storage for recent-listening records, the now-playing chapter list and the books these
 * records refer to. Recent records carry a recent_type value. Saving with a type updates the row
 * for that book or inserts a new one, and the display read keeps types 1 and 3 only.
 */
package cn.zenrevik.changtingkit.db;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.RecentBean;

import java.util.Collection;
import java.util.List;

public interface RecentDao {


    /**
     * 替换正在播放表
     *
     * @param items      数据
     * @param needDelete 是否需要先清空表
     */
    boolean replaceNowPlaying(List<ChapterBean> items, boolean needDelete);

    /**
     * 按书籍删除最近记录
     */
     boolean deleteRecents(List<RecentBean> recents);

    /**
     * Looks up the stored book whose book_id equals the record's bookId; returns null when no row
     * matches.
     */
    BookBean getBookOfRecent(RecentBean recent);

    /**
     * 保存当前历史纪录数据
     */
    boolean saveRecents(List<RecentBean> collects, int recentBeanType);

    /**
     * 删除当前书籍的记录
     */
    boolean deleteBookRecent(BookBean book);

    /**
     * 按recent_type取最近记录
     */
    List<RecentBean> getRecentsByType(int type);

    /**
     * Inserts each record with recent_type set to 1, without checking whether the book already has
     * a row.
     */
    boolean insertRecents(Collection<RecentBean> recentBeans);

    /**
     * 保存最近记录，不存在时插入
     */
    boolean saveRecent(RecentBean bean, int type);

    /**
     * 清空最近的所有的数据
     */
    boolean clearRecents();

    /**
     * 取正在播放数据
     */
    List<ChapterBean> getNowPlaying();

    /**
     * 插入书籍数据信息
     */
    boolean saveBook(BookBean book);

    /**
     * 取recent_type为1或3的记录，按最近访问时间倒序
     */
     List<RecentBean> getRecentsForDisplay();


}
