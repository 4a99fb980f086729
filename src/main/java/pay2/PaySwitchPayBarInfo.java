package pay2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PaySwitchPayBarInfo {
    private String backendText;
    private String frontText;
    private String icon;
    private String name;
    private String tip;
    private String hint;

    public String getBackendText() {
        return this.backendText;
    }

    public String getFrontText() {
        return this.frontText;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getTip() {
        return this.tip;
    }

    public String getHint() {
        return this.hint;
    }

    public void setBackendText(String value) {
        this.backendText = value;
    }

    public void setFrontText(String value) {
        this.frontText = value;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public void setDuration(long duration) {
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setTip(String value) {
        this.tip = value;
    }

    public void setLevel(int level) {
    }

    public void setHint(String value) {
        this.hint = value;
    }

    public void setNote(String note) {
    }

    public void setRank(int rank) {
    }

    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[983] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResultProxyOneArg = SwordProxy.proxyOneArg(null, this, 7868);
            if (swordProxyResultProxyOneArg.isSupported) {
                return (String) swordProxyResultProxyOneArg.result;
            }
        }
        return "PaySwitchPayBarInfo{backendText='" + this.backendText + "', frontText='" + this.frontText + "', icon='" + this.icon + "', name='" + this.name + "'}";
    }
}
