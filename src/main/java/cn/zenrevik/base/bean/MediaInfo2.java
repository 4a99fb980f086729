package cn.zenrevik.base.bean;

public class MediaInfo2 {

    public String filePath;

    public long fileSize;

    public long lastModified;

    public String codec;

    public int sampleRate;

    public int bitrate;

    public int channels;

    public int quality;

    /** Audio config fields: type, count, cycle, scope, update time, audio address and md5, fetch time. */
    public int type;
    public int num;
    public int cycle;
    public int scope;
    public long updateTime;
    public String audioUrl;
    public String audioMd5;
    public long curTime;
}
