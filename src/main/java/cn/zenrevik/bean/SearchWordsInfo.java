/*
 * Holds search-word data parsed with Gson: one featured word, an update time and a list of popular
 * words.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchWordsInfo {
	/**
	 * Gson reads "topData" into hintWord and "searchData" into hotWords. toString prints each
	 * HotWord through its own toString.
	 */
	@SerializedName("topData")
	public HotWord hintWord;
	public String updateTime;
	@SerializedName("searchData")
	public List<HotWord> hotWords;

	@Override
	public String toString() {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1240] & 0x10) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9925);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "SearchWordsInfo{" +
				"hintWord=" + hintWord +
				", updateTime='" + updateTime + '\'' +
				", hotWords=" + hotWords +
				'}';
	}
}
