package cn.zenrevik.base.log.sevicelevel.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CrashLog extends ServiceLevelLogBean {

    private String trace;
    private String exception;

    public CrashLog() {
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    @Override
    public String toLogString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1071] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8574);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder bb = new StringBuilder();
        // 将trace中的换行符替换为分号
        bb.append(super.toLogString()).append("|TRACE:").append(trace.replace("\n", ";")).append("|EXCEPTION:")
                .append(exception);
        return bb.toString();
    }

    @Override
    public String getTypeName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1906] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15252);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "CRASH";
    }
}
