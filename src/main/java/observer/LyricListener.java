/*
 * Two forwarding chains built from default methods: each name calls the next, ending in an empty
 * terminal hook. A sender may call any link, and every later link then runs in turn. Overriding a
 * middle link stops the chain there unless the override calls on. The chains share no link, so
 * lyric text and picture notices never cross.
 */
package observer;

import app.base2.MessageCallback;

import cn.zenrevik.mod.lyric.LyricsContent;
import cn.zenrevik.mod.lyric.LyricsDefine;

/**
 * Lyric and artist picture results on the lyrics channel. Two kinds of notice, each known under
 * several names that chain one to the next, so a listener overrides the one name it handles:
 * lyrics loaded (status, lyrics, display copy, keep flag): onLyricsDownload, onDownloadFinished,
 * onLyricsLoaded; picture status (status, picture path or message): onLyricStatusChanged,
 * onLyricStatus, onPictureLoaded, onHeadPic, onDownloadStatus, onLyricsDownloaded.
 */
public interface LyricListener extends MessageCallback {

    default void onLyricsDownload(LyricsDefine.DownloadStatus status, LyricsContent lyricsContent, LyricsContent lyricsContent2, boolean z) {
        // Argument order is kept along the whole chain: status, first content, second content,
        // flag.
        onDownloadFinished(status, lyricsContent, lyricsContent2, z);
    }

    default void onDownloadFinished(LyricsDefine.DownloadStatus status, LyricsContent lyricsContent, LyricsContent lyricsContent2, boolean z) {
        onLyricsLoaded(status, lyricsContent, lyricsContent2, z);
    }

    /**
     * Terminal of the lyrics chain, where every earlier name ends unless something overrides it on
     * the way.
     */
    default void onLyricsLoaded(LyricsDefine.DownloadStatus arg0, LyricsContent arg1, LyricsContent arg2, boolean arg3) {
    }

    default void onLyricStatusChanged(LyricsDefine.DownloadStatus arg0, String arg1) {
        onLyricStatus(arg0, arg1);
    }

    default void onLyricStatus(LyricsDefine.DownloadStatus arg0, String arg1) {
        // Example: calling onLyricStatus(s, p) runs onPictureLoaded, onHeadPic, onDownloadStatus,
        // then onLyricsDownloaded, each with (s, p).
        onPictureLoaded(arg0, arg1);
    }

    default void onPictureLoaded(LyricsDefine.DownloadStatus arg0, String arg1) {
        onHeadPic(arg0, arg1);
    }

    default void onHeadPic(LyricsDefine.DownloadStatus result, String fullPath) {
        // Parameter names shift along this chain (result and fullPath, then status and path), but
        // the values pass through untouched.
        onDownloadStatus(result, fullPath);
    }

    default void onDownloadStatus(LyricsDefine.DownloadStatus status, String path) {
        onLyricsDownloaded(status, path);
    }

    /**
     * Terminal of the picture chain; nothing runs after it.
     */
    default void onLyricsDownloaded(LyricsDefine.DownloadStatus status, String path) {
    }
}
