/*
 * Paged list callback fixed to Video, adding no methods of its own.
 */
package callbacks;

import cn.zenrevik.base.bean.video.Video;

public interface VideoPageCallback extends PagedListCallback<Video> {
}
