/*
 * Gson-shaped filter rules for a classification, holding sort options read from the JSON key
 * sortFilter and filters read from filters.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 听书分类筛选规则
 */
public class ClassifyFilterBean extends ExtraBean {
    /**
     * Neither list is initialized, so both stay null until assigned or filled from JSON.
     */
    @SerializedName(value = "sortFilter")
    public List<SorterValueBean> sorters;
    @SerializedName(value = "filters")
    public List<FilterBean> filters;

    /**
     * Unless proxied, absent lists print as null; otherwise each element's toString is used.
     */
    @Override
    public String toString() {
        byte[] bArray = SwordSwitches.switches1;
        if (bArray != null && (((bArray[1232] >> 2) & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9859);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ClassifyFilterBean{" +
                "sorters=" + sorters +
                ", filters=" + filters +
                '}';
    }
}
