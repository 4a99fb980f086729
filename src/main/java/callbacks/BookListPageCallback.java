/*
 * Paged list callback fixed to BookBean, adding no methods of its own.
 */
package callbacks;

import cn.zenrevik.bean.BookBean;

public interface BookListPageCallback extends PagedListCallback<BookBean> {
}
