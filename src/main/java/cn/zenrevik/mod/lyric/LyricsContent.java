package cn.zenrevik.mod.lyric;

import java.util.List;

public interface LyricsContent {

    boolean addLine(long start, LyricsDefine.LyricsRange range);

    List<String> getTexts();

    List<Integer> getTimes();

    LyricsDefine.LyricsType getType();

    LyricsContent withOffset(int offset);

}
