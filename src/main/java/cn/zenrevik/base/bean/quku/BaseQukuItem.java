package cn.zenrevik.base.bean.quku;

import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

import v2.StringDecoder;

public class BaseQukuItem implements Serializable {
    private long id;
    private String cover;
    private String name;
    private String itemType;
    private int count;
    private String summary;

    // Decoded at class load; the results are not kept.
    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public BaseQukuItem(String itemType) {
        this.id = 0L;
        this.itemType = null;
        this.name = null;
        this.cover = null;
        this.summary = null;
        this.count = 0;
        this.itemType = itemType;
    }

    public BaseQukuItem() {
        this.id = 0L;
        this.itemType = null;
        this.name = null;
        this.cover = null;
        this.summary = null;
        this.count = 0;
        this.itemType = "base";
    }

    public String getSummary() {
        return this.summary;
    }

    public long getId() {
        return this.id;
    }

    public String getCover() {
        return this.cover;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setNickname(String nickname) {
    }

    public void setId(String id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[982] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(id, this, 7861);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if (StringUtils.isNumeric(id)) {
            this.id = StringUtils.toLong(id);
        }

    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTag(String tag) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(BaseQukuItemList parent) {
    }

    public void setSubtitle(String subtitle) {
    }

    public void setAuthor(String author) {
    }

    public void setDate(String date) {
    }

    public void setLink(String link) {
    }

    public void setIconUrl(String iconUrl) {
    }

    public void setRemark(String remark) {
    }

    public void setRank(int rank) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMemo(String memo) {
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[983] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7867);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        return "BaseQukuItem{id=" + this.id + ", qukuItemType='" + this.itemType + '\'' + ", name='" + this.name + '\'' + '}';
    }

    public void setDisplayName(String displayName) {
    }

    public void setAlias(String alias) {
    }

    public void setExtraText(String extraText) {
    }

    public void setExtraTag(String extraTag) {
    }
}
