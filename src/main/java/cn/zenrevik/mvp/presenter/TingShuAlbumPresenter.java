/*
 * Backs the audiobook album page. It loads book details and charge information through BookApi,
 * queries and cancels subscriptions through SubscribeManager, and reports each outcome to the
 * BookChargeCallback view. Network results arrive in ResultCallback instances and are forwarded
 * only while a view is attached. loadChargeInfo also stores the latest BookChargeInfo in
 * chargeInfo, which showChargeInfo reads. Each method begins with a SwordSwitches/SwordProxy guard
 * that returns early when the proxy reports the call as supported; in isViewDetached, the proxy's
 * result is returned in place of the method's own.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeCallbacks;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.book.model.SessionTime;

import callbacks.BookChargeCallback;

public class TingShuAlbumPresenter extends BaseRequestPresenter<BookChargeCallback> {
    /**
     * Latest charge result. Every loadChargeInfo response replaces it, including a null one.
     * showChargeInfo sends this field to the view rather than taking a parameter.
     */
    private BookChargeInfo chargeInfo;
    private String logTag = "TingShuAlbumPresenter";

    /**
     * True when no view is attached. loadBookDetail checks it before each getView() call, so a
     * response that arrives after the view detaches is dropped.
     */
    private boolean isViewDetached() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[826] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6611);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getView() == null;
    }

    private void showChargeError(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[825] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 6605).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().onRequestFailed(code);
        }
    }

    private void showChargeInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[826] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6609).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().onChargeInfoLoaded(this.chargeInfo);
        }
    }

    /**
     * Reports the book's subscription state, obtained through checkSubscribe, to the view. A null
     * book does nothing.
     */
    public void subscribeBook(BookBean book) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[824] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(book, this, 6596).isSupported) {
            return;
        }
        if (book != null) {
            KwLogManager.info("kuwolog", "测试收藏" + book.mBookId);
            SubscribeManager.getInstance().checkSubscribe(book.mBookId, new SubscribeCallbacks.SubscribeStateListener() {
                @Override
                public void onStateChanged(int i) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[821] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(i, this, 6575).isSupported) {
                        return;
                    }
                    // State 2 maps to onChargeStateChanged(true). States 1 and -1 both map to
                    // false. Any other value logs nothing and leaves the view untouched.
                    if (i == 2) {
                        KwLogManager.debug(TingShuAlbumPresenter.this.logTag, "已订阅");
                        if (TingShuAlbumPresenter.this.getView() != null) {
                            TingShuAlbumPresenter.this.getView().onChargeStateChanged(true);
                        }
                    } else if (i == 1) {
                        KwLogManager.debug(TingShuAlbumPresenter.this.logTag, "立即订阅");
                        if (TingShuAlbumPresenter.this.getView() != null) {
                            TingShuAlbumPresenter.this.getView().onChargeStateChanged(false);
                        }
                    } else if (i == -1) {
                        KwLogManager.debug(TingShuAlbumPresenter.this.logTag, "未登录");
                        if (TingShuAlbumPresenter.this.getView() != null) {
                            TingShuAlbumPresenter.this.getView().onChargeStateChanged(false);
                        }
                    }
                }
            });
        }
    }

    public void unsubscribeBook(BookBean book) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[825] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(book, this, 6601).isSupported) {
            return;
        }
        // book is passed on without a null check. Both outcome callbacks are empty, so an
        // unsubscribe produces no view callback.
        SubscribeManager.getInstance().unsubscribe(book, new SubscribeCallbacks.SubscribeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(boolean state) {
            }
        });
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[826] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6610).isSupported) {
            return;
        }
        // No request handle is kept here. Responses that arrive later are filtered by the view
        // checks inside the callbacks.
        super.onDestroy();
    }

    public void loadChargeInfo(BookBean book) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[823] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(book, this, 6591).isSupported) {
            return;
        }
        // book must be non-null, because its id is read before the request is made. SessionTime
        // carries that id through setTime.
        SessionTime sessionTime = new SessionTime();
        sessionTime.setTime(book.mBookId);
        BookApi.getBookCharge(sessionTime, new ResultCallback<BookChargeInfo>() {
            @Override
            public void onResult(ErrorInfo errorInfo, BookChargeInfo bookChargeInfo) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[821] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, bookChargeInfo}, this, 6576).isSupported) {
                    return;
                }
                // The field is assigned before the branch so that showChargeInfo can read it. A
                // failed request leaves the field null.
                TingShuAlbumPresenter.this.chargeInfo = bookChargeInfo;
                if (bookChargeInfo != null) {
                    TingShuAlbumPresenter.this.showChargeInfo();
                } else {
                    // On failure the view receives the error code first, and then the code and
                    // message are logged.
                    TingShuAlbumPresenter.this.showChargeError(errorInfo.code);
                    KwLogManager.error(TingShuAlbumPresenter.this.logTag, "error---:" + errorInfo.code + "--" + errorInfo.msg);
                }
            }
        });
    }

    public void loadBookDetail(long bookId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[823] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(bookId, this, 6586).isSupported) {
            return;
        }
        // onRequestStart is sent before the request is made, and only when a view is attached.
        if (getView() != null) {
            getView().onRequestStart();
        }
        BookApi.getBookDetail(bookId, new ResultCallback<BookBean>() {
            @Override
            public void onResult(ErrorInfo errorInfo, BookBean bookBean) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[821] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, bookBean}, this, 6572).isSupported) {
                    return;
                }
                // A loaded book goes to onBookLoaded. A null book sends the error code to
                // onChargeCount instead.
                if (bookBean != null) {
                    if (!TingShuAlbumPresenter.this.isViewDetached()) {
                        TingShuAlbumPresenter.this.getView().onBookLoaded(bookBean);
                    }
                } else if (!TingShuAlbumPresenter.this.isViewDetached()) {
                    TingShuAlbumPresenter.this.getView().onChargeCount(errorInfo.code);
                }
            }
        });
    }
}
