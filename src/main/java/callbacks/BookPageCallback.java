/*
 * Paged list callback fixed to BookBean, adding no methods of its own.
 */
package callbacks;

import cn.zenrevik.bean.BookBean;

public interface BookPageCallback extends PagedListCallback<BookBean> {
}
