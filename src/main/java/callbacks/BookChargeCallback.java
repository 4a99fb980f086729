/*
 * Receives a book's charge count, charge state, the BookBean itself and its BookChargeInfo.
 */
package callbacks;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.BookChargeInfo;

public interface BookChargeCallback extends BaseCallback {

    void onChargeCount(int count);

    void onChargeStateChanged(boolean charged);

    void onBookLoaded(BookBean book);

    void onChargeInfoLoaded(BookChargeInfo chargeInfo);
}
