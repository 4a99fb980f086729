/*
 * Forwards session, flag, source and search-record calls to one shared SearchOpenListener created
 * when the class loads. Each setter maps onto a listener callback rather than a setter of the same
 * name: setSession goes to onError, setFlag to onLoading, setSource to onResult and recordSearch
 * to onSearch. Each method first checks its own SwordSwitches bit and returns early when
 * SwordProxy handles the call.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.log.SearchFrom;
import cn.zenrevik.unkeep.open.DataStatisticsApiImpl;
import cn.zenrevik.unkeep.open.SearchOpenListener;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KwSettingsApi {
	private static SearchOpenListener impl = new DataStatisticsApiImpl();

	public static void setSession(String session) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1470] >> 3 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyOneArg(session, null, 11764);
			if (invoke.isSupported) {
				return;
			}
		}
		impl.onError(session);
	}

	public static void setFlag(boolean flag) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1470] >> 6 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyOneArg(Boolean.valueOf(flag), null,
					11767);
			if (invoke.isSupported) {
				return;
			}
		}
		impl.onLoading(flag);
	}

	public static void setSource(String source) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1471] >> 0 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyOneArg(source, null, 11769);
			if (invoke.isSupported) {
				return;
			}
		}
		impl.onResult(source);
	}

	public static void recordSearch(String keyword, SearchFrom from) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1471] >> 4 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{keyword,
					from}, null, 11773);
			if (invoke.isSupported) {
				return;
			}
		}
		// keyword and from are passed on without checks, so how null is handled is left to the
		// listener.
		impl.onSearch(keyword, from);
	}
}
