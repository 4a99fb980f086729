package cn.zenrevik.changtingkit.mgr.subscribe;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.playback.callback.BookListener;
import app.user.UserVipManager;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.SubscribeListInfo;

import eventbus.EventBus;
import eventbus.EventType;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书订阅（书架）：订阅、取消订阅、查询状态，并在内存中保留已订阅的书。需要登录。
 */
public class SubscribeManager {

    private static final String TAG = "SubscribeManager";

    public static final int STATE_NOT_SUBSCRIBED = 1;
    public static final int STATE_SUBSCRIBED = 2;
    public static final int STATE_NOT_LOGIN = -1;
    public static final int STATE_NET_ERROR = -2;

    private static final SubscribeManager INSTANCE = new SubscribeManager();

    private final List<BookBean> subscribedBooks = new ArrayList<>();

    private SubscribeManager() {
    }

    public static SubscribeManager getInstance() {
        return INSTANCE;
    }

    private static boolean isLoggedIn() {
        return UserVipManager.loadUserProfile() != null;
    }

    public void subscribe(BookBean book, SubscribeCallbacks.SubscribeCallback callback) {
        change(book, true, callback);
    }

    public void unsubscribe(BookBean book, SubscribeCallbacks.SubscribeCallback callback) {
        change(book, false, callback);
    }

    private void change(final BookBean book, final boolean subscribe, final SubscribeCallbacks.SubscribeCallback callback) {
        if (book == null) {
            return;
        }
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        BookApi.getBookUrl(String.valueOf(book.mBookId), subscribe, new ResultCallback<String>() {
            @Override
            public void onResult(ErrorInfo error, String data) {
                boolean ok = error != null && error.code == 200;
                KwLogManager.infoPlain(TAG, (subscribe ? "subscribe " : "unsubscribe ") + book.mBookId + " " + error);
                if (ok) {
                    synchronized (subscribedBooks) {
                        removeBook(book.mBookId);
                        if (subscribe) {
                            subscribedBooks.add(0, book);
                        }
                    }
                    // 告知各页面这本书的订阅状态变了
                    EventBus.getInstance().subscribe(EventType.BACKGROUND, new EventBus.Receiver<BookListener>() {
                        @Override
                        public void call() {
                            observer.onBookLoaded(book, subscribe);
                        }
                    });
                }
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(subscribe);
                } else {
                    callback.onFailed(!subscribe);
                }
            }
        });
    }

    /**
     * 查询某本书的订阅状态，结果见 SubscribeStateListener。
     */
    public void checkSubscribe(final long bookId, final SubscribeCallbacks.SubscribeStateListener listener) {
        if (listener == null) {
            return;
        }
        if (!isLoggedIn()) {
            listener.onStateChanged(STATE_NOT_LOGIN);
            return;
        }
        BookApi.getKeywordResult(String.valueOf(bookId), new ResultCallback<String>() {
            @Override
            public void onResult(ErrorInfo error, String data) {
                if (error == null || error.code != 200) {
                    listener.onStateChanged(STATE_NET_ERROR);
                    return;
                }
                boolean subscribed = "true".equals(data);
                if (!subscribed) {
                    synchronized (subscribedBooks) {
                        removeBook(bookId);
                    }
                }
                listener.onStateChanged(subscribed ? STATE_SUBSCRIBED : STATE_NOT_SUBSCRIBED);
            }
        });
    }

    /**
     * 从服务端重新取订阅列表。
     */
    public void refresh() {
        if (!isLoggedIn()) {
            synchronized (subscribedBooks) {
                subscribedBooks.clear();
            }
            return;
        }
        BookApi.getSubscribeList(new ResultCallback<SubscribeListInfo>() {
            @Override
            public void onResult(ErrorInfo error, SubscribeListInfo info) {
                if (error == null || error.code != 200 || info == null || info.getBooks() == null) {
                    KwLogManager.warn(TAG, "refresh failed " + error);
                    return;
                }
                synchronized (subscribedBooks) {
                    subscribedBooks.clear();
                    subscribedBooks.addAll(info.getBooks());
                }
            }
        });
    }

    /**
     * 已订阅的书（内存中的副本；未登录时为空）。
     */
    public List<BookBean> getSubscribedBooks() {
        synchronized (subscribedBooks) {
            if (!isLoggedIn()) {
                subscribedBooks.clear();
            }
            return new ArrayList<>(subscribedBooks);
        }
    }

    public List<BookBean> getSubscribeList() {
        return getSubscribedBooks();
    }

    private void removeBook(long bookId) {
        for (int i = subscribedBooks.size() - 1; i >= 0; i--) {
            if (subscribedBooks.get(i).mBookId == bookId) {
                subscribedBooks.remove(i);
            }
        }
    }
}
