package cn.zenrevik.mod.lyric;

import java.util.List;

public class TxtLyrics implements LyricsContent {
    private List<String> lines;

    @Override
    public boolean addLine(long timeInMillis, LyricsDefine.LyricsRange range) {
        return false;
    }

    @Override
    public LyricsContent withOffset(int offset) {
        return this;
    }

    @Override
    public List<Integer> getTimes() {
        return null;
    }

    @Override
    public List<String> getTexts() {
        return this.lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    @Override
    public LyricsDefine.LyricsType getType() {
        return LyricsDefine.LyricsType.TXT;
    }
}
