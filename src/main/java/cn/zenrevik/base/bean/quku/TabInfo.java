package cn.zenrevik.base.bean.quku;

import v2.StringDecoder;

public class TabInfo extends BaseQukuItemList {
    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public TabInfo() {
        super("tab");
    }

    public void setTabName(String str) {
    }
}
