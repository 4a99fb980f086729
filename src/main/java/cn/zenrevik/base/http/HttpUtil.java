/*
 * Static helpers that turn a URL into its host name, resolve that host to an IP address string,
 * and report an exception's class name. Each method first checks a SwordProxy switch bit. When the
 * proxy reports that it handles the call, its result is returned instead. Otherwise the local code
 * runs, and it returns an empty string on empty input or on failure.
 */
package cn.zenrevik.base.http;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.InetAddress;
import java.net.URL;

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    public static String getExceptionName(Throwable th) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1031] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(th, null, 8253);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (th != null) {
            return th.getClass().getName();
        }
        // A null throwable yields an empty string, so callers always get a non-null name from the
        // local path.
        return "";
    }

    public static String getHost(String url) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1031] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, null, 8252);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                // java.net.URL needs a recognised scheme, or it throws MalformedURLException,
                // which lands in the empty-string branch. getHost drops any port, so an authority
                // of host:8080 gives just host.
                String host = new URL(url).getHost();
                KwLogManager.info(TAG, "测试getHost 5 host:" + host);
                return host;
            } catch (Exception unused) {
                return "";
            }
        }
        return "";
    }

    public static String getServerIp(String host) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1030] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(host, null, 8247);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        try {
            // InetAddress.getByName may block on a DNS lookup and returns one resolved address in
            // textual form. An IP literal is returned as given, without a lookup.
            String hostAddress = InetAddress.getByName(host).getHostAddress();
            KwLogManager.info(TAG, "测试getHost 4 host:" + host + "serverIp:" + hostAddress);
            return hostAddress;
        } catch (Throwable th) {
            // Resolution errors such as UnknownHostException are logged and turned into an empty
            // string rather than thrown.
            KwLogManager.errorWithCause(TAG, " m:syncHTTP ", th);
            return "";
        }
    }

    public static String getIpFromUrl(String url) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1031] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, null, 8249);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Chains the two helpers. An unparsable URL gives an empty host, which getServerIp
        // short-circuits to an empty result without trying to resolve it.
        return getServerIp(getHost(url));
    }
}
