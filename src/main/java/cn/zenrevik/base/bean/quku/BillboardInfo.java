package cn.zenrevik.base.bean.quku;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillboardInfo extends BaseQukuItemList {
    private static final String TAG = "BillboardInfo";

    public BillboardInfo() {
        super("Billboard");
    }

    public void setPicUrl(String str) {
    }

    public void setTip(String str) {
    }

    public void setDigest(String str) {
    }

    public void setTarget(String str) {
    }

    public void setLogo(String str) {
    }

    public void setBillboardSubtitle(String str) {
    }

    public void setTabCount(int i) {
    }

    public List<TabInfo> getTabList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[981] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7854);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<TabInfo> arrayList = new ArrayList<>();
        List items = getItems();
        if (items == null || items.size() == 0) {
            return Collections.emptyList();
        }
        try {
            for (int i = 0; i < items.size(); i++) {
                arrayList.add((TabInfo) items.get(i));
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getTabList " + e.getMessage());
        }
        return arrayList;
    }

    public void parseData(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[981] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(str, this, 7852).isSupported) {
            return;
        }
        StringUtils.toIntOrZero(str);
    }

    private String info;

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
