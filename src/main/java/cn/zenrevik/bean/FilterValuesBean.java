/*
 * Holds one selectable filter value, an id and a name, with a toString that SwordProxy may replace
 * when its bit in SwordSwitches.switches1 is set and it reports isSupported.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FilterValuesBean extends ExtraBean {
    public int id;
    public String name;

    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1234] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9877);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "FilterValuesBean{name='" + this.name + "', id=" + this.id + "}";
    }
}
