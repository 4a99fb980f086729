/*
 * A plain holder a player fills for the play log of the current item; toString prints format,
 * bitrate, download flag and average speed but leaves out errorExtraInfo.
 */
package cn.zenrevik.service.remote.kwplayer;

import cn.zenrevik.bean.ErrorExtraInfo;

/**
 * What a player reports for the play log of the current item.
 */
public class PlayLogInfo {
    public String format;
    public int bitrate;
    /** played from the network (not wholly from a local file) */
    public boolean download;
    public int averageSpeed;
    public ErrorExtraInfo errorExtraInfo;

    @Override
    public String toString() {
        return "PlayLogInfo{format=" + format + ", bitrate=" + bitrate + ", download=" + download
                + ", averageSpeed=" + averageSpeed + "}";
    }
}
