/*
 * Paged list callback fixed to ClassifyBean, adding no methods of its own.
 */
package callbacks;

import cn.zenrevik.bean.ClassifyBean;

public interface ClassifyListCallback extends PagedListCallback<ClassifyBean> {
}
