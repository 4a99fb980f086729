/*
 * Generic callback that hands a loaded KwList of T to the view, together with BaseCallback's
 * request start and failure events.
 */
package callbacks;

import cn.zenrevik.base.bean.KwList;

public interface PagedListCallback<T> extends BaseCallback {

    void onListLoaded(KwList<T> list);
}
