package cn.zenrevik.base.util;

import cn.zenrevik.base.log.KwLegacyLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import crypto.AesDecryptor;
import crypto.AesEncryptor;

public class StringDecryptor {

    /**
     * 解码encode过的字串，使用默认key
     */
    public static String decryptWithDefaultKey(String encodedString) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1111] >> 2 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(encodedString, null, 8891);
            if (proxyResult.isSupported) return (String)proxyResult.result;
        }


                String key = DeviceUtils.getShortRandomId();

                byte[] key_byte = key.getBytes();
                
                return decrypt(encodedString, key_byte);
            
    }

    /**
     * 解码encode过的字串，失败时返回空串
     */
    public static String decrypt(String encodedString, byte[] key_byte) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1111] >> 3 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{encodedString, key_byte}, null, 8892);
            if (proxyResult.isSupported) return (String)proxyResult.result;
        }


                String result = "";
                try {
                    byte[] a2bkey = AesDecryptor.decode(encodedString);
                    byte[] resultData = AesEncryptor.decrypt(a2bkey, key_byte);
                    result = new String(resultData).trim();
                } catch (Exception e) {
                    KwLegacyLog.recordException(e);
                }
                return result;
            
    }

}
