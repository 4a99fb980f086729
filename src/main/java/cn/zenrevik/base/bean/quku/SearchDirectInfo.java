package cn.zenrevik.base.bean.quku;

public class SearchDirectInfo extends BaseQukuItem {
    private String keyword;
    private long startTime;
    private long endTime;
    private long duration;
    private String url;

    public void setStartTime(long j) {
        this.startTime = j;
    }

    public void setLimit(int i) {
    }

    public void setEndTime(long j) {
        this.endTime = j;
    }

    public void setDuration(long j) {
        this.duration = j;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setKeyword(String str) {
        this.keyword = str;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getUrl() {
        return this.url;
    }

    public String getKeyword() {
        return this.keyword;
    }
}
