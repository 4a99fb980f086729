/*
 * Describes one book and moves it between Gson JSON, @DbColumn-tagged columns, Android Parcels and
 * Java serialization. @SerializedName alternates let one field read several JSON key spellings,
 * and writeToParcel and the Parcel constructor carry a fixed subset of fields in one shared order.
 * Identity is the book id alone: equals, hashCode and isEmpty use it. setBook fills in only blank
 * or zero values, while the copy constructor overwrites. Several methods first test a
 * SwordSwitches bit and, if SwordProxy reports the call supported, return its result instead of
 * running their own body.
 */
package cn.zenrevik.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.changtingkit.db.DbColumn;
import cn.zenrevik.changtingkit.db.DbTable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 长音频书籍对象信息
 */
@DbTable(name = "changting_book")
public class BookBean implements Parcelable, Serializable {

	/**
	 * Fixed Java serialization id; changing it makes previously serialized BookBean data
	 * unreadable as this class.
	 */
	private static final long serialVersionUID = 3985672550071260541L;
	public String lsrc;
	public String psrc;

	/**
	 * Sole identity key: equals, hashCode and isEmpty read only this, and 0 means no book. Gson
	 * reads mBookId, albumId or id into it.
	 */
	@DbColumn(name = "book_id", primaryKey = true, type = DbColumn.Type.Int)
	@SerializedName(alternate = {"albumId", "id"}, value = "mBookId")
	public long mBookId;

	@DbColumn(name = "book_name", notNull = true, type = DbColumn.Type.Text)
	@SerializedName(alternate = {"albumName", "name"}, value = "mName")
	public String mName;// 书名

	@DbColumn(name = "book_title", notNull = true, type = DbColumn.Type.Text)
	@SerializedName("title")
	public String mTitle;
	@SerializedName(alternate = {"artistName", "artist"}, value = "mArtist")
	public String mArtist;// 主播
	@DbColumn(name = "book_chapter_count", notNull = true, type = DbColumn.Type.Int)
	@SerializedName("songNum")
	public int mCount;// 章节总数
	@DbColumn(name = "playCnt", notNull = true, type = DbColumn.Type.Int)
	@SerializedName("playCnt")
	public long mPlayCount;// 播放次数
	@DbColumn(name = "coverImg", type = DbColumn.Type.Text)
	@SerializedName(alternate = {"coverImg", "pic"}, value = "mImgUrl")
	public String mImgUrl;
	@DbColumn(name = "bigcoverImg", type = DbColumn.Type.Text)
	@SerializedName("img")
	public String mBigImgUrl;

	/**
	 * -1 survives only when neither a JSON upstatus value nor a parcel supplies one.
	 */
	@DbColumn(name = "updateStatus", notNull = true, type = DbColumn.Type.Int)
	@SerializedName("upstatus")
	public int mStateType = -1;
	/**
	 * isDownloadReverse and dataType are not parceled, so a bean rebuilt from a Parcel gets false
	 * and 1 again. The copy constructor and setBook do copy them.
	 */
	public boolean isDownloadReverse = false;
	public int dataType = 1;
	@SerializedName(alternate = "artistid", value = "mArtistId")
	public String mArtistId;// 主播id
	@DbColumn(name = "tpCy", type = DbColumn.Type.Text)
	public String tpCy;

	@DbColumn(name = "rankName", type = DbColumn.Type.Text)
	public String rankName;//榜单名称

	@DbColumn(name = "rankInfo", type = DbColumn.Type.Text)
	public String rankInfo;

	@DbColumn(name = "sourceId", type = DbColumn.Type.Int)
	public int sourceId;
	@DbColumn(name = "rankChildId", type = DbColumn.Type.Int)
	public int rankChildId;//榜单子类ID
	public long mHotIndex;// 书籍的热度
	public String mSummary;// 简介
	public int mType;
	public int mNewChapter;
	@DbColumn(name = "mPid", type = DbColumn.Type.Int)
	public int mPid;
	@DbColumn(name = "summary", type = DbColumn.Type.Text)
	public String mDigest; // 书籍简介
	@DbColumn(name = "desc", type = DbColumn.Type.Text)
	public String desc; // 书籍简介
	// getDes() 从 mDigest 解析后缓存的简介文本
	private String des;
	@DbColumn(name = "artistImg", type = DbColumn.Type.Text)
	public String artistImg;// 主播图片
	public int mCnt;
	public float mScore;
	@DbColumn(name = "rankId", type = DbColumn.Type.Int)
	public int rankId;
	public String superScriptImg;
	public boolean isFavorite;
	public long favcnt;// 喜欢人数
	public List<ArtistBean> artistBeans;
	public int categoryId;
	/**
	 * transient keeps the Bitmap out of Java serialization and Gson output. It is not parceled
	 * either, but the copy constructor shares the same Bitmap reference.
	 */
	public transient Bitmap mImageBp;
	@DbColumn(name = "urlscheme", type = DbColumn.Type.Text)
	public String urlscheme;

