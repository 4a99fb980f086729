/*
 * Plain Serializable record of an artist's public fields. Its toString lists every field unless
 * SwordProxy, gated by a SwordSwitches bit, supplies the text instead.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class ArtistBean implements Serializable {

	public int top;
	public String coverImg;
	public String name;
	public String verify;
	public int online;
	public int id;
	public int albumCnt;
	public String params;
	public String desc;

	/**
	 * SwordProxy is consulted only when switches1 exists and the tested bit is set, and its result
	 * is used only if isSupported. Otherwise strings are quoted, null prints as null, and the text
	 * ends with a newline.
	 */
	@Override
	public String toString() {
		byte[] bArray = SwordSwitches.switches1;
		if (bArray != null && (((bArray[1227] >> 4) & 1) > 0)) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9821);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "ArtistBean{" +
				"top=" + top +
				", coverImg='" + coverImg + '\'' +
				", name='" + name + '\'' +
				", verify='" + verify + '\'' +
				", online=" + online +
				", id=" + id +
				", albumCnt=" + albumCnt +
				", params='" + params + '\'' +
				", desc='" + desc + '\'' +
				'}' + "\n";
	}
}
