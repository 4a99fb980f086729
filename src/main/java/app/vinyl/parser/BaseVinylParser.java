/*
 * Shared first stage for parsers whose bodies are DES-protected. parse decodes the raw bytes,
 * decrypts them with a fixed key and passes the resulting text to the subclass's parseBody. A
 * decryption failure or empty text returns code 3001 without calling parseBody.
 */
package app.vinyl.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.unkeep.vinyl.runnable.VinylResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import crypto.DES;

public abstract class BaseVinylParser<T> implements Parser<T> {

    private static final String TAG = "BaseVinlyParser";

    @Override
    public ApiResponse<T> parse(byte[] content) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1809] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(content, this, 14479);
            if (proxyOneArg.isSupported) {
                return (ApiResponse) proxyOneArg.result;
            }
        }
        String data = null;
        // Any exception from decode or decrypt is logged and leaves data null, which the empty
        // check then reports.
        try {
            // 响应内容先解码再用密钥解密
            data = new String(DES.decrypt(DES.decode(new String(content)), "DES_KEY_PLACEHOLDER".getBytes()));
        } catch (Exception e) {
            KwLogManager.warn(TAG, "DES.decrypt e: " + e);
        }

        if (TextUtils.isEmpty(data)) {
            ApiResponse<T> response = new VinylResult<>();
            response.setCode(3001);
            response.setReason("解析错误");
            response.setMessage("DES.decrypt fail");

            return response;
        }
        return parseBody(data);
    }

    /**
     * Called only with non-empty decrypted text; subclasses parse it as JSON and build the whole
     * response, including errors.
     */
    public abstract ApiResponse<T> parseBody(String jsonData);

}
