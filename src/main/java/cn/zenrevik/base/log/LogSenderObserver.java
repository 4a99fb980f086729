package cn.zenrevik.base.log;

import android.text.TextUtils;

import app.listener2.Cancellable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LogSenderObserver implements Cancellable {

    public static final String TAG = "LogSenderObserver";
    /**
     * 统计周期（成功次数）
     */
    public long sendInterval = 3;
    /**
     * 总发送次数
     */
    public long totalCount = 0;
    /**
     * 成功发送数量
     */
    public long successCount = 0;

    /**
     * 当前周期内剩余的成功次数
     */
    private long remainingCount = sendInterval;

    private boolean sendInProgress = false;

    @Override
    public void setCancelled(boolean sendResult) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1054] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(sendResult, this, 8435).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "[ILogSenderObserver_sendClientLogFinish] success = " + sendResult);
        sendInProgress = false;
        if (sendResult) {
            LogDef.saveLastSendClientLogSucTime();
        }
    }

    @Override
    public void setCancelledWithReason(boolean shouldSend, String logError) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1053] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{shouldSend, logError}, this, 8430).isSupported) {
            return;
        }
        totalCount++;
        if (shouldSend) {
            successCount++;
            remainingCount--;
            // 未在发送中且本周期次数已用完时开始下一个周期
            if (!sendInProgress && remainingCount <= 0) {
                // 设置下一个周期剩余次数
                remainingCount = sendInterval;
                if (KwLegacyLog.isUploadEnabled()) {
                    sendInProgress = true;
                }
            }
            if (TextUtils.isEmpty(logError)) {
                return;
            }
            logError.equalsIgnoreCase(LogDef.OldLogType.TT_ACTIVATE.name());
        }
    }
}
