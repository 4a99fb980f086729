/*
 * Pairs a name with an integer action type and turns the type into a lowercase action word. A
 * switch-gated proxy can supply that word instead.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LowerActionCgi extends BaseCgiRequest {
    private int actionType;
    private String name;

    public String getName() {
        return this.name;
    }

    public String getActionName() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1921] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 15372);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        int actionType = this.actionType;
        // The nested ternary maps 1 to "add" and 2 to "delete". Any other value, including the
        // default 0, gives the empty string.
        return actionType != 1 ? actionType != 2 ? "" : "delete" : "add";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
