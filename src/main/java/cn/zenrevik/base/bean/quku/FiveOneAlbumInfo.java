package cn.zenrevik.base.bean.quku;

public class FiveOneAlbumInfo extends AlbumInfo {
    private String tag;

    public void setAlbumCover(String str) {
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    private String cover2;

    public void setCover2(String cover2) {
        this.cover2 = cover2;
    }

    public String getCover2() {
        return cover2;
    }

    public void setTag2(String tag) {
        this.tag = tag;
    }
}
