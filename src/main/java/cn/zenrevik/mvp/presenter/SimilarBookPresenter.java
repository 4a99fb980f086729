/*
 * Fetches a page of books related to a given book for a VipBookCallback view, and lets the user
 * subscribe to a book. loadSimilarBooks calls BookApi.getBookPage with the book's mBookId, page
 * and size, then delivers the inner list to onVipBooksLoaded. A null result or null inner list
 * sends the ErrorInfo code to onRequestFailed and writes an error log. subscribeBook forwards a
 * book to the SubscribeManager singleton.
 */
package cn.zenrevik.mvp.presenter;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import callbacks.VipBookCallback;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.KwList;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeCallbacks;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 相似专辑
 *
 */
public class SimilarBookPresenter extends BaseRequestPresenter<VipBookCallback> {

    private Cancelable request;

    /**
     * The parameters arrive as size then page, but getBookPage receives page before size. Swapping
     * them at a call site changes which page is fetched and how large it is.
     */
    public void loadSimilarBooks(BookBean bookBean, int size, int page) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[819] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bookBean, size, page}, this, 6560).isSupported) {
            return;
        }
        super.showEmpty();
        //请求相似专辑
        BookApi.getBookPage(bookBean.mBookId,page,size, new ResultCallback<KwList<BookBean>>() {
            @Override
            public void onResult(ErrorInfo errorInfo, KwList<BookBean> data) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[818] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, data}, this, 6549).isSupported) {
                    return;
                }
                // Either a null KwList or a KwList with a null inner list counts as failure, and
                // errorInfo must then be non-null. An empty but non-null list still reaches
                // showBooks.
                if (data == null || data.getList() == null) {
                    showRawError(errorInfo.code);
                    KwLogManager.error("SimilarBookPresenter", "fetchTSSimilarAlbum e:" + errorInfo.code + ",msg:" + errorInfo.code);
                    return;
                }
                // Only the inner list is passed on, not the KwList wrapper.
                showBooks(data.getList());
            }
        });
    }

    private void showRawError(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[820] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 6566).isSupported) {
            return;
        }
        // The view may have gone away before the reply arrives, and in that case the code is
        // dropped.
        if (getView() != null) {
            getView().onRequestFailed(code);
        }
    }

    private void showBooks(List<BookBean> albumList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[820] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(albumList, this, 6568).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().onVipBooksLoaded(albumList);
        }
    }

    /**
     * info is passed straight to SubscribeManager with no null check here.
     */
    public void subscribeBook(BookBean info) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[820] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(info, this, 6563).isSupported) {
            return;
        }
        // Both callback methods are empty, so neither success nor failure reaches the view or any
        // state in this presenter.
        SubscribeManager.getInstance().subscribe(info, new SubscribeCallbacks.SubscribeCallback() {
            @Override
            public void onResult(boolean isSuccess) {

            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[821] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6570).isSupported) {
            return;
        }
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }
}
