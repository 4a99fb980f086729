/*
 * Receives BillboardInfoV2 lists and banner ads as AdInfo, and has a separate onEmpty signal for
 * an empty result.
 */
package callbacks;

import cn.zenrevik.base.bean.quku.BillboardInfoV2;

import java.util.List;

import ad.AdInfo;

public interface BillboardListCallback extends BaseCallback {

    void onBillboardV2Loaded(List<BillboardInfoV2> list);

    void onBannersLoaded(List<AdInfo> bannerList);

    void onEmpty();
}
