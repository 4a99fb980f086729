/*
 * Plain holder for one recommended entry: id, name, title, type, link, pay value, station, status,
 * images and sort order. It also has a debug toString.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 推荐信息
 */
public class RecommendInfo {

	public int id;
	public String name;
	public String title;
	public int type;
	public String url;
	public int pay;
	public int station;
	public int status;
	public String img;
	public String superScriptImg;
	public int sort;

	/**
	 * The printed text leaves out superScriptImg. When the switch bit is set and the proxy
	 * supports the call, the proxy's string is returned instead.
	 */
	@Override
	public String toString() {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1239] & 0x10) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9917);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "RecommendInfo{" +
				"id=" + id +
				", name='" + name + '\'' +
				", title='" + title + '\'' +
				", type=" + type +
				", url='" + url + '\'' +
				", pay=" + pay +
				", station=" + station +
				", status=" + status +
				", img='" + img + '\'' +
				", sort=" + sort +
				'}';
	}
}
