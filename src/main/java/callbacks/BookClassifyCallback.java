/*
 * Request callback that receives a plain list of BookBean for a classification.
 */
package callbacks;

import cn.zenrevik.bean.BookBean;

import java.util.List;

public interface BookClassifyCallback extends BaseCallback {

    void onBookClassifyLoaded(List<BookBean> bookList);
}
