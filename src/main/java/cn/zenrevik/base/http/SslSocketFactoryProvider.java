/*
 * Builds an SSLSocketFactory from a freshly initialised SSLContext. A SwordProxy switch can supply
 * the factory instead. Otherwise any error while obtaining or initialising the context is logged,
 * and the method returns null, so callers must handle a missing factory.
 */
package cn.zenrevik.base.http;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SslSocketFactoryProvider {
    private static final String TAG = "g";

    public static SSLSocketFactory createSocketFactory() {
        byte[] bArr = SwordSwitches.switches1;
        SSLSocketFactory socketFactory = null;
        if (bArr != null && ((bArr[1027] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 8223);
            if (swordProxyResult.isSupported) {
                return (SSLSocketFactory) swordProxyResult.result;
            }
        }
        try {
            SSLContext sSLContext = SSLContext.getInstance("SSL");
            // null trust managers: the platform's default certificate validation is used
            sSLContext.init(null, null, new SecureRandom());
            socketFactory = sSLContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            KwLogManager.errorWithCause(TAG, " m:getSSLSocketFactory 算法错误", e);
        } catch (KeyManagementException e) {
            KwLogManager.errorWithCause(TAG, " m:getSSLSocketFactory 算法init错误", e);
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:getSSLSocketFactory ", e);
        }
        return socketFactory;
    }
}
