package cn.zenrevik.base.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SdCardInfo {
	private String label;
	private boolean mounted;
	private String mountPoint;

	public String getMountPoint() {
		return mountPoint;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public void setMounted(boolean mounted) {
		this.mounted = mounted;
	}
	
	@Override
	public String toString() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1169] >> 6 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 9359);
            if (proxyResult.isSupported) return (String)proxyResult.result;
        }

		return "SDCardInfo [label=" + label + ", mountPoint=" + mountPoint
				+ ", mounted=" + mounted + "]";
	}
	
	
}
