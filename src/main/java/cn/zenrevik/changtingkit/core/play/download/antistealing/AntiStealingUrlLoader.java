package cn.zenrevik.changtingkit.core.play.download.antistealing;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.model.FileEntry;
import app.model.ResultCallback;
import app.model.StatusCallback;
import util.StringDecoder;

/**
 * 防盗链地址解析
 * 
 */
public class AntiStealingUrlLoader implements ResultCallback {

    private static final String TAG;

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        TAG = AntiStealingUrlLoader.class.getSimpleName();
    }

    private Handler handler = null;

    /**
     * 构造函数
     */
    public AntiStealingUrlLoader(Handler handler) {
        this.handler = handler;
    }

    /**
     * 通知结束状态，包含成功和失败
     * 
     * @param statusCallback
     *            状态回调
     * @param success
     *            是否成功
     * @param desc
     *            成功或者错误的描述
     * @param entry
     *            文件信息
     */
    private void notifyFinish(final StatusCallback statusCallback, final boolean success, final String desc, final FileEntry entry, HttpResult result) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1292] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{statusCallback, success, desc, entry, result}, this, 10340).isSupported) {
                return;
            }
            if (statusCallback != null) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            byte[] switches11 = SwordSwitches.switches1;
                            if (switches11 != null && (switches11[1290] >> 0 & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 10321).isSupported) {
                                return;
                            }
                            statusCallback.onStatus(success, desc, entry);
                        }
                    });
                } else {
                    statusCallback.onStatus(success, desc, entry);
                }
            } else {
                KwLogManager.warn(TAG, "notify finish but listener is null");
            }
            
            // 通知结果
            CgiRequestLog.report(
                    new CgiRequestLog.Builder("ANTI_STEALING_MUSIC")
                    .putAntiStealMusicMode(4)
                    .putHttpResult(result));

    }

    @Override
    public void onResult(final String url, final StatusCallback statusCallback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1291] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{url, statusCallback}, this, 10334).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "request url: " + url);
        KwThreadPool.execute(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1290] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10326).isSupported) {
                    return;
                }
                HttpSession s = new HttpSession();
                s.setTimeout(10000L);
                HttpResult result = s.get(url);
                if (result != null && result.isOk()) {
                    String data = result.getDataString();
                    KwLogManager.info(TAG, "result:" + data);
                    if (StringUtils.isNullOrBlank(data)) {
                        KwLogManager.info(TAG, "request failed, data format invalid");
                        notifyFinish(statusCallback, false, "\u6570\u636e\u683c\u5f0f\u5f02\u5e38", null, result);
                    } else {
                        try {
                            String[] lines = data.split("\r\n");
                            if (lines.length <= 1) {
                                KwLogManager.info(TAG, "request failed, data format invalid");
                                notifyFinish(statusCallback, false, "\u6570\u636e\u683c\u5f0f\u5f02\u5e38", null, result);
                            } else {
                                FileEntry entry = new FileEntry();
                                for (String line : lines) {
                                    if (line.startsWith("url=")) {
                                        String temp = line.replace("url=", "");
                                        entry.path = temp;
                                    }
                                    if (line.startsWith("format=")) {
                                        String temp = line.replace("format=", "");
                                        entry.name = temp;
                                    }
                                    if (line.startsWith("bitrate=")) {
                                        String temp = line.replace("bitrate=", "");
                                        // 判断是不是纯数字，有特殊字符就不判断了，无视之
                                        if (TextUtils.isDigitsOnly(temp)) {
                                            entry.size = StringUtils.toIntOrZero(temp);
                                        }
                                        
                                        if (line.startsWith("sig=")) {
                                            temp = line.replace("sig=", "");
                                        }
                                        
                                    }
                                }
                                notifyFinish(statusCallback, true, "success", entry, result);
                            }
                        } catch (Throwable e) {
                            KwLogManager.error(TAG, "parse failed " + e.getMessage());
                            notifyFinish(statusCallback, false, "\u89e3\u6790\u51fa\u9519", null, result);
                        }
                    }
                } else {
                    String resultString;
                    if (result != null) {
                        resultString = result.errorDescribe;
                    } else {
                        resultString = "\u8bf7\u6c42\u5931\u8d25";
                    }
                    KwLogManager.info(TAG, "request failed " + resultString + ",url:" + url);
                    notifyFinish(statusCallback, false, resultString, null, result);
                }
            }
        });
    }
}
