package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseOnlineSection implements Serializable {
    private List<BaseQukuItem> items = new ArrayList();
    private String id;
    private int sectionType;
    private String subtitle;
    private String title;

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public void setCoverUrl(String coverUrl) {
    }

    public void setLink(String link) {
    }

    public void addItem(BaseQukuItem item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[980] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(item, this, 7845);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.items.add(item);
    }

    public void addItems(List<MusicInfo> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[980] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(list, this, 7848);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.items.addAll(list);
    }

    public void setArtist(String artist) {
    }

    public void setTag(String tag) {
    }

    public void setAuthor(String author) {
    }

    public void setDate(String date) {
    }

    public void setRemark(String remark) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRank(int rank) {
    }

    public String getTitle() {
        return this.title;
    }

    public void setIcon(String icon) {
    }

    public void setBanner(String banner) {
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getId() {
        return this.id;
    }

    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[981] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7850);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        return this.items.size();
    }

    public List<BaseQukuItem> getItems() {
        return this.items;
    }

    public int getSectionType() {
        return this.sectionType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTimestamp(long timestamp) {
    }

    public void setSource(String source) {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRegion(String region) {
    }

    public void setCategory(String category) {
    }

    public void setCount(int count) {
    }

    private String label;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return getTitle();
    }

    public int getTotal() {
        return getItemCount();
    }
}
