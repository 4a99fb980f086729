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

    private String description;
    private String digest;
    private String extend;
    private String isNew;
    private String listenCount;
    private String smallImageUrl;
    private int radioId;

    public int getCount2() {
        return radioId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDigest() {
        return digest;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getExtend() {
        return extend;
    }

    public void setImageUrl(String imageUrl) {
        setCover(imageUrl);
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setListenCount(String listenCount) {
        this.listenCount = listenCount;
    }

    public String getListenCount() {
        return listenCount;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public void setSmallImg(String smallImg) {
        this.smallImageUrl = smallImg;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

    public int getRadioId() {
        return radioId;
    }
}