	/**
	 * Null-safe emptiness test: a book with id 0 counts as empty even if its other fields are set.
	 */
	public static boolean isEmpty(BookBean book) {
		return book == null || book.mBookId == 0;
	}

	/**
	 * Gson, which uses an available no-arg constructor, and plain callers start with the
	 * placeholder artist. The Parcel and copy constructors do not chain here.
	 */
	public BookBean() {
		mArtist = "佚名";
	}

	/**
	 * Overwriting copy of the assigned fields. A null argument leaves every field at its
	 * declaration default, so mArtist stays null rather than 佚名, while a non-null source with a
	 * null artist yields 佚名. Fields not assigned here, such as tpCy, rankInfo, urlscheme, the
	 * favourite data and the search fields, keep their defaults.
	 */
	public BookBean(BookBean book) {
		if (book == null)
			return;
		mBookId = book.mBookId;
		dataType = book.dataType;
		isDownloadReverse = book.isDownloadReverse;

		mName = book.mName;
		mArtist = book.mArtist == null ? "佚名" : book.mArtist;
		mImgUrl = book.mImgUrl;

		psrc = book.psrc;
		mCount = book.mCount;
		lsrc = book.lsrc;
		mTitle = book.mTitle;
		mPlayCount = book.mPlayCount;
		mStateType = book.mStateType;
		mBigImgUrl = book.mBigImgUrl;
		mArtistId = book.mArtistId;
		mHotIndex = book.mHotIndex;
		mSummary = book.mSummary;
		mType = book.mType;
		mNewChapter = book.mNewChapter;
		mPid = book.mPid;
		mDigest = book.mDigest;
		desc = book.desc;
		artistImg = book.artistImg;
		mCnt = book.mCnt;
		mScore = book.mScore;
		mImageBp = book.mImageBp;
		rankChildId = book.rankChildId;
		rankId = book.rankId;
		sourceId = book.sourceId;
		rankName = book.rankName;
		rankName = book.rankName;
	}

