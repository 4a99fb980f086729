/*
 * Cloud sync result record whose only addition to ServiceLevelLogBean is its type. getTypeName
 * reports the type as CLOUD_SYN_SUCCESS or CLOUD_SYN_FAIL, and the base log string is left
 * unchanged.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CloudLog extends ServiceLevelLogBean {
    private LogType logType;

    public LogType getLogType() {
        return logType;
    }

    public void setLogType(LogType logType) {
        this.logType = logType;
    }

    @Override
    public String getTypeName() {
        if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1071] >> 3 & 1) > 0) {
            SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 8572);
            if(spr.isSupported) {
                return (String) spr.result;
            }
        }
        // The type is set by LogReporter.logCloudEvent before enqueueing. A null type passed there
        // makes this line throw NullPointerException.
        return getLogType().getLabel();
    }

    /**
     * Each constant overrides getLabel with its own fixed string, behind its own switch bit and
     * proxy check.
     */
    public enum LogType {
        Success {

            @Override
            public String getLabel() {
                if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1906] >> 0 & 1) > 0) {
                    SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15249);
                    if(spr.isSupported) {
                        return (String) spr.result;
                    }
                }
                return "CLOUD_SYN_SUCCESS";
            }
        },
        Fail {

            @Override
            public String getLabel() {
                if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1906] >> 2 & 1) > 0) {
                    SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15251);
                    if(spr.isSupported) {
                        return (String) spr.result;
                    }
                }
                return "CLOUD_SYN_FAIL";
            }
        };

        public abstract String getLabel();
    }
}
