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
}
