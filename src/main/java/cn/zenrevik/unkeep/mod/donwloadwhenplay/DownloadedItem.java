/*
 * Holds one play-cache record: rid, index, file path, times, size, bitrate and format. Its
 * identity is the key built from rid and index.
 */
package cn.zenrevik.unkeep.mod.donwloadwhenplay;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DownloadedItem {
    private long rid;
    private int index;
    private String filePath;
    private long time;
    private long lastUseTime;
    private long size;
    private int bitrate;
    private int format;

    public int priority = 4;
    public int retryCount = 3;

    public DownloadedItem() {
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Builds the key as rid, an underscore, then index. Example: rid 1001 with index 2 gives
     * "1001_2". Items that share both values therefore share one entry in DownloadWhenPlayMgr's
     * maps.
     */
    public String getKey() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1649] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13194);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return rid + "_" + index;
    }

    public long getRid() {
        return rid;
    }

    /**
     * DownloadWhenPlayMgr.getCacheItems sorts records by this value in ascending order.
     */
    public long getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }

    public String getFilePath() {
        return filePath;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1649] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13198);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Prints rid, path, times and size; index, bitrate and format are left out.
        return "DownloadedItem{" +
                "rid=" + rid +
                ", filePath='" + filePath + '\'' +
                ", time=" + time +
                ", lastUseTime=" + lastUseTime +
                ", size=" + size +
                '}';
    }
}
