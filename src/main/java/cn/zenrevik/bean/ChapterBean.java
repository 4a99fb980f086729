/*
 * Describes one chapter for Gson, @DbColumn-tagged columns and Android Parcels. Identity is mRid
 * alone, since equals and hashCode read nothing else. writeToParcel and the Parcel constructor
 * carry a fixed list of fields in one shared order. getDownIcon reduces the play and download
 * flags to one of four icon kinds. writeToParcel, createFromParcel and toString first let
 * SwordProxy supply the result when a SwordSwitches bit is set.
 */
package cn.zenrevik.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import cn.zenrevik.changtingkit.db.DbColumn;
import cn.zenrevik.changtingkit.db.DbTable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.google.gson.annotations.SerializedName;

/**
 * 长音频章节对象信息
 */
@DbTable(name = "changting_chapter")
public class ChapterBean implements Parcelable {

	/**
	 * Gson reads albumid or albumId into it.
	 */
	@DbColumn(name = "book_id", notNull = true, type = DbColumn.Type.Int)
	@SerializedName(alternate = "albumId", value = "albumid")
	public long mBookId;
	@DbColumn(name = "chapter_name", notNull = true, type = DbColumn.Type.Text)
	@SerializedName("name")
	public String mName;
	@DbColumn(name = "releasedate", type = DbColumn.Type.Text)
	@SerializedName("releasedate")
	public String mReleaseData;
	@DbColumn(name = "artist", type = DbColumn.Type.Text)
	@SerializedName("artist")
	public String mArtist;
	@DbColumn(name = "duration", notNull = true, type = DbColumn.Type.Int)
	@SerializedName("duration")
	public int mDuration;
	/**
	 * Chapter id and sole identity key for equals and hashCode. Gson accepts chapterId, rid or id,
	 * and the column is tagged unique.
	 */
	@DbColumn(name = "chapter_id", type = DbColumn.Type.Int , unique = true)
	@SerializedName(alternate = {"rid","id"}, value = "chapterId")
	public long mRid;
	@DbColumn(name = "payFlag", notNull = true, type = DbColumn.Type.Int)
	@SerializedName(alternate = {"pay_flag","pay"}, value = "mPayFlag")
	public long mPayFlag;
	public int mHotIndex;
	@DbColumn(name = "chapter_index", notNull = true, type = DbColumn.Type.Int)
	@SerializedName("track")
	public int mIndex;
	public boolean mIsError = false;
	@DbColumn(name = "respath", notNull = true, type = DbColumn.Type.Text)
	public String mResPath = "";
	public int mCacheState = -1;// 章节状态
	public String mFilePath;// 本地路径
	public int mBitrate;
	// 是否能播放
	@DbColumn(name = "canplay", type = DbColumn.Type.Int)
	public boolean canplay;
	// 是否能下载
	public boolean candownload;
	/**
	 * Holds an android.view.View visibility constant, starting as GONE, and is carried through
	 * Parcels.
	 */
	public int visible = View.GONE;
	public long AccessTime;// 上次播放时间
	public float cScore;
	public int cCnt;
	public int mType;

	@DbColumn(name = "book_name", notNull = true, type = DbColumn.Type.Text)
	@SerializedName("album")
	public String mBookName;

	public String mImgUrl;

	// 是否可下载
	public boolean downloadable = true;
	//是否可播放
	public boolean playable = true;
	// 是否为限免章节
	public boolean isLimitFree;
	
	public String mDownloadUrl = "";
	@SerializedName(alternate = {"minfo"}, value = "sourceInfo")
	public String sourceInfo;
	public int chargeType;
	
	public String fileFormat = "";
	@DbColumn(name = "paytype", type = DbColumn.Type.Int)
	public int mPayType;
	@DbColumn(name = "pnum", type = DbColumn.Type.Int)
	@SerializedName("pnum")
	public long mPlayNum;
	
	
	/**
	 * 章节下载类型
	 */
	public enum DownIconType{
		NORMAL,//正常下载
		DISABLE,//不可下载
		VIP,//开通VIP可下载
		MONEY//付费可下载
	}
	
	/**
	 * 当前章节下载类型
	 */
	public DownIconType getDownIcon(){
		// Checks run in order and the first match wins: candownload gives NORMAL, limit-free and
		// not downloadable gives DISABLE, playable gives VIP (candownload is already false here),
		// and anything else MONEY. Example: candownload false, isLimitFree true, downloadable true
		// and canplay true give VIP.
		if(candownload){//是否可以下载
			return DownIconType.NORMAL;
		}
		if(isLimitFree && !downloadable){//当前为限免章节且无法下载
			return DownIconType.DISABLE;
		}
		if(canplay && !candownload){//当前可以播放但不能下载
			return DownIconType.VIP;
		}
		return DownIconType.MONEY;
	}
	
	/**
	 * 判断音频类型是否为本地
	 */
	public boolean isLocal(){
		// Only mType 3 counts as local. mType is parceled, so the answer survives a round trip.
		return mType == 3;
	}
	
	
	/**
	 * Field initializers give downloadable and playable true, visible GONE, and empty strings for
	 * mResPath, mDownloadUrl and fileFormat.
	 */
	public ChapterBean() {
	}
	
