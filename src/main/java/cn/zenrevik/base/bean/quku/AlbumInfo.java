package cn.zenrevik.base.bean.quku;

import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumInfo extends BaseQukuItem {
    private String artistName;
    private long albumId;
    private String pic;
    private String description = null;
    private boolean hasMore = false;
    private long publishTime;

    public AlbumInfo() {
        super("album");
        this.setType("13");
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setFree(boolean free) {
    }

    public void setGenreTag(String genreTag) {
    }

    public void setType(String type) {
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setSongCount(String songCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[985] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songCount, this, 7884);
            if (proxyResult.isSupported) {
                return;
            }
        }

        StringUtils.parseIntOrDefault(songCount, -1);
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setTrackCount(int trackCount) {
    }

    public void setPlayCount(String playCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[985] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playCount, this, 7887);
            if (proxyResult.isSupported) {
                return;
            }
        }

        StringUtils.parseIntOrDefault(playCount, 0);
    }

    public void setVip(boolean vip) {
    }

    public void setCompany(String company) {
    }

    public void setLanguage(String language) {
    }

    public void setRegion(String region) {
    }

    public void setVersion(String version) {
    }

    public void setTimestamp(long timestamp) {
    }

    public void setReleaseDate(String releaseDate) {
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    @Override
    public void setSubtitle(String subtitle) {
    }

    public String getDescription() {
        return this.description;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public String getPic() {
        return this.pic;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    private long artistId;
    private String artistPic;
    private long playCnt;
    private int sale;
    private boolean star;

    public void setArtist(String artist) {
        this.artistName = artist;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistPic(String artistPic) {
        this.artistPic = artistPic;
    }

    public String getArtistPic() {
        return artistPic;
    }

    public void setImageUrl(String imageUrl) {
        this.pic = imageUrl;
    }

    public void setPlayCnt(long playCnt) {
        this.playCnt = playCnt;
    }

    public long getPlayCnt() {
        return playCnt;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public int getSale() {
        return sale;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public boolean isStar() {
        return star;
    }
}
