package cn.zenrevik.mod.lyric;

public interface LyricsParserFactory {
    LyricsContent createParser(String content);
}
