package cn.zenrevik.base.log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口调用跟踪
 */
public class ServiceLevelTracker {

    private static final String TAG = "ServiceLevelLog";

    public class EventTimer {
        private long startTime = 0L;
        private long timeoutMs = 0L;
        private String eventType = null;
        private String extraContent = null;

        public EventTimer(String type, String extra, long tm) {
            eventType = type;
            timeoutMs = tm;
            extraContent = extra;
        }

        public void markStart() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[1059] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 8474).isSupported) {
                startTime = System.currentTimeMillis();
            }
        }

        public void checkTimeout() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[1060] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 8481).isSupported) {
                long now = System.currentTimeMillis();
                if (startTime > 0 && timeoutMs > 0 && (now - startTime) >= timeoutMs) {
                    KwLegacyLog.infoLegacy(TAG, "log service level type=" + eventType + " mExtraContent=" + extraContent + " outTime=" + (now - startTime));
                    LogGuard.filterLogEvent(eventType, extraContent, 999);
                }
            }
        }
    }

    /**
     * 上报超时阀值 5s
     */
    public static long shortTimeoutMs = 5000L;

    /**
     * 上报超时阀值 10s
     */
    public static long longTimeoutMs = 10000L;

    /**
     * 接口超时记录器
     */
    private static Map<String, Map<Long, EventTimer>> eventMap = new HashMap<String, Map<Long, EventTimer>>();

    private static ServiceLevelTracker instance = new ServiceLevelTracker();

    public static ServiceLevelTracker getInstance() {
        return instance;
    }

    /**
     * 事件开始
     *
     * @param eventType      接口名
     * @param extraContent   额外的信息
     * @param timeoutSeconds 超时时间（毫秒）
     * @param obj            标记这个事件的唯一对象
     */
    public synchronized void startEvent(String eventType, String extraContent, long timeoutSeconds, long obj) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1061] >> 0) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{eventType, extraContent, Long.valueOf(timeoutSeconds), Long.valueOf(obj)}, this, 8489).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "start event obj=" + obj + " type=" + eventType + " extraContent=" + extraContent);
        //取出事件
        Map<Long, EventTimer> eventTimerMap = eventMap.get(eventType);
        if (eventTimerMap == null) {
            eventTimerMap = new HashMap<Long, EventTimer>();
            eventMap.put(eventType, eventTimerMap);
        }
        EventTimer eventTimer = new EventTimer(eventType, extraContent, timeoutSeconds);
        eventTimer.markStart();
        eventTimerMap.put(obj, eventTimer);
    }

    /**
     * 事件完成
     *
     * @param eventType 接口名
     * @param obj       对应启动方法startEvent的obj参数
     */
    public synchronized void endEvent(String eventType, long obj) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1061] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{eventType, Long.valueOf(obj)}, this, 8496).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "end event obj=" + obj + " type=" + eventType);
        //取出事件
        Map<Long, EventTimer> eventTimerMap = eventMap.get(eventType);
        if (eventTimerMap == null || eventTimerMap.size() == 0) {
            return;
        }
        EventTimer eventTimer = eventTimerMap.get(obj);
        if (eventTimer != null) {
            eventTimer.checkTimeout();
        }
        eventTimerMap.remove(obj);
    }

    /**
     * 从自动超时列表中移除
     *
     * @param eventType 接口名
     * @param obj       对应启动方法startEvent的obj参数
     */
    public synchronized void removeEvent(String eventType, long obj) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1062] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{eventType, Long.valueOf(obj)}, this, 8499).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "remove event obj=" + obj + " type=" + eventType);
        Map<Long, EventTimer> eventTimerMap = eventMap.get(eventType);
        if (eventTimerMap == null || eventTimerMap.size() == 0) {
            return;
        }
        eventTimerMap.remove(obj);
    }

    public void beginEvent(String eventType, String extraContent, long timeoutSeconds, long obj) {
        startEvent(eventType, extraContent, timeoutSeconds, obj);
    }
}
