/*
 * Serializable song list entry: title, id, cover and creator are stored and returned through plain
 * accessors, while description, track count and creation time are accepted and dropped.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;

/**
 * VIP歌单实体类
 */
public class VipSongListInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and changing
     * fields can stop older serialized forms from reading back.
     */
    private String title;
    private long songListId;
    private String coverUrl;

    private String creator;

    public long getSongListId() {
        return songListId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreator() {
        return this.creator;
    }

    public void setSongListId(long songListId) {
        this.songListId = songListId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    // 以下 setter 不保存传入的值
    public void setDescription(String desc) {
    }

    public void setTrackCount(long count) {
    }

    public void setCreateTime(long time) {
    }
}
