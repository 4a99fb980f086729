package cn.zenrevik.mod.lyric;

import core.BaseComponent;

public interface LyricsDownloadListener extends BaseComponent {
    String getKeyword();

    LyricsContent getLyrics();

    LyricsDefine.LyricsSearchStatus getSearchStatus();

    String formatStatus(LyricsDefine.DownloadStatus downloadStatus, String template);

    void onDownloadFinished(LyricsDefine.DownloadStatus info, LyricsContent content, LyricsContent realContent, boolean loaded);

}
