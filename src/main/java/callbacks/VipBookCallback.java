/*
 * Request callback that receives a loaded list of BookBean entries.
 */
package callbacks;

import cn.zenrevik.bean.BookBean;

import java.util.List;

public interface VipBookCallback extends BaseCallback {

    void onVipBooksLoaded(List<BookBean> list);
}
