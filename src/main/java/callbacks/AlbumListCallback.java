/*
 * Paged album list callback that also receives loaded ads and changes of the ad type, keyed by
 * AdType.
 */
package callbacks;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.commercialization.AdType;

import java.util.List;

import ad.AdInfo;

public interface AlbumListCallback extends PagedListCallback<AlbumInfo> {

    void onAdsLoaded(List<AdInfo> list, AdType type);

    void onAdTypeChanged(AdType type);
}
