/*
 * Gson-shaped classification entry with string-typed id, sort and status fields. It also holds its
 * nested sub-classifications and extends ExtraBean.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书分类实体
 */
public class ClassifyBean extends ExtraBean {
    public String id;
    public String name;
    public String desc;
    public String urlType;
    public String sort;
    public String url;
    public String status;
    /**
     * Filled from the JSON key classifyList. It starts as an empty list, so a bean whose
     * sub-entries were never set returns an empty list rather than null.
     */
    @SerializedName(value = "classifyList")
    public List<SubClassifyBean> subClassifyBeanList = new ArrayList<>();

    /**
     * Unless SwordProxy supplies the text, prints under the labels ClassifyInfo and
     * subClassifyInfoList, so log searches must use those names. The list prints through each
     * SubClassifyBean's toString.
     */
    @Override
    public String toString() {
        byte[] bArray = SwordSwitches.switches1;
        if (bArray != null && (((bArray[1231] >> 6) & 1) > 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9855);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ClassifyInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", urlType='" + urlType + '\'' +
                ", sort='" + sort + '\'' +
                ", url='" + url + '\'' +
                ", status='" + status + '\'' +
                ", subClassifyInfoList=" + subClassifyBeanList +
                '}';
    }
}
