/*
 * Parcelable record of a downloaded song's name and quality value. writeToParcel writes the name
 * and then the quality, and CREATOR reads them back in the same order. A null name travels as the
 * text "null" and is turned back into null on reading.
 */
package cn.zenrevik.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 下载的歌曲属性。
 */
public class DownloadSongInfo implements Parcelable {
	/** 音乐名称 */
	public String name;
	/** 音乐质量 */
	public int quality;
	
	@Override
	public int describeContents() {
	  return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if(SwordSwitches.switches1 == null||((SwordSwitches.switches1[968]>>6)&1)<=0||!SwordProxy.proxyMoreArgs(new Object[]{dest,flags},this,7751).isSupported){
			if (name != null) {
				dest.writeString(name);
			} else {
				// Writing the literal "null" lets createFromParcel restore a null name, but it
				// also means a real name spelled "null" comes back as null.
				dest.writeString("null");
			}
			dest.writeInt(quality);
		}
	}
	
	public static final Creator<DownloadSongInfo> CREATOR = new Creator<DownloadSongInfo>(){
		@Override
		public DownloadSongInfo[] newArray(int size) {
			return new DownloadSongInfo[size];
		}
		@Override
		public DownloadSongInfo createFromParcel(Parcel in) {
			if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[968]>>7)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(in,this,7752);
			if(proxyResult.isSupported){ return (DownloadSongInfo)proxyResult.result;};}
			DownloadSongInfo info = new DownloadSongInfo();
			// The read order must match writeToParcel: first the name string, then the quality
			// int.
			info.name = in.readString();
			// readString is expected to return non-null here, because the writer never writes a
			// null string.
			if(info.name.equals("null") ) {
				info.name = null;
			}
			info.quality = in.readInt();
			return info;
		}
	};
}
