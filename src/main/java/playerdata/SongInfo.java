package playerdata;

public class SongInfo {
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
}
