/*
 * Three collect actions, each returning a fixed upper-case label through its own constant-specific
 * override of label(). Each override checks a separate bit of SwordSwitches.switches1, and if
 * SwordProxy reports the call as supported, it returns the proxy's string instead of the literal.
 * As a result, label() does not always equal the literal written in the body.
 */
package cn.zenrevik.open;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public enum VinylCollectAction {
    Add {
        @Override
        public String label() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1915] >> 0 & 1) > 0) {
                SwordProxyResult invoke = SwordProxy.proxyOneArg(null, this, 15321);
                if (invoke.isSupported) {
                    return (String) invoke.result;
                }
            }
            return "ADD";
        }
    },
    Del {
        @Override
        public String label() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1915] >> 1 & 1) > 0) {
                SwordProxyResult invoke = SwordProxy.proxyOneArg(null, this, 15322);
                if (invoke.isSupported) {
                    return (String) invoke.result;
                }
            }
            return "DEL";
        }
    },
    Check {
        @Override
        public String label() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1915] >> 2 & 1) > 0) {
                SwordProxyResult invoke = SwordProxy.proxyOneArg(null, this, 15323);
                if (invoke.isSupported) {
                    return (String) invoke.result;
                }
            }
            return "CHECK";
        }
    };

    /**
     * Because the method is abstract, each constant must supply a body, and a new constant without
     * one will not compile.
     */
    public abstract String label();
}
