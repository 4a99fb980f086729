package cn.zenrevik.base.util;

import android.content.Context;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    private static final String LOG_TAG  = "AssetUtils";

    /**
     * 读asset文件内容为String
     */
    public static String readAssetToString(Context context, String filename) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1098] >> 7 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, filename}, null, 8792);
            if (proxyResult.isSupported) return (String)proxyResult.result;
        }

        KwLogManager.infoPlain(LOG_TAG,"start read file");
            String result = null;
            InputStream in = null;
            try {
                in = context.getAssets().open(filename);
            } catch (IOException e) {
                KwLogManager.logException(LOG_TAG,e);
            }
            
            if (in != null) {
                byte[] buffer = new byte[512];
                int readCount;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    while ((readCount = in.read(buffer)) != -1) {
                        baos.write(buffer, 0, readCount);
                    }
                    byte[] baData = baos.toByteArray();
                    result = new String(baData, "utf-8");
                } catch (IOException e) {
                    KwLogManager.logException(LOG_TAG,e);
                } finally {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        KwLogManager.logException(LOG_TAG,e);
                    }
                    try {
                        in.close();
                    } catch (IOException e) {
                        KwLogManager.logException(LOG_TAG,e);
                    }
                }
            }
            
            return result;
        
    }

}
