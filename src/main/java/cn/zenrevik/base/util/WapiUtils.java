/*
 * Builds the "data=..." query pair from data encrypted with userAgent as the key. Base64 text can
 * hold '+', '/' and '=', so it is URL-encoded. A failure gives "" rather than null.
 */
package cn.zenrevik.base.util;

import java.net.URLEncoder;

/**
 * WAPI 接口的用户参数：用户 JSON 以 UA 为密钥加密（UrlUtils.encrypt），作为 data 参数追加到地址上。
 */
public final class WapiUtils {

    private WapiUtils() {
    }

    public static String createParam(String data, String hostName, String userAgent) {
        String encrypted = UrlUtils.encrypt(data, userAgent);
        if (encrypted == null) {
            return "";
        }
        try {
            return "data=" + URLEncoder.encode(encrypted, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