	/**
	 * Reads in exactly writeToParcel's order, with booleans as a byte where nonzero means true.
	 * candownload, downloadable, playable and isLimitFree are not in the parcel, so they come back
	 * false, true, true and false. getDownIcon then answers VIP or MONEY depending only on
	 * canplay.
	 */
	public ChapterBean(Parcel in) {
		mBookId = in.readLong();
		canplay = in.readByte() != 0;
		mName = in.readString();
		mArtist = in.readString();
		mDuration = in.readInt();
		mRid = in.readLong();
		mBookName = in.readString();
		mIndex = in.readInt();
		mPayFlag = in.readLong();
		mIsError = in.readByte() != 0;
		mHotIndex = in.readInt();
		mResPath = in.readString();
		mCacheState = in.readInt();
		mFilePath = in.readString();
		mBitrate = in.readInt();

		visible = in.readInt();
		AccessTime = in.readLong();
		cScore = in.readFloat();
		cCnt = in.readInt();
		mType = in.readInt();
		mImgUrl = in.readString();
		mDownloadUrl = in.readString();
		chargeType = in.readInt();
		fileFormat  = in.readString();
		sourceInfo = in.readString();
		mPayType = in.readInt();
		mPlayNum = in.readLong();
		mReleaseData = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes twenty-eight values. A new field must be written and read at the same position in
	 * both methods, or every later value is misread.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		byte[] bArray = SwordSwitches.switches1;
		if (bArray != null && (((bArray[1235] >> 3) & 1) > 0)) {
			if (SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 9884).isSupported) return;
		}
		dest.writeLong(mBookId);
		dest.writeByte((byte) (canplay ? 1 : 0));
		dest.writeString(mName);
		dest.writeString(mArtist);
		dest.writeInt(mDuration);
		dest.writeLong(mRid);
		dest.writeString(mBookName);
		dest.writeInt(mIndex);
		dest.writeLong(mPayFlag);
		dest.writeByte((byte) (mIsError ? 1 : 0));
		dest.writeInt(mHotIndex);
		dest.writeString(mResPath);
		dest.writeInt(mCacheState);
		dest.writeString(mFilePath);
		dest.writeInt(mBitrate);
		dest.writeInt(visible);
		dest.writeLong(AccessTime);
		dest.writeFloat(cScore);
		dest.writeInt(cCnt);
		dest.writeInt(mType);
		dest.writeString(mImgUrl);
		dest.writeString(mDownloadUrl);
		dest.writeInt(chargeType);
		dest.writeString(fileFormat);
		dest.writeString(sourceInfo);
		dest.writeInt(mPayType);
		dest.writeLong(mPlayNum);
		dest.writeString(mReleaseData);
	}

	/**
	 * Rebuilds chapters through the Parcel constructor unless SwordProxy supplies one; newArray
	 * only allocates.
	 */
	public static final Parcelable.Creator<ChapterBean> CREATOR = new Parcelable.Creator<ChapterBean>() {
		@Override
		public ChapterBean createFromParcel(Parcel in) {
			byte[] bArray = SwordSwitches.switches1;
			if (bArray != null && (((bArray[1229] >> 6) & 1) > 0)) {
				SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 9839);
				if (result.isSupported) {
					return (ChapterBean) result.result;
				}
			}
			return new ChapterBean(in);
		}

		@Override
		public ChapterBean[] newArray(int size) {
			return new ChapterBean[size];
		}
	};

	/**
	 * Equal when chapter ids match, regardless of book or name; null is never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		return ((ChapterBean)o).mRid == mRid;
	}

	/**
	 * Long-style fold of mRid, consistent with equals; for example mRid 7 hashes to 7.
	 */
	@Override
	public int hashCode() {
		return (int) (mRid ^ (mRid >>> 32));
	}

	/**
	 * Unless proxied, prints most fields, including mPlayNum and sourceInfo but none of the play
	 * or download flags, wrapped in newlines.
	 */
	@Override
	public String toString() {
		byte[] bArray = SwordSwitches.switches1;
		if (bArray != null && (((bArray[1234] >> 2) & 1) > 0)) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9875);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "\nChapterBean{" +
				", mBookId=" + mBookId +
				", mPlayNum=" + mPlayNum +
				", mName='" + mName + '\'' +
				", mReleaseData='" + mReleaseData + '\'' +
				", mArtist='" + mArtist + '\'' +
				", duration=" + mDuration +
				", chapterId=" + mRid +
				", mPayFlag=" + mPayFlag +
				", mHotIndex=" + mHotIndex +
				", index=" + mIndex +
				", mIsError=" + mIsError +
				", mResPath='" + mResPath + '\'' +
				", mCacheState=" + mCacheState +
				", mFilePath='" + mFilePath + '\'' +
				", mBitrate=" + mBitrate +
				", visible=" + visible +
				", AccessTime=" + AccessTime +
				", cScore=" + cScore +
				", cCnt=" + cCnt +
				", mType=" + mType +
				", mBookName='" + mBookName + '\'' +
				", mImgUrl='" + mImgUrl + '\'' +
				", mDownloadUrl='" + mDownloadUrl + '\'' +
				", sourceInfo='" + sourceInfo + '\'' +
				'}' + "\n";
	}

	
	
}
