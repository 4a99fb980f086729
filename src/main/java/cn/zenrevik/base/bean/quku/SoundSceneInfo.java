package cn.zenrevik.base.bean.quku;

import java.io.Serializable;

public class SoundSceneInfo implements Serializable {

    private int type;
    private String name;
    private String icon;
    private String desc;
    private String url;
    private String bgImage;
    private String musicUrl;
    private String tag;
    private String cover;
    private boolean enabled;

    public void setNameEn(String str) {
    }

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getType() {
        return this.type;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getUrl() {
        return this.url;
    }

    public String getBgImage() {
        return this.bgImage;
    }

    public String getMusicUrl() {
        return this.musicUrl;
    }

    public String getTag() {
        return this.tag;
    }

    public String getCover() {
        return this.cover;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setStyleTag(String str) {
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setType(int i) {
        this.type = i;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setSubtitle(String str) {
    }

    public void setTitle(String str) {
    }

    public void setAuthor(String str) {
    }

    public void setBgImage(String str) {
        this.bgImage = str;
    }

    public void setMusicUrl(String str) {
        this.musicUrl = str;
    }

    public void setSort(int i) {
    }

    public void setStatus(int i) {
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public void setCover(String str) {
        this.cover = str;
    }

    /** The big picture; kept apart from tag (the subtitle), which the list shows. */
    private String picBig;
    /** The big vertical picture; kept apart from cover (the title), which the list shows. */
    private String picBigVertical;

    public void setSceneTag(String picBig) {
        this.picBig = picBig;
    }

    public void setRemark(String picBigVertical) {
        this.picBigVertical = picBigVertical;
    }
}
