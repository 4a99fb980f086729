package cn.zenrevik.base.bean.vinylquku;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Album summary row. Only the fields with getters keep their values.
 */
public class VinylAlbumInfo extends BaseVinylItem {


    private long albumId;
    private String albumName;
    private String artistName;
    private String publishDate = null;//发行时间
    private String picUrl = null;

    /**
     *  @return the albumId
     */
    public long getId() {
        return albumId;
    }

    /**
     * @param id the albumId to set
     */
    public void setId(long id) {
        this.albumId = id;
    }

    /**
     * The string form is dropped; only setId(long) changes the stored id.
     */
    public void setAlbumId(String albumId) {
    }

    /** Same as setId. */
    public void setAlbumId(long albumId) {
        setId(albumId);
    }

    /** Same as setArtistName. */
    public void setArtist(String artist) {
        setArtistName(artist);
    }

    /** Same as setAlbumName. */
    public void setAlbum(String album) {
        setAlbumName(album);
    }

    // The user collecting the album, and its flag ("0" or "1") from the song.
    private long userId;
    private String flag;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * @return the picUrl
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * @param picUrl the picUrl to set
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;

    }

    /**
     * @return the artistName
     */
    public String getArtistName() {
        return artistName;
    }

    /**
     * @param artistName the artistName to set
     */
    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }


    /**
     * Dropped; no album URL is kept.
     */
    public void setAlbumUrl(String albumUrl) {
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * @return the albumName
     */
    public String getAlbumName() {
        return albumName;
    }

    /**
     * @param albumName the albumName to set
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;

    }

    /**
     * The result depends only on picUrl. Empty or null gives false, "1" gives false, and any other
     * value gives true.
     */
    public boolean isChargeable() {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 1 of switches1[988] is set, a supported SwordProxy result is returned instead.
        if (switches1 != null && (switches1[988] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7906);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return TextUtils.isEmpty(getPicUrl()) ? false : !"1".equals(getPicUrl());
    }
}
