/*
 * Holds a hi-res zone as a title, a description and a list of HiResModule entries, and can be both
 * Serialized and parcelled. For a Parcel round trip, writeToParcel writes the title, the
 * description and then the module list through writeList. The Parcel constructor reads them back
 * in that order and rebuilds the modules through HiResModule's own CREATOR. HiResModule follows
 * the same read/write pattern with its own field order. A SwordProxy hook can take over any of
 * these write or create steps.
 */
package cn.zenrevik.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HiResZone implements Serializable, Parcelable {
	private String title;
	private String desc;
	private List<HiResModule> modules;

	public HiResZone() {
	}

	public HiResZone(Parcel in) {
		title = in.readString();
		desc = in.readString();
		// readList appends into the list it is given, so a fresh list is created first.
		// HiResModule's class loader lets readList find HiResModule.CREATOR for each element.
		modules = new ArrayList<HiResModule>();
		in.readList(modules, HiResModule.class.getClassLoader());
	}

	public String getDesc() {
		return desc;
	}

	public List<HiResModule> getModules() {
		return modules;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setModules(List<HiResModule> modules) {
		this.modules = modules;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// When bit 6 of switches1[969] is set and the proxy supports the call, nothing is written,
		// and a reader would then get out of step.
		if(SwordSwitches.switches1 == null||((SwordSwitches.switches1[969]>>6)&1)<=0||!SwordProxy.proxyMoreArgs(new Object[]{dest,flags},this,7759).isSupported){
			dest.writeString(title);
			dest.writeString(desc);
			// writeList stores each module as a Parcelable value tagged with its class name, which
			// readList on the other side uses to pick the creator.
			dest.writeList(modules);
		}
	}
	public static final Parcelable.Creator<HiResZone> CREATOR = new Parcelable.Creator<HiResZone>() {

		@Override
		public HiResZone createFromParcel(Parcel source) {
			if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[969]>>2)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source,this,7755);
			if(proxyResult.isSupported){ return (HiResZone)proxyResult.result;};}
			return new HiResZone(source);
		}

		@Override
		public HiResZone[] newArray(int size) {
			return new HiResZone[size];
		}
	};
	/**
	 * A single downloadable module in a zone. Its Parcel order is name, size, url, format, cover,
	 * which differs from the field declaration order, where cover comes third. The Parcel
	 * constructor and writeToParcel must therefore change together.
	 */
	public static class HiResModule implements Serializable, Parcelable {
		private String name;// 模块名字
		private long size;// 大小
		private String cover;// 封面图片
		private String url;
		private String format;

		public HiResModule() {

		}

		public HiResModule(Parcel in) {
			// This mirrors writeToParcel exactly: string, long, string, string, string. Swapping
			// any two reads would hand url, format and cover the wrong values.
			name = in.readString();
			size = in.readLong();
			url = in.readString();
			format = in.readString();
			cover = in.readString();
		}

		public String getFormat() {
			return format;
		}

		public String getName() {
			return name;
		}

		public long getSize() {
			return size;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public String getUrl() {
			return url;
		}

		public String getCover() {
			return cover;
		}

		public void setFormat(String format) {
			this.format = format;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSize(long size) {
			this.size = size;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Fields are written in the order the Parcel constructor reads them, with cover last.
			if(SwordSwitches.switches1 == null||((SwordSwitches.switches1[969]>>5)&1)<=0||!SwordProxy.proxyMoreArgs(new Object[]{dest,flags},this,7758).isSupported){
				dest.writeString(name);
				dest.writeLong(size);
				dest.writeString(url);
				dest.writeString(format);
				dest.writeString(cover);
			}
		}
		public static final Parcelable.Creator<HiResModule> CREATOR = new Parcelable.Creator<HiResModule>() {
			@Override
			public HiResModule createFromParcel(Parcel source) {
				if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[969]>>4)&1)>0)){
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source,this,7757);
				if(proxyResult.isSupported){ return (HiResModule)proxyResult.result;};}
				return new HiResModule(source);
			}
			@Override
			public HiResModule[] newArray(int size) {
				return new HiResModule[size];
			}
		};
	}
}
