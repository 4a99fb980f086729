/*
 * Receives the loaded artist categories as a KwList, plus a separate category count.
 */
package callbacks;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;

public interface ArtistCategoryCallback extends BaseCallback {

    void onArtistCategoriesLoaded(KwList<ArtistCategoryInfo> categoryList);

    void onCategoryCount(int count);
}
