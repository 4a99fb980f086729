/*
 * Routes an incoming deeplink URI. dealSchemeAction gets the host through getSchemeHost and acts
 * only when it equals "open", ignoring case. It then reads the "t" query value through
 * getTypeParam and passes the "u" query value to JumpUtils.jumpToWebUrl only when that type parses
 * to 27. Each public method first checks its own bit in SwordSwitches.switches1, and when a
 * SwordProxy result is supported, that result replaces the method body.
 */
package cn.zenrevik.base.util;

import android.net.Uri;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.KwLogManager;

public class DeeplinkUtils {
    private static final String tag = "DeeplinkUtils";
    private static final String openAction = "open";
    private static final String typeParam = "t";
    private static final String urlParam = "u";

    public static void dealSchemeAction(Uri uri) {
        // hot-patch hook: a supported proxy replaces this method
        byte[] switches1 = SwordSwitches.switches1;
        // The && chain runs the proxy call only when switches1 exists and the bit is set.
        if (switches1 != null && (switches1[83] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(uri, null, 672).isSupported) {
            return;
        }
        String schemeHost = getSchemeHost(uri);
        KwLogManager.infoPlain(tag, " dealSchemeAction uri:" + uri);
        if (openAction.equalsIgnoreCase(schemeHost)) {
            String type = getTypeParam(uri, schemeHost);
            // A missing "t" gives null, which Integer.parseInt also rejects with
            // NumberFormatException. So "t=27" jumps, while "t=abc" or no "t" returns silently.
            try {
                if (Integer.parseInt(type) != 27) {
                    return;
                }
            } catch (NumberFormatException e) {
                return;
            }
            JumpUtils.jumpToWebUrl(uri.getQueryParameter(urlParam));
        }
    }

    public static String getSchemeHost(Uri uri) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[84] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(uri, null, 679);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null uri maps to "", so callers can compare the host without checking for null.
        return uri == null ? "" : uri.getHost();
    }

    public static String getTypeParam(Uri uri, String host) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[87] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uri, host}, null, 702);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Gives "" unless the host is "open" and uri is non-null, so the type is never read for
        // other hosts.
        return (!openAction.equalsIgnoreCase(host) || uri == null) ? "" : uri.getQueryParameter(typeParam);
    }
}
