/*
 * Holds one sub-category entry, with every field a string. Gson fills it, and a debug toString
 * labelled "SubClassifyInfo" prints it.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.google.gson.annotations.SerializedName;

/**
 * 子分类
 *
 */
public class SubClassifyBean extends ExtraBean {

	public String urlType;
	public String className;
	public String classStatus;
	public String id;
	public String classDesc;
	public String classSort;
	/**
	 * This annotation repeats the field's own name, so it changes nothing. The next one maps the
	 * JSON key "classImg" onto classifyImg.
	 */
	@SerializedName("categoryId")
	public String categoryId;
	@SerializedName("classImg")
	public String classifyImg;

	@Override
	public String toString() {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1241] & 0x1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9929);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "\n" +
				"SubClassifyInfo{" +
				"urlType='" + urlType + '\'' +
				", className='" + className + '\'' +
				", classStatus='" + classStatus + '\'' +
				", id='" + id + '\'' +
				", classDesc='" + classDesc + '\'' +
				", classSort='" + classSort + '\'' +
				", categoryId='" + categoryId + '\'' +
				", classifyImg='" + classifyImg + '\'' +
				'}' +
				"\n";
	}
}
