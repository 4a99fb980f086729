/*
 * Maps one recently played entry to the changting_recent table through DbColumn annotations on its
 * public fields: book and chapter ids and names, list index, progress, last access time, cover
 * image, artist and duration. Equality is decided by the book alone, matching the book_id column,
 * the one column marked unique.
 */
package cn.zenrevik.bean;

import cn.zenrevik.changtingkit.db.DbColumn;
import cn.zenrevik.changtingkit.db.DbTable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 最近播放
 *
 */
@DbTable(name="changting_recent")
public class RecentBean {
	@DbColumn(name="chapter_id",notNull=true,type=DbColumn.Type.Int)
	public long chapterId;
	@DbColumn(name="book_name",notNull=true,type=DbColumn.Type.Text)
	public String bookName;
	@DbColumn(name="book_id",type=DbColumn.Type.Int,unique=true)
	public long bookId;
	@DbColumn(name="chapter_name",notNull=true,type=DbColumn.Type.Text)
	public String chapterName;
	@DbColumn(name="recent_index",notNull=true,type=DbColumn.Type.Int)
	public int index;
	//进度
	@DbColumn(name="progress",notNull=true,type=DbColumn.Type.Int)
	public int progress;
	//播放时间,时间戳
	@DbColumn(name="last_access_time",notNull=true,type=DbColumn.Type.Int)
	public int lastAccessTime;
	@DbColumn(name="img",type=DbColumn.Type.Text)
	public String img;
	@DbColumn(name="artist",type=DbColumn.Type.Text)
	public String artist;
	@DbColumn(name="duration",notNull=true,type=DbColumn.Type.Int)
	public int duration;

	/**
	 * Two beans with the same bookId are equal whatever their chapter or progress. Anything that
	 * is not a RecentBean, including null, falls to Object.equals and so is never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1240] & 0x2) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(o, this, 9922);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (o instanceof RecentBean) {
			RecentBean two = (RecentBean) o;
			if (bookId != two.bookId) {
				return false;
			}
			return true;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return (int) chapterId;
	}

	/**
	 * Starts with Object.toString (class name and hash) and lists only some fields; bookId, img,
	 * artist and duration are left out.
	 */
	@Override
	public String toString() {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1239] & 0x80) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9920);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return super.toString() + "    \nRecentBean [chapterId=" + chapterId
				+ ", bookName=" + bookName + ", index=" + index + ", progress="
				+ progress + ", lastAccessTime=" + lastAccessTime + "]\n";
	}


}
