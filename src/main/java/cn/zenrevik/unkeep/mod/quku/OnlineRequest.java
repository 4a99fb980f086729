package cn.zenrevik.unkeep.mod.quku;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OnlineRequest {
    private long songId;
    private String source;
    private String tag;
    private String title;
    private String extra;
    private String url;
    private OnlineType type;
    private int pageSize;
    private int totalCount;
    private int page;
    private long duration;
    private int offset;

    private OnlineRequest(long songId, String tag, OnlineType type) {
        this.songId = songId;
        this.tag = tag;
        this.type = type;
    }

    private OnlineRequest(String tag, String title, OnlineType type) {
        this.title = title;
        this.tag = tag;
        this.type = type;
    }

    public static OnlineRequest create(long songId, String tag, OnlineType type) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1704] >> 2 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(songId), tag, type}, null, 13635);
            if (localSwordProxyResult.isSupported) {
                return (OnlineRequest) localSwordProxyResult.result;
            }
        }
        return new OnlineRequest(songId, tag, type);
    }

    public static OnlineRequest createByKey(String tag, String title, OnlineType type) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1704] >> 4 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag, title, type}, null, 13637);
            if (localSwordProxyResult.isSupported) {
                return (OnlineRequest) localSwordProxyResult.result;
            }
        }
        return new OnlineRequest(tag, title, type);
    }


    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return this.url;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getTag() {
        return this.tag;
    }

    public int getPage() {
        return this.page;
    }

    public long getSongId() {
        return this.songId;
    }

    public String getSource() {
        return this.source;
    }

    public OnlineType getType() {
        return this.type;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
