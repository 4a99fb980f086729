/*
 * Delivers the user's subscribed books, read from SubscribeManager, to the BookClassifyCallback
 * view. An empty list is reported as error code 3. loadSubscribedBooks feeds handleBooks, which
 * either reports the error or forwards the list to deliverBooks. onDestroy cancels pendingRequest
 * when one is set. Each method starts with a SwordSwitches/SwordProxy guard that returns early
 * when the proxy reports the call as supported.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import callbacks.BookClassifyCallback;

import java.util.List;

public class SubscribedBooksPresenter extends BaseRequestPresenter<BookClassifyCallback> {

    private Cancelable pendingRequest;

    private void handleBooks(List<BookBean> books) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[803] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(books, this, 6427).isSupported) {
            return;
        }
        // The list must not be null. A size of zero ends in showError(3), and the view then
        // receives no book callback.
        if (books.size() == 0) {
            showError(3);
            return;
        }
        deliverBooks(books);
    }

    private void deliverBooks(List<BookBean> books) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[804] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(books, this, 6433).isSupported) {
            return;
        }
        // The view may be gone by now, in which case the books are dropped.
        if (getView() != null) {
            getView().onBookClassifyLoaded(books);
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[804] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6437).isSupported) {
            return;
        }
        super.onDestroy();
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    /**
     * The list is read on the calling thread, so the view callback also runs on that thread.
     */
    public void loadSubscribedBooks(int type, String category, int page, int size) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[802] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, category, page, size}, this, 6424).isSupported) {
            return;
        }
        List<BookBean> mSubscribeList = SubscribeManager.getInstance().getSubscribedBooks();
        handleBooks(mSubscribeList);
    }
}
