/*
 * Login record that adds a free-text extra to the shared log output and names itself after one of
 * four login outcomes. LogReporter.logLoginEvent sets the type and stores the scene string as the
 * extra, then fills the common fields. toLogString appends the extra after the base fields, and
 * getTypeName returns the type's label.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoginLog extends ServiceLevelLogBean {
    /**
     * Scene text from the caller, printed exactly as given.
     */
    private String extra;
    private LogType logType;

    public LogType getLogType() {
        return logType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLogType(LogType logType) {
        this.logType = logType;
    }

    @Override
    public String toLogString() {
        if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1074] >> 2 & 1) > 0) {
            SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 8595);
            if(spr.isSupported) {
                return (String) spr.result;
            }
        }
        StringBuilder sb = new StringBuilder(super.toLogString());
        // Always appended, even when unset. For example, extra "settings" ends the line with
        // |EXT:settings, while a null extra prints |EXT:null, because StringBuilder writes the
        // word null.
        sb.append("|EXT:").append(extra);
        return sb.toString();
    }

    @Override
    public String getTypeName() {
        if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1073] >> 7 & 1) > 0) {
            SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 8592);
            if(spr.isSupported) {
                return (String) spr.result;
            }
        }
        // Throws NullPointerException if the type was never set.
        return getLogType().getLabel();
    }

    /**
     * Labels are upper-case strings that differ from the constant names, such as LOGIN_FAIL for
     * LoginFail.
     */
    public enum LogType {
        Login {

            @Override
            public String getLabel() {
                if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1906] >> 4 & 1) > 0) {
                    SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15253);
                    if(spr.isSupported) {
                        return (String) spr.result;
                    }
                }
                return "LOGIN";
            }
        },
        Logout {

            @Override
            public String getLabel() {
                if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1906] >> 5 & 1) > 0) {
                    SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15254);
                    if(spr.isSupported) {
                        return (String) spr.result;
                    }
                }
                return "LOGOUT";
            }
        },
        LoginFail {

            @Override
            public String getLabel() {
                if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1906] >> 6 & 1) > 0) {
                    SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15255);
                    if(spr.isSupported) {
                        return (String) spr.result;
                    }
                }
                return "LOGIN_FAIL";
            }
        },
        ForceLogout {

            @Override
            public String getLabel() {
                if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1906] >> 7 & 1) > 0) {
                    SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15256);
                    if(spr.isSupported) {
                        return (String) spr.result;
                    }
                }
                return "FORCE_LOGOUT";
            }
        };

        public abstract String getLabel();
    }
}
