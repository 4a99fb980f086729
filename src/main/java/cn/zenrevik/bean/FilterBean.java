/*
 * Holds one filter with an id, a name and its list of selectable values, and prints them in
 * toString.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterBean extends ExtraBean {
    public int id;
    public String name;
    /**
     * Gson fills this field from the JSON key "values", so the JSON name and the field name
     * differ.
     */
    @SerializedName("values")
    public List<FilterValuesBean> filters;

    /**
     * The proxy's string is returned instead when its switch bit is set and it reports
     * isSupported.
     */
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1234] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9873);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ClassifyFilterBean{name: " + this.name + "name: " + this.id + ", values=" + this.filters + "}";
    }
}
