/*
 * Plain record of public fields; lyricsType is an enum from LyricsDefine.
 */
package admodel;

import cn.zenrevik.mod.lyric.LyricsDefine;

/**
 * 广告附带的歌词：歌词地址或文本，以及歌词格式（以 lrc 结尾为 LRC，否则为 TXT）。
 */
public class AdExtraInfo {
    public String lyric;
    public LyricsDefine.LyricsType lyricsType;
}
