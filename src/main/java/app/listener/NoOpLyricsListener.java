/*
 * Implements LyricListener with empty bodies for the download and load callbacks, so subclasses
 * override only what they need, and an instance alone ignores lyric events.
 */
package app.listener;

import cn.zenrevik.mod.lyric.LyricsContent;
import cn.zenrevik.mod.lyric.LyricsDefine;

import observer.LyricListener;

public class NoOpLyricsListener implements LyricListener {
    @Override
    public void onLyricsDownloaded(LyricsDefine.DownloadStatus status, String path) {
    }

    @Override
    public void onLyricsLoaded(LyricsDefine.DownloadStatus status, LyricsContent oldContent, LyricsContent newContent,
                   boolean forceRefresh) {
    }
}
