/*
 * Request callback that receives a single loaded BillboardInfo.
 */
package callbacks;

import cn.zenrevik.base.bean.quku.BillboardInfo;

public interface BillboardCallback extends BaseCallback {

    void onBillboardLoaded(BillboardInfo info);
}
