package cn.zenrevik.base.bean.quku;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongListInfo extends BaseQukuItemList {

    private String uid;
    private String uname;
    private int favorCount = 0;
    private String info;
    private String pic;
    private int songListCount;
    private String tag;
    private String url;

    public String getUrl() {
        return this.url;
    }

    public String getPic() {
        return this.pic;
    }

    public String getTag() {
        return this.tag;
    }

    public void setUid(String str) {
        this.uid = str;
    }

    public void setInfo(String str) {
        this.info = str;
    }

    public void setPic(String str) {
        this.pic = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setUname(String str) {
        this.uname = str;
    }

    public void setIcon(String str) {
    }

    public void setListSubtitle(String str) {
    }

    public void setFavorCount(int i) {
        this.favorCount = i;
    }

    public void setLastUpdate(long j) {
    }

    public void setOrder(int i) {
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public void setSongListCount(int i) {
        this.songListCount = i;
    }

    public void setAuthorId(String str) {
    }

    public void setVersion(int i) {
    }

    public void setPlayCount(int i) {
    }

    public void setSharedCount(int i) {
    }

    @Override
    public void setMemo(String str) {
    }

    public SongListInfo() {
        super("Songlist");
        setExtra("8");
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[983] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7872);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "SongListInfo{uid='" + this.uid + '\'' + ", uname='" + this.uname + '\'' + ", favorCnt=" + this.favorCount + ", info='" + this.info + '\'' + ", songListCount=" + this.songListCount + '}';
    }

    private String digest;
    private String playCountText;
    private String searchName;
    private String type;

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDigest() {
        return digest;
    }

    public void setImageUrl(String imageUrl) {
        this.pic = imageUrl;
    }

    public void setIntro(String intro) {
        this.info = intro;
    }

    public void setMusicCount(int count) {
        this.songListCount = count;
    }

    public void setSongNum(int count) {
        this.songListCount = count;
    }

    public void setTotalCount(int count) {
        this.songListCount = count;
    }

    public void setPlayCountText(String playCountText) {
        this.playCountText = playCountText;
    }

    public String getPlayCountText() {
        return playCountText;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchName() {
        return searchName;
    }

    // The rest of the search this list came from.
    private String searchKeyword;
    private int searchPage;
    private int searchPageSize;

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setSearchPage(int searchPage) {
        this.searchPage = searchPage;
    }

    public void setSearchPageSize(int searchPageSize) {
        this.searchPageSize = searchPageSize;
    }

    public void setSubtitle4(String tag) {
        setTag(tag);
    }

    public void setTag4(String tag) {
        setTag(tag);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
