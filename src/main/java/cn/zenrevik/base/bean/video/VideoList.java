/*
 * Keeps a list of Video items in the KwList base class and exposes it through video-named
 * accessors and a toString for logging.
 */
package cn.zenrevik.base.bean.video;

import cn.zenrevik.base.bean.KwList;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * The type Video list.
 */
public class VideoList extends KwList<Video> {

    /**
     * Gets videos.
     *
     * @return the videos
     */
    public List<Video> getVideos() {
        // If this bit of SwordSwitches.switches1 is set and SwordProxy reports isSupported, the
        // proxy's result replaces the body below; each method in this class opens with the same
        // check.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[986] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7890);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // Returns the base class's item list, the same storage that setVideos fills.
        return getItems();
    }

    /**
     * Sets videos.
     *
     * @param videos the videos
     */
    public void setVideos(List<Video> videos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[986] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(videos, this, 7892).isSupported) {
            return;
        }
        setItems(videos);
    }

    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[986] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7894);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.toString());
        stringBuilder.append("[");
        // The total is taken from getCount, not counted from the list printed after it.
        stringBuilder.append("total:" + this.getCount());
        stringBuilder.append(",videos: ");
        List<Video> videos = getItems();
        // Appending the list prints each Video through its own toString, which gives id, title and
        // source per item; a null list prints as null.
        stringBuilder.append(videos);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
