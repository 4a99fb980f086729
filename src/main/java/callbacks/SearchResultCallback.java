/*
 * Paged Music search callback that also receives direct-match results as SearchDirectInfo and
 * search ads as AdInfo.
 */
package callbacks;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;

import java.util.List;

import ad.AdInfo;

public interface SearchResultCallback extends PagedListCallback<Music> {

    void onDirectResultsLoaded(List<SearchDirectInfo> list);

    void onSearchAdsLoaded(List<AdInfo> list);
}
