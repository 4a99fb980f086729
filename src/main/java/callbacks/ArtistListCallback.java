/*
 * Paged list callback fixed to ArtistInfo, adding no methods of its own.
 */
package callbacks;

import cn.zenrevik.base.bean.quku.ArtistInfo;

public interface ArtistListCallback extends PagedListCallback<ArtistInfo> {
}
