/*
 * Holds a sort option's display name and tag, with a debug toString that the SwordProxy switch can
 * replace.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SorterValueBean extends ExtraBean {
	public String name;
	public String tag;

	@Override
	public String toString() {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1240] & 0x80) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9928);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "SorterValueBean{" +
				"name='" + name + '\'' +
				", tag='" + tag + '\'' +
				'}';
	}
}
