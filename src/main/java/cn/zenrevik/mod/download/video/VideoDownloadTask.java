/*
 * Mutable record of one video download, holding identity (task id, media id, name, type, quality),
 * progress (state, total and current size as ints) and a map of extra values. VideoTaskUtils
 * builds it from a database row or a Video, and VideoDownloadMgrImp updates its state and sizes
 * from download callbacks. toString prints all fields, including the extras.
 */
package cn.zenrevik.mod.download.video;

import cn.zenrevik.mod.download.DownloadState;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class VideoDownloadTask {

    /**
     * Id returned by the download proxy when a download starts; it stays 0 until then, and
     * callbacks are matched against it.
     */
    private int taskId;

    private long mediaId;
    
    private String name;

    /**
     * 2 marks tasks built from a Video, which makes toMusic copy the source and cover extras;
     * getDownloadUrl treats 1 as DOWNMV and anything else as VIDEO.
     */
    private int type;

    /**
     * A MusicQuality ordinal; it is converted back with MusicQuality.fromOrdinal or compared
     * against FLUENT's ordinal.
     */
    private int quality;

    private DownloadState state;

    private int totalSize;

    private int currentSize;

    /**
     * Values may be of any type, since extras restored from JSON keep their JSON type, while
     * getExtra returns only strings.
     */
    private Map<String, Object> extra = new HashMap<>();

    public int getCurrentSize() {
        return currentSize;
    }

    public long getMediaId() {
        return mediaId;
    }

    public String getName() {
        return name;
    }

    public int getQuality() {
        return quality;
    }

    public DownloadState getState() {
        return state;
    }

    public String getExtra(String key) {
        if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1406] >> 7) & 1) > 0)) {
            SwordProxyResult sproxy = SwordProxy.proxyOneArg(key, this, 11256);
            if (sproxy.isSupported) {
                return (String) sproxy.result;
            }
        }
        // Returns null both for a missing key and for a value that is not a String, such as a
        // number restored from JSON.
        Object value = extra.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getType() {
        return type;
    }

    /**
     * Used when restoring extras from JSON, where values are not necessarily strings; it writes to
     * the same map as the String overload.
     */
    public void putExtra(String key, Object value) {
        if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1406] >> 1) & 1) > 0) && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 11250).isSupported) {
            return;
        }
        this.extra.put(key, value);
    }

    public void putExtra(String key, String value) {
        if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1406] >> 4) & 1) > 0) && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 11253).isSupported) {
            return;
        }
        this.extra.put(key, value);
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Turns a stored integer code into a DownloadState through DownloadState.fromCode, as when
     * reading the state column.
     */
    public void setState(int code) {
        if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1405] >> 7) & 1) > 0) && SwordProxy.proxyOneArg(Integer.valueOf(code), this, 11248).isSupported) {
            return;
        }
        this.state = DownloadState.fromCode(code);
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1407] >> 3) & 1) > 0)) {
            SwordProxyResult sproxy = SwordProxy.proxyOneArg(null, this, 11260);
            if (sproxy.isSupported) {
                return (String) sproxy.result;
            }
        }
        return "VideoDownloadTask{" +
                "taskId=" + taskId +
                ", id=" + mediaId +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", quality=" + quality +
                ", state=" + state +
                ", totalSize=" + totalSize +
                ", currentSize=" + currentSize +
                ", extra=" + extra +
                '}';
    }
}
