/*
 * Receives books as a KwList, imported from cn.zenrevik.bean rather than base.bean.
 */
package callbacks;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.KwList;

public interface BookListCallback extends BaseCallback {

    void onBookListLoaded(KwList<BookBean> bookList);
}
