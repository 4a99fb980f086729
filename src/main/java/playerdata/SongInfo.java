package playerdata;

/**
 * A song's play info; the spectrum picker reuses it for its rows: the pay level is kept in bitrate,
 * the spectrum id in cover, the selection in vip, the pay page key in songTitle, and the spectrum
 * config's remark (the style name) and type (the platform) in artist and lyricUrl.
 */
public class SongInfo {
    private int index;
    private String name;
    private int coverDrawable;
    private int topImageDrawable;
    private int freeImageDrawable;
    private int status;
    private String url;
    private String lyricUrl;
    private String cover;
    private String songTitle;
    private String artist;
    private int trackNumber;
    private boolean vip;
    private int duration;
    private int bitrate;

    public int getStatus() {
        return status;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public int getDuration() {
        return duration;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getArtist() {
        return artist;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public void setRemark(String remark) {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public void setFlagCode(int flagCode) {
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSourceType(int sourceType) {
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setChannel(int channel) {
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public void setNote(String note) {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoverDrawable() {
        return coverDrawable;
    }

    public void setCoverDrawable(int coverDrawable) {
        this.coverDrawable = coverDrawable;
    }

    public int getTopImageDrawable() {
        return topImageDrawable;
    }

    public void setTopImageDrawable(int topImageDrawable) {
        this.topImageDrawable = topImageDrawable;
    }

    public int getFreeImageDrawable() {
        return freeImageDrawable;
    }

    public void setFreeImageDrawable(int freeImageDrawable) {
        this.freeImageDrawable = freeImageDrawable;
    }

    public int getVipType() {
        return bitrate;
    }

    public void setVipType(int vipType) {
        this.bitrate = vipType;
    }

    public String getSpectrumId() {
        return cover;
    }

    public void setSpectrumId(String spectrumId) {
        this.cover = spectrumId;
    }

    public boolean isSelected() {
        return vip;
    }

    public void setSelected(boolean selected) {
        this.vip = selected;
    }

    public void setEffectKey(String effectKey) {
        this.songTitle = effectKey;
    }

    public String getSourceName() {
        return artist;
    }

    public String getPlatformType() {
        return lyricUrl;
    }
}
