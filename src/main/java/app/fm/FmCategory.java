/*
 * Holds an FM category's numeric id and name through plain accessors, and renders both in toString
 * unless the proxy hook supplies the string.
 */
package app.fm;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FmCategory {
    private long id;
    private String name;

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setId(long value) {
        this.id = value;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    @Override
    public String toString() {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[977] >> 2)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7819);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // For id 5 and name Rock this yields FmCategory{id=5, name='Rock'}; a null name prints as
        // the text null inside the quotes.
        return "FmCategory{id=" + this.id + ", name='" + this.name + '\'' + '}';
    }
}
