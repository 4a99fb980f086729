package cn.zenrevik.base.bean.video;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/**
 * The type Video.
 */
public class Video implements Serializable {

    /**
     * Two videos are equal exactly when their ids match; no other field takes part in equals.
     */
    private long videoId;
    private String title;
    private String source;
    private int quality;
    private String album;
    private String thumbnail;
    private String coverUrl;//视频封面
    private String artist;
    private long updateTime;

    /**
     * Gets quality.
     *
     * @return the quality
     */
    public int getQuality() {
        return quality;
    }

    /**
     * Gets cover url.
     *
     * @return the cover url
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Gets video id.
     *
     * @return the video id
     */
    public long getVideoId() {
        return videoId;
    }

    /**
     * Gets artist.
     *
     * @return the artist
     */
    public String getArtist() {
        return artist;
    }

    /**
     * Gets thumbnail.
     *
     * @return the thumbnail
     */
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * When bit 3 of switches1[987] is set and SwordProxy supports the call, its result replaces
     * the id comparison below.
     */
    @Override
    public boolean equals(Object o) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[987] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 7900);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A null or non-Video argument is never equal, so callers may pass any object.
        if (o != null && o instanceof Video) {
            return ((Video) o).getVideoId() == getVideoId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (int) (videoId ^ (videoId >>> 32));
    }

    /**
     * Gets source.
     *
     * @return the source
     */
    public String getSource() {
        return source;
    }

    /**
     * Gets update time.
     *
     * @return the update time
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets album.
     *
     * @return the album
     */
    public String getAlbum() {
        return album;
    }

    /**
     * Sets tag.
     *
     * @param tag the tag
     */
    public void setTag(String tag) {
    }

    /**
     * Sets quality.
     *
     * @param quality the quality
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Sets cover url.
     *
     * @param coverUrl the cover url
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Sets video id.
     *
     * @param videoId the video id
     */
    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    /**
     * Sets artist.
     *
     * @param artist the artist
     */
    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * Sets thumbnail.
     *
     * @param thumbnail the thumbnail
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Sets description.
     *
     * @param description the description
     */
    public void setDescription(String description) {
    }

    /**
     * Sets play count.
     *
     * @param playCount  the play count
     */
    public void setPlayCount(int playCount) {
    }

    /**
     * Sets subtitle.
     *
     * @param subtitle the subtitle
     */
    public void setSubtitle(String subtitle) {
    }

    /**
     * Sets category.
     *
     * @param category the category
     */
    public void setCategory(String category) {
    }

    /**
     * Sets lyrics.
     *
     * @param lyrics the lyrics
     */
    public void setLyrics(String lyrics) {

    }

    /**
     * Sets rank.
     *
     * @param rank the rank
     */
    public void setRank(int rank) {
    }

    /**
     * Gives a debug string of the base toString plus id, title and source, for example "...[id:
     * 42,title A,source B]". Null fields print as "null".
     */
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 2 of switches1[987] is set and SwordProxy supports the call, its string is
        // returned instead of the one built below.
        if (switches1 != null && (switches1[987] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 7899);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Starting from the base toString keeps the class name and hash code in the log line.
        stringBuilder.append(super.toString());
        stringBuilder.append("[");
        stringBuilder.append("id: ");
        stringBuilder.append(this.videoId);
        stringBuilder.append(",title ");
        stringBuilder.append(this.title);
        stringBuilder.append(",source ");
        stringBuilder.append(this.source);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }


    /**
     * Sets source.
     *
     * @param source the source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Sets update time.
     *
     * @param updateTime the update time
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets album.
     *
     * @param album the album
     */
    public void setAlbum(String album) {
        this.album = album;
    }


    private String type;
    private String url;
    private int commentCount;
    private int duration;
    private String rate;
    private String userHeadPic;
    private String userName;

    public long getId() {
        return videoId;
    }

    public void setId(long id) {
        this.videoId = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.coverUrl = imageUrl;
    }

    public void setImg(String img) {
        this.thumbnail = img;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate() {
        return rate;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    // The search this video came from (keyword, page, page size, type), for search logs.
    private String keyword;
    private int pageIndex;
    private int pageSize;
    private int searchType;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
