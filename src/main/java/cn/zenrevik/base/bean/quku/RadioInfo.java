package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RadioInfo extends BaseQukuItem {
    private int count = 0;

    public RadioInfo() {
        super("radio");
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setRadioSubtitle(String str) {
    }

    public void parseData(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[983] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(str, this, 7869).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                StringUtils.toIntOrZero(str);
            } catch (Exception unused) {
            }
        }
    }
}
