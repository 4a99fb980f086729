package cn.zenrevik.base.log.sevicelevel;

import android.util.Base64;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.RequestBodyWriter;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.LogItem;
import cn.zenrevik.base.log.sevicelevel.bean.TextLog;
import cn.zenrevik.base.util.NativeApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import crypto.AesDecryptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

class LogSender {
    private static final String TAG = "ServiceLogSender";

    /**
     * 上报入口方法
     */
    public static boolean sendLog(final LogItem logItem) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1065] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(logItem, null, 8525);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (logItem instanceof TextLog) {
            return sendOfflineFile((TextLog) logItem);
        }
        String logContent = LogItem.PRIMARY_SEPARATOR + logItem.toLogString() + LogItem.SECONDARY_SEPARATOR;
        KwLogManager.info(TAG, "logContent: " + logContent);

        String encoded = AesDecryptor.encode(logContent, "utf-8", null);
        return postPayload(encoded);
    }

    /**
     * 发送日志数据
     */
    private static boolean postPayload(String buffer) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1066] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(buffer, null, 8532);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        HttpSession session = new HttpSession();
        session.setTimeout(3000L);
        String url = NativeApi.getServiceLogUrl();
        byte[] data = null;
        try {
            data = buffer.getBytes("utf-8");
        } catch (Exception ignore) {
        }
        if (data == null) {
            try {
                data = buffer.getBytes();
            } catch (Exception e) {
            }
        }

        if (data == null) {
            KwLogManager.error(TAG, "buffer is null");
            return false;
        }
        HttpResult result = session.post(url, data);
        KwLogManager.infoPlain(TAG, "log result: " + result.isOk() + " " + result.errorDescribe);
        return result.isOk();
    }

    /**
     * 离线日志的上报，来自文件
     */
    private static boolean sendOfflineFile(TextLog logItem) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1066] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(logItem, null, 8529);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        FileInputStream fis = null;
        String path = null;
        try {
            path = logItem.getText();
            fis = new FileInputStream(path);
        } catch (Exception ignore) {
            KwLogManager.error(TAG, "sendOffLine log file exception " + path);
        }
        if (fis == null) {
            KwLogManager.error(TAG, "sendOffLine log file fis exception " + path);
            return false;
        }
        HttpSession session = new HttpSession();
        session.setTimeout(3000L);
        session.setRequestBodyWriter(new RequestBodyWriter() {

            @Override
            public void writeStart(OutputStream os)
                    throws IOException {
                byte[] bArr = SwordSwitches.switches1;
                if (bArr == null || ((bArr[1064] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(os, this, 8516).isSupported) {
                    os.write(LogItem.PRIMARY_SEPARATOR.getBytes());
                }
            }

            @Override
            public void writeEnd(OutputStream os)
                    throws IOException {
                byte[] bArr = SwordSwitches.switches1;
                if (bArr == null || ((bArr[1065] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(os, this, 8521).isSupported) {
                    os.write(LogItem.SECONDARY_SEPARATOR.getBytes());
                }
            }

            @Override
            public void writeData(OutputStream os, byte[] buffer, int offset,
                                  int count) throws IOException {
                byte[] bArr = SwordSwitches.switches1;
                if (bArr == null || ((bArr[1064] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{os, buffer, Integer.valueOf(offset), Integer.valueOf(count)}, this, 8517).isSupported) {
                    byte[] data = Base64.encode(buffer, offset, count, Base64.NO_WRAP);
                    os.write(URLEncoder.encode(new String(data), "UTF-8").getBytes());
                }
            }
        });

        HttpResult result = session.postStream(NativeApi.getServiceLogUrl(), fis);
        try {
            fis.close();
        } catch (Exception ignore) {
        }
        return result.isOk();
    }
}
