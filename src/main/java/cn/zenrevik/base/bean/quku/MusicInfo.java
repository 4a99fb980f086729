package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import adapter.BannerAdapter;

import v2.StringDecoder;

public class MusicInfo extends BaseQukuItem {

    private Music cachedMusic;
    private String artist;
    private String album;
    private String displayName;
    private String extraTag;
    private String extraText;
    private String alias;
    private String psrc;
    private String payPolicy;
    private String artistId;
    private String payStrategy;
    private String payMode;
    private String payInfoExtra;
    private String audioInfo;
    private int type;
    private String name;
    private String fileHash;
    private String pathInfo;
    private int quality;
    private int duration;
    private int rank;
    private String lyricId;
    private String lyricUrl;
    private String picUrl;
    private String genre;
    private int sampleRate;
    private int mid;
    private int year;
    public long timestamp;
    private boolean highQuality = false;
    private long fileSize = -1L;
    private int bitrate = -1;
    private String format = null;
    private boolean paid = false;
    private String title = "";
    private boolean collected = false;
    private String desc = "";

    static {
        StringDecoder.decode("", "");
    }

    public int getRank() {
        return this.rank;
    }

    public MusicInfo() {
        super("music");
    }

    public MusicInfo(String str) {
        super(str);
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getArtist() {
        return this.artist;
    }

    public boolean isCollected() {
        return this.collected;
    }

    public void setPathInfo(String str) {
        this.pathInfo = str;
    }

    public void setFileHash(String str) {
        this.fileHash = str;
    }

    public void setTimestamp(long j) {
        this.timestamp = j;
    }

    public void setLyricUrl(String str) {
        this.lyricUrl = str;
    }

    public void setMid(int i) {
        this.mid = i;
    }

    public void setHighQuality(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[996] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(str, this, 7976).isSupported) {
            return;
        }
        this.highQuality = !TextUtils.isEmpty(str) && "true".equalsIgnoreCase(str);
    }

    public void setArtistId(String str) {
        this.artistId = str;
    }

    public void setQuality(int i) {
        this.quality = i;
    }

    public void setCollected(boolean z2) {
        this.collected = z2;
    }

    public void setAudioInfo(String str) {
        this.audioInfo = str;
    }

    public void setPicUrl(String str) {
        this.picUrl = str;
    }

    public void setBanner(String str) {
    }

    public void setLabel(String str) {
    }

    public void setType(int i) {
        this.type = i;
    }

    public void setLyricId(String str) {
        this.lyricId = str;
    }

    public void setYear(int i) {
        this.year = i;
    }

    public void setGenre(String str) {
        this.genre = str;
    }

    public void setSampleRate(int i) {
        this.sampleRate = i;
    }

    public void setPayMode(String str) {
        this.payMode = str;
    }

    public void setPayStrategy(String str) {
        this.payStrategy = str;
    }

    public void setRank(int i) {
        this.rank = i;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String str) {
        this.name = str;
    }

    public void setArtist(String str) {
        this.artist = str;
    }

    public void setChannel(String str) {
    }

    public void setRegion(String str) {
    }

    public void setPayInfoExtra(String str) {
        this.payInfoExtra = str;
    }

    public void setPayPolicy(String str) {
        this.payPolicy = str;
    }

    public void setPsrc(String str) {
        this.psrc = str;
    }

    public void setFormat(String str) {
        this.format = str;
    }

    public void setFileSize(long j) {
        this.fileSize = j;
    }

    public void setAlbum(String str) {
        this.album = str;
    }

    public void setDuration(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[997] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(str, this, 7983).isSupported) {
            return;
        }
        this.duration = StringUtils.parseIntOrDefault(str, -1);
    }

    public void setAlbumPic(String str) {
    }

    public void setPaid(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[999] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(str, this, 7993).isSupported) {
            return;
        }
        this.paid = !TextUtils.isEmpty(str) && "1".equalsIgnoreCase(str);
    }

    public void setLanguage(String str) {
    }

    public void setBitrate(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[998] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(str, this, 7989).isSupported) {
            return;
        }
        this.bitrate = StringUtils.parseIntOrDefault(str, -1);
    }

    @Override
    public void setDisplayName(String str) {
        this.displayName = str;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    @Override
    public void setAlias(String str) {
        this.alias = str;
    }

    @Override
    public void setExtraText(String str) {
        this.extraText = str;
    }

    @Override
    public void setExtraTag(String str) {
        this.extraTag = str;
    }

    public void setTitle(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[999] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(str, this, 7999).isSupported) {
            return;
        }
        this.title = str != null ? str.replaceAll("\\|", ";") : str;
    }

    public int getMid() {
        return this.mid;
    }

    public Music toMusic() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[995] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7968);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        // Reuse the cached Music object
        if (this.cachedMusic == null) {
            this.cachedMusic = new Music();
        }
        Music music = this.cachedMusic;
        music.isStar = this.type;
        music.name = this.name;
        music.album = this.pathInfo;
        music.artist = this.fileHash;
        music.duration = this.quality;
        music.hasKalaok = this.duration;
        music.hasMv = this.paid;
        music.hot = this.bitrate;
        music.rid = this.fileSize;
        music.source = this.format;
        music.hasExt1 = this.highQuality;
        music.artistId = this.timestamp;
        music.mvQuality = this.title;
        music.mvPath = getCover();
        music.payVersion = getRank();
        // payInfoValid is set only if rank != 0
        if (music.payVersion != 0) {
            music.payInfoValid = true;
        }

        music.collected = this.collected;
        music.setPayDesc(this.desc);
        music.overseasCopyright = getGenre();
        music.overseasPay = getSampleRate();
        music.musicType = getYear();
        music.setPayInfo(this.payPolicy, this.payStrategy, this.artistId, this.payMode, this.payInfoExtra);
        music.parseQukuResources(this.lyricId);
        music.lyricUrl = this.lyricUrl;
        music.picUrl = this.picUrl;
        music.setPayFlag(this.mid);
        music.setResourceSummary(BannerAdapter.encode("kuwo" + this.mid));
        music.setFileUrl(getArtist());
        music.sourceName = this.album;
        music.displayName = this.displayName;
        music.extraText = this.extraText;
        music.extraTag = this.extraTag;
        music.setFeeType(this.audioInfo);
        music.alias = this.alias;
        music.psrc = this.psrc;
        return music;
    }

    public int getYear() {
        return this.year;
    }

    public String getGenre() {
        return this.genre;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    private String downloadUrl;
    private int rank2;

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setRank2(int rank2) {
        this.rank2 = rank2;
    }

    public int getRank2() {
        return rank2;
    }
}
