/*
 * Holds an ordered list of BaseOnlineSection objects. addSection appends to it, and
 * getFirstSection returns the head, or null when the list is empty. getSections hands out the live
 * list itself, so callers' changes alter this object. toString prints the list's contents, and
 * each method except getSections may return a SwordProxy result instead.
 */
package app.online;

import cn.zenrevik.base.bean.online.BaseOnlineSection;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class OnlineRootInfo {

	/**
	 * An ArrayList, so it keeps insertion order and accepts duplicates and nulls.
	 */
	private List<BaseOnlineSection> sections = new ArrayList<BaseOnlineSection>();

	public void addSection(BaseOnlineSection section) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[979] >> 4 & 1) > 0
				&& SwordProxy.proxyOneArg(section, this, 7837).isSupported) {
			return;
		}
		sections.add(section);
	}
	
	public BaseOnlineSection getFirstSection() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[979] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7838);
			if (result.isSupported) {
				return (BaseOnlineSection) result.result;
			}
		}
        // Checking the size first avoids the IndexOutOfBoundsException that get(0) throws on an
        // empty list.
        if (sections.size() == 0)
            return null;
        return sections.get(0);
    }

	public List<BaseOnlineSection> getSections() {
		return sections;
	}
	
	@Override
	public String toString() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[980] >> 1 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7842);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "OnlineRootInfo [onlineSections=" + sections + "]";
	}
	
	
}