	/**
	 * Fill-in merge rather than copy. Id, dataType and isDownloadReverse always come from book;
	 * name, image URL and psrc only replace null or blank values; artist only replaces blank or
	 * 佚名; count only replaces 0. Example: this has mName "A" and mCount 0, book has "B" and 12,
	 * and the result keeps "A" and takes 12. Returns early when SwordProxy reports the call
	 * supported or when book is null.
	 */
	public void setBook(BookBean book) {
		byte[] bArray = SwordSwitches.switches1;
		if (bArray != null && (((bArray[1232] >> 1) & 1) > 0)) {
			if (SwordProxy.proxyOneArg(book, this, 9858).isSupported) return;
		}
		if (book == null)
			return;
		mBookId = book.mBookId;
		dataType = book.dataType;
		isDownloadReverse = book.isDownloadReverse;
		if (StringUtils.isNullOrBlank(mName))
			mName = book.mName;

		if (StringUtils.isNullOrBlank(mArtist) || "佚名".equals(mArtist))
			mArtist = book.mArtist == null ? "佚名" : book.mArtist;
		if (StringUtils.isNullOrBlank(mImgUrl))
			mImgUrl = book.mImgUrl;
		if (StringUtils.isNullOrBlank(psrc))
			psrc = book.psrc;

		if (mCount == 0)
			mCount = book.mCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes eighteen values, and their order must match BookBean(Parcel) exactly because Parcel
	 * values are read back by position. Anything else, such as mSummary or the search fields, is
	 * lost across a Parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		byte[] bArray = SwordSwitches.switches1;
		if (bArray != null && (((bArray[1233] >> 0) & 1) > 0)) {
			if (SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 9865).isSupported) return;
		}
		dest.writeString(lsrc);
		dest.writeString(psrc);
		dest.writeLong(mBookId);
		dest.writeString(mName);
		dest.writeString(mTitle);
		dest.writeString(mArtist);
		dest.writeInt(mCount);
		dest.writeLong(mPlayCount);
		dest.writeString(mImgUrl);
		dest.writeInt(mStateType);
		dest.writeString(mBigImgUrl);
		dest.writeString(mArtistId);
		dest.writeString(tpCy);
		/*榜单功能*/
		dest.writeString(rankName);
		dest.writeString(rankInfo);
		dest.writeInt(sourceId);
		dest.writeInt(rankChildId);
		dest.writeInt(rankId);
	}

	/**
	 * Reads in writeToParcel's order. It does not chain to the no-arg constructor, so mArtist is
	 * whatever was written, possibly null, and unparceled fields like dataType keep their
	 * declaration defaults.
	 */
	public BookBean(Parcel in) {
		lsrc = in.readString();
		psrc = in.readString();
		mBookId = in.readLong();
		mName = in.readString();
		mTitle = in.readString();
		mArtist = in.readString();
		mCount = in.readInt();
		mPlayCount = in.readLong();
		mImgUrl = in.readString();
		mStateType = in.readInt();
		mBigImgUrl = in.readString();
		mArtistId = in.readString();
		tpCy = in.readString();
		/*榜单功能*/
		rankName = in.readString();
		rankInfo = in.readString();
		sourceId = in.readInt();
		rankChildId = in.readInt();
		rankId = in.readInt();
	}

	/**
	 * Returns the cached des if it is non-empty. Otherwise it parses mDigest as a JSON array and
	 * joins the context value of each element whose type is TEXT, each followed by a newline; for
	 * example [{"type":"TEXT","context":"Hi"},{"type":"IMG"}] yields "Hi\n". If parsing throws,
	 * the raw mDigest is cached and returned. An empty result is stored but not reused, since the
	 * cache check skips empty strings, and once a non-empty value is cached later changes to
	 * mDigest are not seen.
	 */
	public String getDes() {
		byte[] bArray = SwordSwitches.switches1;
		if (bArray != null && (((bArray[1231] >> 4) & 1) > 0)) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9853);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (!TextUtils.isEmpty(des)) {
			return des;
		}
		try {
			JSONArray jsonArray = new JSONArray(mDigest);
			StringBuffer sb = new StringBuffer();
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					String type = jsonObject.optString("type");
					if ("TEXT".equals(type)) {
						sb.append(jsonObject.opt("context"));
						sb.append("\n");
					}
				}
			}
			des = sb.toString();
			return des;
		} catch (Exception e) {
			des = mDigest;
			return des;
		}
	}

	/**
	 * Compares book ids only, so beans with different names but the same mBookId are equal. A null
	 * argument gives false through Object.equals.
	 */
	@Override
	public boolean equals(Object o) {
		byte[] bArray = SwordSwitches.switches1;
		if (bArray != null && (((bArray[1234] >> 1) & 1) > 0)) {
			SwordProxyResult result = SwordProxy.proxyOneArg(o, this, 9874);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}
		if (o == null) {
			return super.equals(o);
		}
		return mBookId == ((BookBean) o).mBookId;
	}

	/**
	 * Folds the 64-bit id into an int the way Long.hashCode does, keeping it consistent with
	 * equals. Example: id 4294967301 (2^32+5) XOR its high word 1 gives 2^32+4, which truncates to
	 * 4.
	 */
	@Override
	public int hashCode() {
		return (int) (mBookId ^ (mBookId >>> 32));
	}

	// 来源字段
	private String searchKeyword;
	private String searchGroup;
	private String searchMode;
	private String searchNO;
	private String searchSNUM;

	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	public String getSearchGroup() {
		return searchGroup;
	}

	public void setSearchGroup(String searchGroup) {
		this.searchGroup = searchGroup;
	}

	public String getSearchMode() {
		return searchMode;
	}

	public void setSearchMode(String searchMode) {
		this.searchMode = searchMode;
	}

	public String getSearchNO() {
		return searchNO;
	}

	public void setSearchNO(String searchNO) {
		this.searchNO = searchNO;
	}

	public String getSearchSNUM() {
		return searchSNUM;
	}

	public void setSearchSNUM(String searchSNUM) {
		this.searchSNUM = searchSNUM;
	}

	/**
	 * Builds "name - artist", or returns just mName when mArtist is null or blank. The default 佚名
	 * is not blank, so a bean from the no-arg constructor shows e.g. "X - 佚名".
	 */
	public final String getWholeTitle() {
		byte[] bArray = SwordSwitches.switches1;
		if (bArray != null && (((bArray[1231] >> 7) & 1) > 0)) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9856);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (StringUtils.isBlankOrNull(mArtist)) {
			return mName;
		} else {
			return mName + " - " + mArtist;
		}
	}

	/**
	 * Unless proxied, lists only the id, name, source, count and image fields, not rank or search
	 * data, and ends with a newline.
	 */
	@Override
	public String toString() {
		byte[] bArray = SwordSwitches.switches1;
		if (bArray != null && (((bArray[1232] >> 5) & 1) > 0)) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9862);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "BookBean{" +
				"lsrc='" + lsrc + '\'' +
				", psrc='" + psrc + '\'' +
				", mBookId=" + mBookId +
				", mName='" + mName + '\'' +
				", mTitle='" + mTitle + '\'' +
				", mArtist='" + mArtist + '\'' +
				", mCount=" + mCount +
				", mPlayCount=" + mPlayCount +
				", mImgUrl='" + mImgUrl + '\'' +
				", mBigImgUrl='" + mBigImgUrl + '\'' +
				", mStateType=" + mStateType +
				'}' + "\n";
	}

	/**
	 * Rebuilds beans through the Parcel constructor unless SwordProxy supplies the bean; newArray
	 * only allocates.
	 */
	public static final Parcelable.Creator<BookBean> CREATOR = new Parcelable.Creator<BookBean>() {
		@Override
		public BookBean createFromParcel(Parcel in) {
			byte[] bArray = SwordSwitches.switches1;
			if (bArray != null && (((bArray[1228] >> 4) & 1) > 0)) {
				SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 9829);
				if (result.isSupported) {
					return (BookBean) result.result;
				}
			}
			return new BookBean(in);
		}

		@Override
		public BookBean[] newArray(int size) {
			return new BookBean[size];
		}
	};

}
