package pay2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PersonalRecConfig {
    private int id;
    private int type;
    private String title;
    private String subTitle;

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setSubTitle(String value) {
        this.subTitle = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setType(int value) {
        this.type = value;
    }

    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[983] >> 1) & 1) > 0) {
            SwordProxyResult swordProxyResultProxyOneArg = SwordProxy.proxyOneArg(null, this, 7866);
            if (swordProxyResultProxyOneArg.isSupported) {
                return (String) swordProxyResultProxyOneArg.result;
            }
        }
        return "PersonalRecConfigBean{id=" + this.id + ", type=" + this.type + ", title='" + this.title + "', subTitle='" + this.subTitle + "'}";
    }
}
