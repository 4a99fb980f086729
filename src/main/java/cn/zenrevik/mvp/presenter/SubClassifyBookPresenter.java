/*
 * Loads a sub-category's books page by page for a BookPageCallback view. loadSubClassifyBooks
 * fills a BookQuery with the bean's categoryId as category and its id as source, an empty filter
 * list, and a fixed sorter named "综合排序" with tag "tsScore". It sets pnt and offset as page size
 * and page, then calls BookApi.getBookListByCategory. An ErrorInfo code of 200 sends the list to
 * onListLoaded wrapped in a KwList; any other code goes unchanged to onRequestFailed.
 */
package cn.zenrevik.mvp.presenter;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.book.model.BookQuery;
import callbacks.BookPageCallback;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.SorterValueBean;
import cn.zenrevik.bean.SubClassifyBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SubClassifyBookPresenter extends BaseRequestPresenter<BookPageCallback> {

    private void showBooks(List<BookBean> albums) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[825] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(albums, this, 6603).isSupported) {
            return;
        }
        if (getView() != null) {
            // The plain list is wrapped in a new KwList because that is the type onListLoaded
            // takes.
            getView().onListLoaded(new KwList<>(albums));
        }
    }

    private void showRawError(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[824] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 6599).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().onRequestFailed(code);
        }
    }

    /**
     * pnt becomes the page size and offset the page number. For example, pnt 20 with offset 2 asks
     * for page 2 with 20 books per page.
     */
    public void loadSubClassifyBooks(SubClassifyBean info, int pnt, int offset) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[824] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{info, pnt, offset}, this, 6593).isSupported) {
            return;
        }
        super.showEmpty();
        BookQuery query = new BookQuery();
        query.setCategory(info.categoryId);
        query.setSource(info.id);
        SorterValueBean sorterValueBean = new SorterValueBean();
        sorterValueBean.name = "综合排序";
        sorterValueBean.tag = "tsScore";
        // An empty filter list applies no filters, so only the fixed sorter shapes the order of
        // results.
        query.setFilters(new ArrayList<>());
        query.setSorter(sorterValueBean);
        query.setPageSize(pnt);
        query.setPage(offset);
        BookApi.getBookListByCategory(query, new ResultCallback<List<BookBean>>() {
            @Override
            public void onResult(ErrorInfo errorInfo, List<BookBean> albums) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[823] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, albums}, this, 6588).isSupported) {
                    return;
                }
                int code = errorInfo.code;
                // Success depends on the code alone. With 200 the albums list is passed on even if
                // it is null or empty, and errorInfo itself must always be non-null.
                if (code == 200) {
                    showBooks(albums);
                } else {
                    showRawError(code);
                }
            }
        });
    }
}
