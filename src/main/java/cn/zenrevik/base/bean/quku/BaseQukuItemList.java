package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import v2.StringDecoder;

public class BaseQukuItemList extends BaseQukuItem {
    private String name2 = null;
    private String heading = null;
    private String extra = null;
    private List<BaseQukuItem> items = null;
    private static final String TAG = "BaseQukuItemList";

    // Decoded at class load; the results are not kept.
    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public BaseQukuItemList(String itemType) {
        super(itemType);
        this.items = new ArrayList();
    }

    public BaseQukuItemList() {
        super("list");
        this.items = new ArrayList();
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setInApp(String inApp) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[982] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(inApp, this, 7862);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if (!TextUtils.isEmpty(inApp)) {
            try {
                Boolean.parseBoolean(inApp);
            } catch (Exception ex) {
                KwLogManager.error(TAG, " m:setInApp" + ex.getMessage());
            }
        }

    }

    public void setListenCount(String listenCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[981] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(listenCount, this, 7853);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if (!TextUtils.isEmpty(listenCount)) {
            try {
                StringUtils.toIntOrZero(listenCount);
            } catch (Exception ex) {
                KwLogManager.error(TAG, " m:setListenCnt " + ex.getMessage());
            }
        }

    }

    @Override
    public String getName() {
        return this.name2;
    }

    public void setBanner(String banner) {
    }

    @Override
    public void setName(String name) {
        this.name2 = name;
    }

    public void addItem(BaseQukuItem item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[981] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(item, this, 7855);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if (item != null) {
            item.setParent(this);
            this.items.add(item);
        }

    }

    public List<BaseQukuItem> getItems() {
        return this.items;
    }

    public String getHeading() {
        return this.heading;
    }

    public String getExtra() {
        return this.extra;
    }
}
