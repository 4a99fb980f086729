package observer;

import app.base2.MessageCallback;

import cn.zenrevik.mod.lyric.LyricsContent;
import cn.zenrevik.mod.lyric.LyricsDefine;

/**
 * Lyric and artist picture download and load results. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface LyricListener extends MessageCallback {

    default void onLyricsDownloaded(LyricsDefine.DownloadStatus status, String path) {
    }

    default void onDownloadStatus(LyricsDefine.DownloadStatus status, String path) {
    }

    default void onHeadPic(LyricsDefine.DownloadStatus result, String fullPath) {
    }

    default void onLyricsDownload(LyricsDefine.DownloadStatus status, LyricsContent lyricsContent, LyricsContent lyricsContent2, boolean z) {
    }

    default void onLyricStatus(LyricsDefine.DownloadStatus arg0, String arg1) {
    }

    default void onLyricStatusChanged(LyricsDefine.DownloadStatus arg0, String arg1) {
    }

    default void onLyricsLoaded(LyricsDefine.DownloadStatus arg0, LyricsContent arg1, LyricsContent arg2, boolean arg3) {
    }

    default void onPictureLoaded(LyricsDefine.DownloadStatus arg0, String arg1) {
    }
}
