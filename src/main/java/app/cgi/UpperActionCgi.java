/*
 * Pairs a name with an action type. getArtistId returns the name and getOperation returns the
 * uppercase action code, which a switch-gated proxy may override.
 */
package app.cgi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UpperActionCgi extends BaseCgiRequest {
    private int actionType;
    private String name;

    public String getName() {
        return this.name;
    }

    public String getActionName() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1921] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 15373);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        int actionType = this.actionType;
        // The action type maps as 1 to "ADD" and 2 to "DEL"; anything else, including 0, gives "".
        return actionType != 1 ? actionType != 2 ? "" : "DEL" : "ADD";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Returns name, so setName("42") makes getArtistId return "42".
     */
    public String getArtistId() {
        return getName();
    }

    /**
     * Delegates to getActionName, so any proxy answer applies here too.
     */
    public String getOperation() {
        return getActionName();
    }
}
