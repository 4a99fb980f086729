/*
 * Loads a page of books for a child tag into a BookListCallback view. loadChildTagBooks passes
 * style, the info's id, tagId and page to BookApi.getKwBookList. Any non-null list, even an empty
 * one, is delivered whole through onBookListLoaded. A null list sends the ErrorInfo code to
 * onRequestFailed instead.
 */
package cn.zenrevik.mvp.presenter;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import callbacks.BookListCallback;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.KwList;
import cn.zenrevik.bean.TSChildTagListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChildTagBookPresenter extends BaseRequestPresenter<BookListCallback> {
    /**
     * info must be non-null, because its id is read before the request is sent. style, tagId and
     * page are forwarded unchanged.
     */
    public void loadChildTagBooks(TSChildTagListInfo info, int style, int tagId, int page) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[824] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{info, style, tagId, page}, this, 6595).isSupported) {
            return;
        }
        super.showEmpty();
        BookApi.getKwBookList(style, info.getId(), tagId, page, new ResultCallback<KwList<BookBean>>() {
            @Override
            public void onResult(ErrorInfo errorInfo, KwList<BookBean> albums) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[823] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, albums}, this, 6590).isSupported) {
                    return;
                }
                // Success is judged only by a non-null list. errorInfo is read only on the other
                // branch and must be non-null there.
                if (albums != null) {
                    showBooks(albums);
                } else {
                    showRawError(errorInfo.code);
                }
            }
        });
    }

    /**
     * Passes the raw error code unchanged to onRequestFailed, and does nothing when no view is
     * attached.
     */
    private void showRawError(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[824] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 6598).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().onRequestFailed(code);
        }
    }

    private void showBooks(KwList<BookBean> albums) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[825] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(albums, this, 6602).isSupported) {
            return;
        }
        // The KwList is handed over as received, without checking whether it holds any books.
        if (getView() != null) {
            getView().onBookListLoaded(albums);
        }
    }
}
