/*
 * Mutable request record; playList and siteInfo share the PlaySiteInfo type, and both music lists
 * are held by reference.
 */
package admodel;

import cn.zenrevik.base.bean.Music;

import java.util.List;

/**
 * 广告请求的页面信息（site）：tab、广告位、请求数量、页面内容与播放列表。
 */
public class PlayListSite {
    public String tab;
    public String subTab;
    public long posId;
    public int adCount;
    public List<Music> musicList;
    public PlaySiteInfo playList;
    public PlaySiteInfo siteInfo;
    public List<Music> recentMusics;
}
