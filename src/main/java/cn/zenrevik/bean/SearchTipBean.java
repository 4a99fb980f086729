/*
 * Holds one search suggestion parsed with Gson, plus a debug toString that wraps its text in
 * leading and trailing newlines.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.google.gson.annotations.SerializedName;

public class SearchTipBean{
	/**
	 * Gson fills bookId from the JSON key "id"; the other fields use their own names as keys.
	 */
	@SerializedName("id")
	public String bookId;
	public String word;
	public int resultNum;
	public String type;
	public String highLightWord;
	@Override
	public String toString() {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1240] & 0x8) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9924);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "\n" +
				"SearchTipBean{" +
				"bookId='" + bookId + '\'' +
				", word='" + word + '\'' +
				", resultNum=" + resultNum +
				", type='" + type + '\'' +
				", highLightWord='" + highLightWord + '\'' +
				'}' +
				"\n";
	}
}
