/*
 * Holds one playable item in one of three modes picked by type: a plain Music, a single Video, or
 * a Video list with index selecting the entry. getTitle, getArtist and isSameAs branch on type and
 * read only the field that mode uses. The matching field must therefore be set before they are
 * called, and the setters do not check this.
 */
package cn.zenrevik.kwmusiccar.ui.bean;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.video.Video;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.List;

/**
 * 歌曲封装类，目前有三种模式：<br>
 * 1，仅有music的播放模式，type=TYPE_MUSIC <br>
 * 2，设置video的播放模式，type=TYPE_MV <br>
 * 3，设置videoList，播放videoList的index下标的音频，type=TYPE_RELATED_MV <br>
 */
public class KwMusic implements Serializable {
    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_MV = 2;
    public static final int TYPE_RELATED_MV = 3;

    /**
     * index:要播放音频的下标，目前只用于关联视频列表 <br>
     * type:音频类型
     *
     * @see #TYPE_MUSIC 表示仅是音乐
     * @see #TYPE_MV 表示仅是MV
     * @see #TYPE_RELATED_MV 表示是MV，且有关联视频列表，index就是要播放的下标
     */
    private int index;
    /**
     * Defaults to 0, which matches no TYPE_ constant; getTitle and getArtist then return an empty
     * string and isSameAs returns true.
     */
    private int type;

    private Music music;

    private Video video;

    private List<Video> videoList;

    public KwMusic() {

    }

    public String getTitle() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[226] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1812);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // For TYPE_MUSIC the value is music.artist; for the video modes it is the video's album.
        // For example, TYPE_RELATED_MV with index 2 reads videoList.get(2).getAlbum(), and an
        // index outside the list throws IndexOutOfBoundsException.
        if (this.type == TYPE_MUSIC) {
            return music.artist;
        } else if (this.type == TYPE_MV) {
            return video.getAlbum();
        } else if (this.type == TYPE_RELATED_MV) {
            return videoList.get(index).getAlbum();
        }
        return "";
    }

    public Music getMusic() {
        return music;
    }

    public String getArtist() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[225] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1803);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String artistName = "";
        // Mirrors getTitle's branching: music.name for TYPE_MUSIC, and the video's title for the
        // two video modes.
        if (this.type == TYPE_MUSIC) {
            artistName = music.name;
        } else if (this.type == TYPE_MV) {
            artistName = video.getTitle();
        } else if (this.type == TYPE_RELATED_MV) {
            artistName = videoList.get(index).getTitle();
        }
        return artistName;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public Video getVideo() {
        return video;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }


    public boolean isSameAs(KwMusic other) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[227] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(other, this, 1823);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only TYPE_MUSIC and TYPE_MV are compared: music by isSameTrack and video by id.
        // TYPE_RELATED_MV and any unknown type count as the same. Only this object's type is
        // checked, and for these two types other, and for TYPE_MV its video, must not be null.
        if (this.type == TYPE_MUSIC) {
            return this.music.isSameTrack(other.music);
        } else if (this.type == TYPE_MV) {
            if (this.video.getVideoId() != other.getVideo().getVideoId())
                return false;
        }
        return true;
    }
}
