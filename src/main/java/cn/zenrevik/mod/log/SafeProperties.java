package cn.zenrevik.mod.log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Properties;

public class SafeProperties extends Properties {

	public SafeProperties() {
		super(null);
	}

	@Override
	public synchronized Object setProperty(String key, String value) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[700] >> 0 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { key, value }, this, 5601);
			if (result.isSupported) {
				return result.result;
			}
		}
		return super.setProperty(key, value == null ? "null" : value);
	}
}
