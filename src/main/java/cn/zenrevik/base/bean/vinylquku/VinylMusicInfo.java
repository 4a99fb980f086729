/*
 * Holds one track's fields and converts them into the Music type through toMusic. toMusic fills a
 * single cached Music object field by field and derives its pay flag and file size from string
 * fields.
 */
package cn.zenrevik.base.bean.vinylquku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VinylMusicInfo extends BaseVinylItem {

    private String payType = null;
    private long songId;
    private int quality;
    private String name;
    private String album;   //专辑名
    private String artist;  //艺术家
    private String duration;    //持续时间
    private String format;
    private String copyright;
    private String extra;   //标记文件大小
    private int level;
    private boolean needCharge;
    /**
     * Created on the first unproxied toMusic call and reused afterwards, so later calls return
     * that same object with its fields overwritten.
     */
    private Music music;    //缓存的 Music 对象

    /**
     * @return the duration
     */
    public String getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * @return 由当前信息填充的 Music 对象
     */
    public Music toMusic() {
        // When the switch bit is set and SwordProxy reports isSupported, the proxy's result is
        // returned in place of the conversion below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[988] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7910);
            if (proxyResult.isSupported) {
                return (Music) proxyResult.result;
            }
        }
        //设置基础数据
        if (music == null) music = new Music();
        music.name = (name);
        music.album = (album);
        music.artist = (artist);
        music.duration = (StringUtils.toIntOrZero(duration));
        // 设置 vinl 术语数据
        music.rid = (songId);
        music.filePath = (copyright);
        music.musicType = (quality);
        music.imageUrl = (format) ;
        music.albumId = (level);
        music.hasExt1 = (needCharge);
        // 设置支付标志：payType 非空且不为 "1" 时为 0，否则为 1
        music.setPayFlag(!TextUtils.isEmpty(payType) && !"1".equals(payType) ? 0 : 1);
        // 设置文件大小
        music.fileSize = StringUtils.toLong(extra);
        // From the pay flag step above, a payType of "2" gives flag 0, while "1", null or "" give
        // 1. extra, the size marker, becomes fileSize through StringUtils.toLong.
        return music;
    }

    /**
     * Leaves every field at its default; music stays null until toMusic runs.
     */
    public VinylMusicInfo() {
    }

    /**
     * These five setters have empty bodies, so language, genre, remark, lyric and cover are not
     * stored.
     */
    public void setLanguage(String language) {
    }

    public void setGenre(String genre) {
    }

    public void setRemark(String remark) {
    }

    public void setLyric(String lyric) {
    }

    public void setCover(String cover) {
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNeedCharge(boolean needCharge) {
        this.needCharge = needCharge;
    }

}
