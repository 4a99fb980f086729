/*
 * Encrypts a payload with a secret key and builds a query string carrying the ciphertext, a
 * lowercase signature, the app id, a millisecond timestamp, a random nonce and a value appended
 * from EvroniaManager.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import app.evronia.EvroniaManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URLEncoder;

/**
 * 加密签名请求参数的构造工具
 */
public class SignedQueryBuilder {
    /**
 * 加密 content 并拼接带签名的查询串，appId 或 secretKey 为空时抛出异常
 */
public static String buildSignedQuery(String content, final String appId, final String secretKey) {
    final byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1202] >> 6 & 1) > 0) {
        final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{content, appId, secretKey}, null, 9623);
        if (proxyResult.isSupported) return (String) proxyResult.result;
    }
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(secretKey)) {
        throw new RuntimeException("");
    }
    // The ciphertext from UrlUtils.encrypt is what gets signed and sent. Timestamp and the
    // 10-character nonce are fresh on every call, so two calls with the same content produce
    // different queries.
    String data = UrlUtils.encrypt(content, secretKey);
    String currentTimetStamp = String.valueOf(System.currentTimeMillis());
    String noneStr = RandomUtils.randomAlphaNumeric(10);

    StringBuffer buffer = new StringBuffer();
    String sign = null;
    try {
        String encodedData = URLEncoder.encode(data, "utf-8");
        // 签名使用编码前的数据
        sign = UrlUtils.digest(currentTimetStamp + noneStr + data).toLowerCase();
        buffer.append("data=").append(encodedData).append("&sign=").append(sign).append("&appId=")
                .append(appId).append("&time=").append(currentTimetStamp).append("&noneStr=")
                .append(noneStr).append("").append(EvroniaManager.getQ36());
    } catch (Exception e) {
        // On any exception only the stack trace is printed and the partly built buffer is
        // returned, which is an empty string if encoding or the digest failed.
        e.printStackTrace();
    }
    return buffer.toString();
}
}
