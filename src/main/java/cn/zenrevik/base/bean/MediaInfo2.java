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
}
