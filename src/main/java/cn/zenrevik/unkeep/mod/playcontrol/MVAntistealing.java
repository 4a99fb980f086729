/*
 * Defines the MV quality levels, the callback that receives a resolved MV URL, and notifyUrl,
 * which MVUrlFetchTask calls to report its outcome. notifyUrl gets either the parsed URL or null
 * on any failure. It wraps delivery in a MessageDispatcher task that passes the value to the
 * callback field only if a callback is set. Each switchable method first checks one bit of
 * SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as supported, the
 * proxy's result replaces the normal behaviour.
 */
package cn.zenrevik.unkeep.mod.playcontrol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import util.StringDecoder;

public class MVAntistealing {
    private UrlCallback callback;

    /**
     * Each constant supplies its own format string. The default is replaced only when its bit of
     * byte 1923 (2 for LOW, 3 for HIGH, 4 for BD) is set and the proxy call is supported. A proxy
     * result that is not a String would throw ClassCastException at the cast.
     */
    public enum Quality {
        LOW {
            @Override
            public String getFormat() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1923] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15387);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "MP4";
            }
        },
        HIGH {
            @Override
            public String getFormat() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1923] >> 3 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15388);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "MP4UL";
            }
        },
        BD {
            @Override
            public String getFormat() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1923] >> 4 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15389);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "MP4BD";
            }
        };

        public abstract String getFormat();
    }

    public interface UrlCallback {
        void onUrlReady(String str);
    }

    static {
        new MVAntistealing();
    }

    public MVAntistealing() {
        StringDecoder.decode("kUNFVcGtE7q5dGhS26M=\n", "3BUEO7XEYM4=\n");
    }

    /**
     * If bit 1 of switches1[1685] is set and the proxy call is supported, nothing is delivered. A
     * null url is passed on to the callback as is, so receivers must accept null.
     */
    final void notifyUrl(final String url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1685] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 13482).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1681] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 13453).isSupported) {
                    return;
                }
                // The callback is read at execute time, not when the task is built, so a callback
                // set or cleared in between is the one that counts.
                if (MVAntistealing.this.callback != null) {
                    MVAntistealing.this.callback.onUrlReady(url);
                }
            }
        });
    }
}
