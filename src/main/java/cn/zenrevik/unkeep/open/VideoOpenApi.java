/*
 * Declares video operations for open API callers: listing an album's videos, getting a video's
 * URL, and searching with sort, page and all-results options. Queries return a Cancelable and
 * answer through VideoResponseCallback.
 */
package cn.zenrevik.unkeep.open;

import android.os.Handler;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.bean.video.VideoList;
import cn.zenrevik.open.VideoResponseCallback;
import cn.zenrevik.open.base.Cancelable;

import java.util.List;

public interface VideoOpenApi {
    Cancelable getVideosByAlbum(long albumId, VideoResponseCallback<List<Video>> callback);

    Cancelable getVideoUrl(long videoId, VideoResponseCallback<String> callback);

    Cancelable searchVideos(String searchKey, int sortTypeInt, int pageNo, boolean isAll, VideoResponseCallback<VideoList> callback);

    void setHandler(Handler handler);
}
